/*
 * Shows a finished capture, either several bitmaps laid out in a template or a recorded video, and
 * lets the user restyle, save, delete or share it. setTemplateAndBmp or setVideoView picks the
 * mode through EnableImageView. The isPlayPhoto flag it sets then decides, in most output
 * handlers, whether a freshly rendered bitmap or the video path is sent out. Two click listeners
 * split the work: clickLidtener handles actions inside this view, and shareListener produces
 * output for the ShareListener given to setLisenter. Two Flurry timed events start at construction
 * and end on the first photo save and the first recent-share click.
 */
package com.brinedor.starcamera.camera;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.brinedor.starcamera.application.InstaCameraApplication;
import com.brinedor.starcamera.commonview.EnumState;
import com.brinedor.starcamera.commonview.SAutoBgFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.apg;
import unnamed.md;
import unnamed.uf;
import unnamed.ul;
import unnamed.vb;
import unnamed.vc;

import wantu.sephiroth.android.library.imagezoom.TRoundImageViewLayout;

public class CameraImageHandlerView extends FrameLayout{
	
	private String TAG = "CameraImageHandlerView";

	/**
	 * Chooses which share target each of the four share slots and the recent default map to; init
	 * sets it to false, so the FACEBOOK/INSTAGRAM/TWITTER/LINE set applies.
	 */
	boolean isSimpleChinese = true;

	
	/**
	 * Cleared by the first photo save, from the button or from savePhotoWhenPause, so the
	 * Time_SavePhotoClicked timed event is ended at most once.
	 */
	private boolean isFirstSavePhoto = true;
	/**
	 * Cleared on the first recent-share click in photo mode, so Time_RencentShareClicked is ended
	 * at most once.
	 */
	private boolean isFirstRencentShare = true;
	
	TRoundImageViewLayout mTemplateView;
	public BeautyVideoView mVideoPlayer;
	FrameLayout mSaveTipView;
	FrameLayout mThreeContainer;
	
	SAutoBgFrameLayout mBtnShare,mBtnEdge,mBtnRadius,mBtnRencent,mBtnSave,mBtnBack;
	ImageView mBtnShareMore,mBtnShare1,mBtnShare2,mBtnShare3,mBtnShare4,mBtnThreeResult;
	
	//share
	FrameLayout mShareContainer;
	LinearLayout mBtnShareBack;
	
	/**
	 * Next step multiplier for the border and corner buttons; the handlers cycle it 1, 2, 3, 0, 1,
	 * starting from the 1 set in init.
	 */
	int curEdgeState;
	int curRadiusState;
	
	private MediaController mediaco;
	/**
	 * Target used by the recent button; setRecentBtnDrawable loads it from stored settings and
	 * picks the matching icon.
	 */
	private EnumState.ShareState mRencentState;
	
	//如果触屏播放视频，那么分享按钮消失
	private BeautyVideoView.VideoViewTouchListener videoTouchListener = new BeautyVideoView.VideoViewTouchListener()
    {
        @Override
        public void onVideoTouch()
        {
        	// Only a visible panel is slid out, because setAnimation first forces the view VISIBLE
        	// and would otherwise flash a hidden panel.
        	if(mShareContainer.getVisibility() == View.VISIBLE){
        		setAnimation(mShareContainer, com.selfiegirls.camerahd.R.anim.slider_in_bottom_2, false);
        	}
        }
    };
	
	/**
	 * Handles actions that stay inside this view: closing, border and corner styling, and opening
	 * or closing the share panel.
	 */
	private OnClickListener clickLidtener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case com.selfiegirls.camerahd.R.id.btn_back:
				closeView();
				FlurryAgent.logEvent("CameraHandler_BackClicked");
				break;
			case com.selfiegirls.camerahd.R.id.btn_flip:
			{
				// With curEdgeState at 1, the edge becomes 1 × md.a(context, 3f), and the state
				// moves to 2; after 3, (3+1)%4 gives 0, so the fourth click resets the edge to 0.
				int a = curEdgeState*md.a(getContext(), 3f);
				mTemplateView.changeViewEdge(a);
				curEdgeState ++;
				curEdgeState = curEdgeState%4;
				
				FlurryAgent.logEvent("CameraHandler_BorderClicked");
			}
				break;
			case com.selfiegirls.camerahd.R.id.btn_radius:
			{
				// Same cycle as the border, with md.a(context, 7f) as the step; the first click
				// applies one step because init starts the state at 1.
				int a = curRadiusState*md.a(getContext(), 7f);
				mTemplateView.changeViewCorner(a);
				curRadiusState ++;
				curRadiusState = curRadiusState%4;
				
				FlurryAgent.logEvent("CameraHandler_RadiusClicked");
			}
				break;
			case com.selfiegirls.camerahd.R.id.btn_share:
				// isAlphaIn true leaves the panel visible after the slide-in animation ends.
				setAnimation(mShareContainer, com.selfiegirls.camerahd.R.anim.slider_out_bottom_2, true);
				
				if (isPlayPhoto) {
					FlurryAgent.logEvent("CameraHandler_PhotoShareShowClicked");
				}else {
					FlurryAgent.logEvent("CameraHandler_VideoShareShowClicked");
				}
				
				break;
			case com.selfiegirls.camerahd.R.id.camhandle_share_back:
				setAnimation(mShareContainer, com.selfiegirls.camerahd.R.anim.slider_in_bottom_2, false);
				
				FlurryAgent.logEvent("CameraHandler_ShareTabCloseClicked");
				// Reloads the stored recent target when the panel closes, so mRencentState and the
				// recent button's icon follow the current stored value.
				setRecentBtnDrawable();
				
				break;

			default:
				break;
			}
			
		}
	};
	
	/**
	 * Photos go out as a Bitmap, videos as a file path string, and the photo MORE option as a file
	 * Uri; onBitmapResult serves the three-capture confirm button.
	 */
	public interface ShareListener{
		public void onShare(EnumState.ShareState shareType, Bitmap bitmap);
		public void onShare(EnumState.ShareState shareType, String strVideoPath);
		public void onShare(EnumState.ShareState shareType, Uri uri);
		public void onBitmapResult(Bitmap bitmap);
		public void onClose();
	}
	
	private ShareListener mListener;
	
	public void setLisenter(ShareListener lis){
		mListener = lis;
	}
	
	/**
	 * Written on the UI thread and cleared from the save worker thread; volatile so the worker's
	 * reset is seen by later clicks.
	 */
	private volatile boolean isSaving = false;
	
	private OnClickListener shareListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Every output click is dropped while a photo save is running or when no listener is
			// set.
			if(mListener == null || isSaving)		return;
			
			switch (v.getId()) {
			case com.selfiegirls.camerahd.R.id.btn_save:
			{
				if (isPlayPhoto) {
					if (isFirstSavePhoto) {
						//使用flurry来记录从第一次进入拍摄界面到第一次点击save按钮之间的时间
						isFirstSavePhoto = false;
						FlurryAgent.endTimedEvent("Time_SavePhotoClicked");
					}
					FlurryAgent.logEvent("PhotoHandle_BtnPhotoSave");
					
					// Raised before the worker starts and cleared only after both ul.a calls
					// finish, so a second save click in between is ignored.
					isSaving = true;
					saveTipAnim();

					// The view is rendered here on the UI thread; only the file work runs on the
					// worker thread.
					final Bitmap tempBmp = prepareTempBmp();
					new Thread(new Runnable() {
						@Override
						public void run() {
							File file = ul.a(tempBmp);
							ul.a(file.getAbsolutePath(), InstaCameraApplication.b);
							isSaving = false;
						}
					}).start();
				}else {
					// In video mode this button shows the delete icon set by setShareItemState,
					// and it asks for confirmation before deleting.
					FlurryAgent.logEvent("PhotoHandle_BtnVideoDelete");
					onClickDelMovie();
				}
			}
				break;
			case com.selfiegirls.camerahd.R.id.btn_rencent:
				if (isPlayPhoto) {
					if (isFirstRencentShare) {
						//使用flurry来记录从第一次进入拍摄界面到第一次选择分享方式之间的时间
						isFirstRencentShare = false;
						FlurryAgent.endTimedEvent("Time_RencentShareClicked");
					}
					// Each share renders a new bitmap from the current template view, so border
					// and corner changes made since the last share are included.
					Bitmap tempBmp = prepareTempBmp();
					mListener.onShare(mRencentState, tempBmp);
				}else {
					// Video shares pass the path stored by setVideoView instead of a bitmap.
					mListener.onShare(mRencentState, mStrMovieName);
				}
				
				break;
				
			case com.selfiegirls.camerahd.R.id.btn_result_ok:
			{
				// Confirm button of the three-capture container; it is not gated on isPlayPhoto.
				Bitmap tempBmp = prepareTempBmp();
				mListener.onBitmapResult(tempBmp);
			}
				break;
			
			//share btn
			case com.selfiegirls.camerahd.R.id.camhandle_share_1:
			{
				// Slot 1 maps to FACEBOOK when isSimpleChinese is false, otherwise WECHAT.
				EnumState.ShareState shareItem1 = EnumState.ShareState.WECHAT;
				if (!isSimpleChinese) {	shareItem1 = EnumState.ShareState.FACEBOOK;	}
				
				if (isPlayPhoto) {
					FlurryAgent.logEvent("PhotoHandle_BtnPhotoShare_" + shareItem1.toString());
					Bitmap tempBmp = prepareTempBmp();
					mListener.onShare(shareItem1, tempBmp);
				}else {
					FlurryAgent.logEvent("PhotoHandle_BtnVideoShare_" + shareItem1.toString());
					mListener.onShare(shareItem1, mStrMovieName);
				}
			}
				break;
			case com.selfiegirls.camerahd.R.id.camhandle_share_2:
			{
				// Slot 2 maps to SINA when isSimpleChinese is true, otherwise INSTAGRAM.
				EnumState.ShareState shareItem2 = EnumState.ShareState.INSTAGRAM;
				if (isSimpleChinese) {	shareItem2 = EnumState.ShareState.SINA;	}
				
				if (isPlayPhoto) {
					FlurryAgent.logEvent("PhotoHandle_BtnPhotoShare_" + shareItem2.toString());
					Bitmap tempBmp = prepareTempBmp();
					mListener.onShare(shareItem2, tempBmp);
				}else {
					mListener.onShare(shareItem2, mStrMovieName);
					FlurryAgent.logEvent("PhotoHandle_BtnVideoShare_" + shareItem2.toString());
				}
			}
				break;
			case com.selfiegirls.camerahd.R.id.camhandle_share_3:
			{
				// Slot 3 maps to QQ when isSimpleChinese is true, otherwise TWITTER.
				EnumState.ShareState shareItem3 = EnumState.ShareState.TWITTER;
				if (isSimpleChinese) {	shareItem3 = EnumState.ShareState.QQ;	}
				
				if (isPlayPhoto) {
					FlurryAgent.logEvent("PhotoHandle_BtnPhotoShare_" + shareItem3.toString());
					Bitmap tempBmp = prepareTempBmp();
					mListener.onShare(shareItem3, tempBmp);
				}else {
					mListener.onShare(shareItem3, mStrMovieName);
					FlurryAgent.logEvent("PhotoHandle_BtnVideoShare_" + shareItem3.toString());
				}
			}
				break;
			case com.selfiegirls.camerahd.R.id.camhandle_share_4:
			{
				EnumState.ShareState shareItem4 = EnumState.ShareState.LINE;
				// With isSimpleChinese true, slot 4 depends on the mode: MOMENT for photos,
				// FACEBOOK for videos; otherwise it stays LINE.
				if (isSimpleChinese) {
					if(isPlayPhoto)shareItem4 = EnumState.ShareState.MOMENT;
					else 	  shareItem4 = EnumState.ShareState.FACEBOOK;
				}
				
				if (isPlayPhoto) {
					FlurryAgent.logEvent("PhotoHandle_BtnPhotoShare_" + shareItem4.toString());
					Bitmap tempBmp = prepareTempBmp();
					mListener.onShare(shareItem4, tempBmp);
				}else {
					mListener.onShare(shareItem4, mStrMovieName);
					FlurryAgent.logEvent("PhotoHandle_BtnVideoShare_" + shareItem4.toString());
				}
			}
				break;
			case com.selfiegirls.camerahd.R.id.camhandle_share_more:
				{
					if (isPlayPhoto) {
						// MORE hands out a file Uri for photos; it is null when rendering or
						// writing produced no file.
						Uri tempBmpPath = prepareTempBmpPath();
						mListener.onShare(EnumState.ShareState.MORE, tempBmpPath);
					}else {
						mListener.onShare(EnumState.ShareState.MORE, mStrMovieName);
					}
					
				}
				break;

			default:
				break;
			}
		}
	};
	
	
	
	public CameraImageHandlerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public CameraImageHandlerView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	private void init(){
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view makes the inflated children its own, which the findViewById calls
		// below rely on.
		inflater.inflate(com.selfiegirls.camerahd.R.layout.view_handle_camimage, this,true);
		
		mTemplateView = (TRoundImageViewLayout) findViewById(com.selfiegirls.camerahd.R.id.templateview);
		mBtnBack = (SAutoBgFrameLayout) findViewById(com.selfiegirls.camerahd.R.id.btn_back);
		mBtnRencent = (SAutoBgFrameLayout) findViewById(com.selfiegirls.camerahd.R.id.btn_rencent);
		
		mBtnShare = (SAutoBgFrameLayout) findViewById(com.selfiegirls.camerahd.R.id.btn_share);
		mBtnSave = (SAutoBgFrameLayout) findViewById(com.selfiegirls.camerahd.R.id.btn_save);
		mBtnEdge = (SAutoBgFrameLayout) findViewById(com.selfiegirls.camerahd.R.id.btn_flip);
		mBtnRadius = (SAutoBgFrameLayout) findViewById(com.selfiegirls.camerahd.R.id.btn_radius);
		
		mBtnShare1 = (ImageView) findViewById(com.selfiegirls.camerahd.R.id.camhandle_share_1);
		mBtnShare2 = (ImageView) findViewById(com.selfiegirls.camerahd.R.id.camhandle_share_2);
		mBtnShare3 = (ImageView) findViewById(com.selfiegirls.camerahd.R.id.camhandle_share_3);
		mBtnShare4 = (ImageView) findViewById(com.selfiegirls.camerahd.R.id.camhandle_share_4);
		mBtnShareMore = (ImageView) findViewById(com.selfiegirls.camerahd.R.id.camhandle_share_more);
		mBtnShareBack = (LinearLayout) findViewById(com.selfiegirls.camerahd.R.id.camhandle_share_back);
	
		mShareContainer = (FrameLayout) findViewById(com.selfiegirls.camerahd.R.id.continue_viewer_frame_bar_share);
		
		mVideoPlayer = (BeautyVideoView) findViewById(com.selfiegirls.camerahd.R.id.vvcameracapture);
		mSaveTipView = (FrameLayout) findViewById(com.selfiegirls.camerahd.R.id.savetip);
		
		mThreeContainer = (FrameLayout) findViewById(com.selfiegirls.camerahd.R.id.threecapContainer);
		mBtnThreeResult = (ImageView) findViewById(com.selfiegirls.camerahd.R.id.btn_result_ok);
		
		// Buttons that produce output go to shareListener, and purely visual actions go to
		// clickLidtener.
		mBtnThreeResult.setOnClickListener(shareListener);
		
		mBtnShare1.setOnClickListener(shareListener);
		mBtnShare2.setOnClickListener(shareListener);
		mBtnShare3.setOnClickListener(shareListener);
		mBtnShare4.setOnClickListener(shareListener);
		mBtnShareMore.setOnClickListener(shareListener);
		mBtnShareBack.setOnClickListener(clickLidtener);
		
		mBtnBack.setOnClickListener(clickLidtener);
		mBtnRencent.setOnClickListener(shareListener);
		mBtnSave.setOnClickListener(shareListener);
		
		mBtnShare.setOnClickListener(clickLidtener);
		mBtnRadius.setOnClickListener(clickLidtener);
		mBtnEdge.setOnClickListener(clickLidtener);
		
		mVideoPlayer.setVideoViewTouchListener(videoTouchListener);
		
		// Starting at 1 makes the first border and corner clicks apply one step instead of zero.
		curEdgeState = 1;
		curRadiusState = 1;
		// Must be set before setRecentBtnDrawable, which reads it to choose the default recent
		// target.
		isSimpleChinese = false;
		
		// The share panel stays hidden until btn_share slides it in.
		mShareContainer.setVisibility(View.INVISIBLE);
		setRecentBtnDrawable();
		
		initFlurry();
	}
	
	private void initFlurry() {
		FlurryAgent.logEvent("StartShowCameraHandler");
		// Passing true starts a timed event; shareListener ends it on the first matching click.
		FlurryAgent.logEvent("Time_SavePhotoClicked", true);
		FlurryAgent.logEvent("Time_RencentShareClicked", true);
	}
	
	/**
	 * Reads the recent target from stored settings with key uf.u; the default is INSTAGRAM when
	 * isSimpleChinese is false, otherwise WECHAT. It then shows the matching icon.
	 */
	private void setRecentBtnDrawable() {
		String defaultRencent = EnumState.ShareState.WECHAT.toString();
		if (!isSimpleChinese) {
			defaultRencent = EnumState.ShareState.INSTAGRAM.toString();
		}
		String rencentKey = uf.u;
		
		String rencent = uf.a(rencentKey, defaultRencent);
		
		mRencentState = EnumState.ShareState.toEnum(rencent);
		switch (mRencentState) {
		case FACEBOOK:
			mBtnRencent.setBackgroundResource(com.selfiegirls.camerahd.R.drawable.btn_share_fb);
			break;
		case INSTAGRAM:
			mBtnRencent.setBackgroundResource(com.selfiegirls.camerahd.R.drawable.btn_share_insta);
			break;
		case TWITTER:
			mBtnRencent.setBackgroundResource(com.selfiegirls.camerahd.R.drawable.btn_share_twitter);
			break;
		case SINA:
			mBtnRencent.setBackgroundResource(com.selfiegirls.camerahd.R.drawable.btn_share_sina);
			break;
		case LINE:
			mBtnRencent.setBackgroundResource(com.selfiegirls.camerahd.R.drawable.btn_share_line);
			break;
		case QQ:
			mBtnRencent.setBackgroundResource(com.selfiegirls.camerahd.R.drawable.btn_share_qq);
			break;
		case WECHAT:
			mBtnRencent.setBackgroundResource(com.selfiegirls.camerahd.R.drawable.btn_share_wechat);
			break;
		case MOMENT:
			mBtnRencent.setBackgroundResource(com.selfiegirls.camerahd.R.drawable.btn_share_moment);
			break;
		// States with no icon here, such as MORE, leave the recent button's background unchanged.
		default:
			break;
		}
	}
	
	/**
	 * Reads isPlayPhoto, so it has to run after EnableImageView updates that flag.
	 */
	private void setShareItemState() {
		if(!isPlayPhoto){
			mBtnSave.setBackgroundResource(com.selfiegirls.camerahd.R.drawable.btn_player_delete);
		}
		if (!isSimpleChinese) {
			mBtnShare1.setImageResource(com.selfiegirls.camerahd.R.drawable.btn_share_fb);
			mBtnShare2.setImageResource(com.selfiegirls.camerahd.R.drawable.btn_share_insta);
			mBtnShare3.setImageResource(com.selfiegirls.camerahd.R.drawable.btn_share_twitter);
			mBtnShare4.setImageResource(com.selfiegirls.camerahd.R.drawable.btn_share_line);
		} else {
			if(!isPlayPhoto){
				 mBtnShare4.setImageResource(com.selfiegirls.camerahd.R.drawable.btn_share_insta);
			}
		}

	}
	
	public void closeView(){
		if (mListener != null) {
			mListener.onClose();
		}
	}

	/**
	 * Renders the current template, passes it to ul.b, and wraps the returned File as a file Uri;
	 * it returns null when ul.b returns null.
	 */
	private Uri prepareTempBmpPath() {
		Bitmap tempBmp = prepareTempBmp();
		File file = ul.b(tempBmp);
		if (file != null) {
			return Uri.fromFile(file);
		}
		return null;
	}

	private Bitmap prepareTempBmp() {
		Bitmap tempBmp = null;
		// Before layout the view measures 0 × 0, so no bitmap is made and null is returned.
		if (mTemplateView != null && mTemplateView.getWidth() > 0 && mTemplateView.getHeight() > 0) {
			// A 400 × 600 view gives a 600 × 900 bitmap; the cast truncates, so a width of 401
			// gives 601.
			tempBmp = Bitmap.createBitmap((int)(mTemplateView.getWidth()*1.5), (int)(mTemplateView.getHeight()*1.5), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(tempBmp);
			// Scaling the canvas by the same 1.5 lets the view draw at its own size and still fill
			// the larger bitmap.
			canvas.scale(1.5f, 1.5f);
			// Adds anti-aliasing and bitmap filtering to every draw on this canvas, which smooths
			// the enlarged output.
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
			mTemplateView.draw(canvas);
		}
		return tempBmp;
	}
	
	/**
	 * Deletes depth-first: children of a directory are removed before the directory itself, and
	 * nothing happens when the path does not exist.
	 */
	public void deleteFile(File file) {   
        if (file.exists()) {
            if (file.isFile()) {
            	file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.deleteFile(files[i]);
                }
            }
            // Removes the directory once it is empty; for a plain file this second delete has
            // nothing left to remove.
            file.delete();
        }
    }
	
	/**
	 * Deletion runs only on the positive button; the negative button just dismisses the dialog.
	 */
	private void onClickDelMovie(){
	 	AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
	    builder.setMessage("delete video").setPositiveButton(com.selfiegirls.camerahd.R.string.yes, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) 
				{
					File file = new File(mStrMovieName);
					deleteFile(file);
					// After the file is removed, the path and context go to ul.a, and then the
					// listener is told to close this view.
					ul.a(mStrMovieName, getContext());
					if (mListener != null) {
						mListener.onClose();
					}
				}
	    	})
			.setNegativeButton(com.selfiegirls.camerahd.R.string.no, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
				{
				}
			}).create().show();
	}
	
	/**
	 * Sets the view VISIBLE before animating, so a slide-in is seen; for a slide-out (isAlphaIn
	 * false), the end callback hides the view again.
	 */
	private void setAnimation(final View alphaView,int id, final boolean isAlphaIn){
		alphaView.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(InstaCameraApplication.b, id);
		anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				if (!isAlphaIn) {
					alphaView.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		alphaView.startAnimation(anim);
	}
	
	/*****************************************************
	 *	                     Video                       *
	 ******************************************************/
	private String mStrMovieName;
	private boolean isPlayPhoto = true;
	private void EnableImageView(boolean flag){
		// This flag decides photo or video handling in the click handlers, startPlayVideo and
		// stopPlayVideo.
		isPlayPhoto = flag;
		// Video mode hides the template and its border and corner buttons, because those only act
		// on the template view.
		if (!flag) {
			mVideoPlayer.setVisibility(View.VISIBLE);
			mTemplateView.setVisibility(View.GONE);
			mBtnEdge.setVisibility(View.GONE);
			mBtnRadius.setVisibility(View.GONE);
			
		}else {
			mTemplateView.setVisibility(View.VISIBLE);
			mVideoPlayer.setVisibility(View.GONE);
			mBtnEdge.setVisibility(View.VISIBLE);
			mBtnRadius.setVisibility(View.VISIBLE);
		}
		// Runs last because the share icons and the save/delete icon depend on the flag set just
		// above.
		setShareItemState();
	}
	
	private boolean isThreeCapture = false;
	/**
	 * Shows or hides the container that holds the btn_result_ok confirm button.
	 */
	public void setIsThreeCapture(boolean flag){
		isThreeCapture = flag;
		if(isThreeCapture){
			mThreeContainer.setVisibility(View.VISIBLE);
		}
		else {
			mThreeContainer.setVisibility(View.GONE);
		}
	}
	
	/************************************************************
	 *                       Template View&Image                 *
	 ************************************************************/
	public void setTemplateAndBmp(ArrayList<Bitmap> btmList, vc ti){
		// Switches to photo mode before sizing, so the template view is visible when its new
		// layout params take effect.
		EnableImageView(true);
		
		/******************** 以下为设置ImageView适应屏幕 ********************/
		float tiWp = ti.c; //wp:w/h, hp:h/w
		
		// The usable area is the screen minus margins from md.a: 20f across and 174f down.
		float viewPortW = getResources().getDisplayMetrics().widthPixels - md.a(getContext(), 20f);
		float viewPortH = getResources().getDisplayMetrics().heightPixels - md.a(getContext(), 174f);
		
		float wp = viewPortW/viewPortH;
		//需要设置大小
		int vW = (int) (viewPortH*tiWp);
		int vH = (int) viewPortH;
		
		// Fits the template ratio into the area: with a 1000 × 1500 area (wp 0.667), tiWp 1.0 is
		// wider, so the view is 1000 × 1000; tiWp 0.5 gives 750 × 1500.
		if(tiWp>wp){
			vW = (int) viewPortW;
			vH = (int) (viewPortW/tiWp);
		}
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		params.width = vW;
		params.height = vH;
		mTemplateView.setLayoutParams(params);
		/******************** 设置结束 ********************/
		
		/******************** 以下设置Template ********************/
		List<List<Point>> points = new ArrayList<List<Point>>(); //照片的坐标
		List<List<PointF>> borderPoints = new ArrayList<List<PointF>>();
		// Each region's points are multiplied by the final view size: (0.5, 0.25) in a 1000 × 1000
		// view becomes (500, 250), truncated to int.
		for (int i = 0; i < ti.a.size(); i++) {
			vb ri = ti.a.get(i);
			List<PointF> pf = ri.a;
			List<Point> pi = new ArrayList<Point>();
			for (int j = 0; j < pf.size(); j++) {
				float x = pf.get(j).x*vW;
				float y = pf.get(j).y*vH;
				pi.add(new Point((int)x,(int)y));
			}
			points.add(pi);
			// Border points are passed on unscaled, unlike the region points.
			borderPoints.add(ri.b);
		}
		
		//配置参数
		int padding = 0;
		// A single-region template gets no padding; any other count gets md.a(context, 3f).
		if(ti.a.size() != 1){
			padding = md.a(getContext(), 3f);
		}
		
		
		apg tl = new apg(points, borderPoints, btmList, 2, false, true, 0f);
		tl.a(padding);
		tl.c(padding);
		mTemplateView.configByInfo(tl);
		/******************** 设置结束 ********************/
		 
	}
	
	public void setVideoView(String strPath) {
		if (mVideoPlayer != null) {
			mVideoPlayer.setZOrderOnTop(true);
		}

		// Stored for the share handlers and the delete dialog, even when the file turns out to be
		// missing below.
		mStrMovieName = strPath;
		EnableImageView(false);
		
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		int wn = getResources().getDisplayMetrics().widthPixels;
		// The player is fitted to 3:4 in the screen minus md.a(context, 154f): a 1080 × 1500 area
		// (0.72 < 0.75) becomes 1080 × 1440, and a 1200 × 1500 area becomes 1125 × 1500.
		int hn = screenHeight - md.a(getContext(), 154f);
		float wp = (float)wn/hn;

		if (wp < 0.75) {
			hn = (int) (wn*4.0/3.0);
		}else {
			wn = (int) (hn*3.0/4.0);
		}
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		params.height = hn;
		params.width = wn;
		mVideoPlayer.setLayoutParams(params);
		
		// A new controller is made on each call; stopPlayVideo sends its pause through this
		// instance, so setVideoView must run first.
		mediaco = new MediaController(this.getContext());
		if (mStrMovieName != null) {	
			try {
				File file = new File(mStrMovieName);
				// If the file is missing, no source is attached, but the view stays in video mode.
				if(file.exists()){
					mVideoPlayer.setVideoPath(file.getAbsolutePath());
					mVideoPlayer.setMediaController(mediaco);
					mediaco.setMediaPlayer(mVideoPlayer);
					mVideoPlayer.requestFocus();
				}
			} catch (Exception e) {
				// Failures while attaching the video are reported to Crashlytics instead of being
				// rethrown.
				Crashlytics.logException(e);
			}
		}
	}

	public void startPlayVideo() {
		// Does nothing in photo mode, so the same lifecycle calls can be made in either mode.
		if (mVideoPlayer != null && !isPlayPhoto) {
			mVideoPlayer.start();
		}
	}

	public void stopPlayVideo() {
		if (mVideoPlayer != null && !isPlayPhoto) {
			// Action 0 is KeyEvent.ACTION_DOWN; the media controller treats a media-pause key down
			// as a pause request.
			KeyEvent ke = new KeyEvent(0, KeyEvent.KEYCODE_MEDIA_PAUSE);
			mediaco.dispatchKeyEvent(ke);
		}
	}
	
	private void saveTipAnim(){
		mSaveTipView.setVisibility(View.VISIBLE);
		// Shows the save tip at once, and the end callback hides it again when the savetip
		// animation finishes.
		Animation anim = AnimationUtils.loadAnimation(getContext(), com.selfiegirls.camerahd.R.anim.savetip);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				mSaveTipView.setVisibility(View.INVISIBLE);
			}
		});
		mSaveTipView.setAnimation(anim);
		anim.startNow();
	}
	
	/**
	 * 切换到后台运行的时候，自动保存一张当前图片
	 */
	public void savePhotoWhenPause(){
		// Runs only in photo mode and only if nothing has been saved yet; the work happens on the
		// caller's thread, and exceptions are printed, not rethrown.
		if (isFirstSavePhoto && isPlayPhoto) {
			isFirstSavePhoto = false;
			try {
				File file = ul.a(prepareTempBmp());
				ul.a(file.getAbsolutePath(), InstaCameraApplication.b);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}

/*
 * Hosts a CameraImageHandlerView built in code and serves as its ShareListener. onCreate picks the
 * content from the intent, and a "video" extra wins over "photos". Photos are decoded and paired
 * with a side-by-side template, and with neither extra the screen finishes at once. The share
 * callbacks turn their content into a file Uri and hand it to send with a MIME type. Playback
 * follows the lifecycle, and a pause that is not part of finishing asks the view to save.
 */
package com.brinedor.starcamera.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;

import com.brinedor.starcamera.commonview.EnumState;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.uf;
import unnamed.ul;
import unnamed.vb;
import unnamed.vc;

/**
 * Starts the screen with the intent's "video" path or "photos" paths, and carries out what the
 * screen asks: sharing to other apps, returning a picture and closing.
 */
public class CameraHandlerActivity extends Activity implements CameraImageHandlerView.ShareListener {

	private CameraImageHandlerView mHandlerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandlerView = new CameraImageHandlerView(this, null);
		setContentView(mHandlerView);
		mHandlerView.setLisenter(this);

		Intent intent = getIntent();
		String video = intent.getStringExtra("video");
		String[] photos = intent.getStringArrayExtra("photos");
		if (video != null) {
			mHandlerView.setVideoView(video);
		} else if (photos != null) {
			ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
			for (String path : photos) {
				bitmaps.add(BitmapFactory.decodeFile(path));
			}
			mHandlerView.setTemplateAndBmp(bitmaps, sideBySide(bitmaps));
		} else {
			finish();
			// Returning skips setIsThreeCapture on a screen that is already closing.
			return;
		}
		mHandlerView.setIsThreeCapture(intent.getBooleanExtra("threecapture", false));
	}

	/** n photos side by side in n equal columns. */
	private static vc sideBySide(ArrayList<Bitmap> bitmaps) {
		// Needs at least one photo: the width/height is n times the first photo's, so two 100x100
		// photos give c = 2.
		int n = bitmaps.size();
		vc template = new vc();
		template.a = new ArrayList<vb>();
		template.c = n * (float) bitmaps.get(0).getWidth() / bitmaps.get(0).getHeight();
		for (int i = 0; i < n; i++) {
			// Column i spans i/n to (i+1)/n of the width; for n = 2, i = 1 gives 0.5 to 1.
			float left = (float) i / n;
			float right = (float) (i + 1) / n;
			vb cell = new vb();
			cell.a = Arrays.asList(new PointF(left, 0), new PointF(right, 0), new PointF(right, 1), new PointF(left, 1));
			// The directions follow the point order top-left, top-right, bottom-right,
			// bottom-left, and each points into the cell, so padding shrinks it.
			cell.b = Arrays.asList(new PointF(1, 1), new PointF(-1, 1), new PointF(-1, -1), new PointF(1, -1));
			template.a.add(cell);
		}
		return template;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mHandlerView.startPlayVideo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mHandlerView.stopPlayVideo();
		if (!isFinishing()) {
			// Skipped when finishing, so closing through back or a result writes no extra picture.
			mHandlerView.savePhotoWhenPause();
		}
	}

	@Override
	public void onShare(EnumState.ShareState shareType, Bitmap bitmap) {
		File file = ul.b(bitmap);
		// A null bitmap or a failed write gives null, and then nothing is sent.
		if (file != null) {
			send(shareType, Uri.fromFile(file), "image/jpeg");
		}
	}

	@Override
	public void onShare(EnumState.ShareState shareType, String strVideoPath) {
		send(shareType, Uri.fromFile(new File(strVideoPath)), "video/mp4");
	}

	@Override
	public void onShare(EnumState.ShareState shareType, Uri uri) {
		send(shareType, uri, "image/jpeg");
	}

	/** Sends the file to the state's app; MORE, or an app that isn't installed, gets the chooser. */
	private void send(EnumState.ShareState state, Uri uri, String type) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(type);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		String app = packageOf(state);
		if (app != null) {
			// The state is stored before the attempt, so it stays recent even when the app is
			// missing and the chooser opens.
			uf.b(uf.u, state.toString());
			try {
				// Only a copy gets the package, which leaves the original untargeted for the
				// chooser fallback.
				startActivity(new Intent(intent).setPackage(app));
				return;
			} catch (ActivityNotFoundException e) {
				// falls through to the chooser
			}
		}
		startActivity(Intent.createChooser(intent, null));
	}

	private static String packageOf(EnumState.ShareState state) {
		switch (state) {
		case FACEBOOK:
			return "com.facebook.katana";
		case INSTAGRAM:
			return "com.instagram.android";
		case TWITTER:
			return "com.twitter.android";
		case LINE:
			return "jp.naver.line.android";
		case WECHAT:
		case MOMENT:
			return "com.tencent.mm";
		case SINA:
			return "com.sina.weibo";
		case QQ:
			return "com.tencent.mobileqq";
		// MORE lands here, so send neither records it nor targets a package.
		default:
			return null;
		}
	}

	@Override
	public void onBitmapResult(Bitmap bitmap) {
		File file = ul.a(bitmap);
		// The file Uri from ul.a becomes the result data before the screen closes.
		setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		finish();
	}

	@Override
	public void onClose() {
		finish();
	}
}

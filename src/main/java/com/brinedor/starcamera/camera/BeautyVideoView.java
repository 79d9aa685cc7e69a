/*
 * A VideoView that passes each MotionEvent it receives to an optional listener first and then to
 * the normal VideoView handling. The listener's call never changes what onTouchEvent returns.
 */
package com.brinedor.starcamera.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.VideoView;

public class BeautyVideoView extends VideoView {

	public interface VideoViewTouchListener {
		void onVideoTouch();
	}

	private VideoViewTouchListener mTouchListener;

	public BeautyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoViewTouchListener(VideoViewTouchListener listener) {
		mTouchListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mTouchListener != null) {
			mTouchListener.onVideoTouch();
		}
		return super.onTouchEvent(ev);
	}
}

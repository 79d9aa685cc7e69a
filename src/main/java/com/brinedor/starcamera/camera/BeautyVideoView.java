package com.brinedor.starcamera.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.VideoView;

public class BeautyVideoView extends VideoView {

	public interface a {
		void a();
	}

	private a mTouchListener;

	public BeautyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoViewTouchListener(a listener) {
		mTouchListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mTouchListener != null) {
			mTouchListener.a();
		}
		return super.onTouchEvent(ev);
	}
}

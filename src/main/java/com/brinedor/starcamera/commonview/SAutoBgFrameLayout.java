/*
 * A FrameLayout that adds only the constructor XML inflation calls, and no behaviour.
 */
package com.brinedor.starcamera.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SAutoBgFrameLayout extends FrameLayout {

	public SAutoBgFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

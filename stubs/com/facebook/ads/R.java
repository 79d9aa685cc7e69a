// Stand-in for the ad SDK's generated R class, which no registry here serves: its fields name this
// app's own resources.
package com.facebook.ads;

import com.selfiegirls.camerahd.R.anim;
import com.selfiegirls.camerahd.R.drawable;

public final class R {

	public static final class color {
		public static final int primary_text_disabled_material_dark = anim.slider_in_bottom_2;
		public static final int primary_text_disabled_material_light = anim.slider_in_bottom_2;
		public static final int abc_tint_btn_checkable = anim.savetip;
	}

	public static final class attr {
		public static final int state_above_anchor = drawable.btn_share_fb;
		public static final int subtitle = drawable.btn_share_insta;
		public static final int ratingBarStyle = drawable.btn_share_twitter;
		public static final int radioButtonStyle = drawable.btn_share_sina;
		public static final int subtitleTextAppearance = drawable.btn_share_line;
		public static final int preserveIconSpacing = drawable.btn_share_qq;
		public static final int titleTextColor = drawable.btn_share_wechat;
		public static final int popupWindowStyle = drawable.btn_share_moment;
	}
}

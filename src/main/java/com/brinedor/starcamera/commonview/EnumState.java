package com.brinedor.starcamera.commonview;

public class EnumState {

	public enum ShareState {
		FACEBOOK, INSTAGRAM, TWITTER, LINE, WECHAT, SINA, QQ, MOMENT, MORE;

		/**
		 * The state of that name, MORE for a name it doesn't know.
		 */
		public static ShareState toEnum(String name) {
			for (ShareState state : values()) {
				if (state.name().equals(name)) {
					return state;
				}
			}
			return MORE;
		}
	}
}

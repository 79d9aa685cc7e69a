/*
 * Converts dp to pixels with the display density, rounded to nearest.
 */
package unnamed;

import android.content.Context;

public class md {

	/** dp in pixels. */
	public static int a(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}

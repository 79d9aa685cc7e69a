/*
 * Reads and writes strings in the private "uf" SharedPreferences through InstaCameraApplication.b,
 * so that Application's onCreate must have run first.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinedor.starcamera.application.InstaCameraApplication;

public class uf {

	/** The preference key of the last share state. */
	public static String u = "recent_share";

	private static SharedPreferences c() {
		return InstaCameraApplication.b.getSharedPreferences("uf", Context.MODE_PRIVATE);
	}

	public static String a(String key, String def) {
		return c().getString(key, def);
	}

	public static void b(String key, String value) {
		c().edit().putString(key, value).apply();
	}
}

// Stand-in for the Crashlytics crash-reporting SDK, which no registry here serves: logException
// writes the throwable to the Android log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

	public static void logException(Throwable throwable) {
		Log.e("Crashlytics", "logged exception", throwable);
	}
}

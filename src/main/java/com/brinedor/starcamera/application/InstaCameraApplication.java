/*
 * Publishes the running Application as static Context b from onCreate, for code without a Context.
 */
package com.brinedor.starcamera.application;

import android.app.Application;
import android.content.Context;

public class InstaCameraApplication extends Application {

	public static Context b;

	@Override
	public void onCreate() {
		super.onCreate();
		b = this;
	}
}

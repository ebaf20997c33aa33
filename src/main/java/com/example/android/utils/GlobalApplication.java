/*
 * Keeps the application context and instance in static fields so code without a Context can reach
 * them; both stay null until onCreate runs.
 */
package com.example.android.utils;

import android.app.Application;
import android.content.Context;

public class GlobalApplication extends Application {

	private static Context appContext;
	private static GlobalApplication instance;

	public static Context getAppContext() {
		return appContext;
	}

	public static GlobalApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		instance = this;
	}
}

/*
 * Stand-in for the app-update SDK's entry class, which can't be had here. There is no update
 * server either, so every check answers that there is no update.
 */
package com.baidu.autoupdatesdk;

import android.content.Context;

public class c {

	/** Update check: no server, so the callback gets no update info and no result. */
	public static void a(Context context, d callback) {
		callback.a(null, null);
	}

	/** Update check with its own UI: no server, so the listener is told the check is done. */
	public static void a(Context context, i listener) {
		listener.a();
	}

	/** Installs a downloaded update: nothing is ever downloaded here, so there is nothing to install. */
	public static void a(Context context, String path) {
	}
}

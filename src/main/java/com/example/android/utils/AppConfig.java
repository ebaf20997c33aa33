/*
 * Keeps a static version field that any class can read or set, and reads the installed package's
 * versionCode from the PackageManager.
 */
package com.example.android.utils;

import android.content.Context;

public class AppConfig {

	/**
	 * 最新版本号，由更新检测回调记录
	 */
	public static int version;

	/**
	 * 获取当前安装的版本号
	 */
	public static int getVersionCode(Context context) throws Exception {
		return context.getPackageManager().getPackageInfo(
				context.getPackageName(), 0).versionCode;
	}
}

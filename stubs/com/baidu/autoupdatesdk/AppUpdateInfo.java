/*
 * Stand-in for the app-update SDK's update info, which can't be had here. The stand-in SDK creates
 * one for a newer version named in the update listing (see c).
 */
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {

	private final int versionCode;

	AppUpdateInfo(int versionCode) {
		this.versionCode = versionCode;
	}

	/** The latest version code. */
	public int d() {
		return versionCode;
	}
}

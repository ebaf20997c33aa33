/*
 * Stand-in for the app-update SDK's update info, which can't be had here. The stand-in SDK never
 * creates one.
 */
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {

	/** The latest version code. */
	public int d() {
		return 0;
	}
}

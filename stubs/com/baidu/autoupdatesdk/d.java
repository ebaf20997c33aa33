/*
 * Stand-in for the app-update SDK's check callback, which can't be had here.
 */
package com.baidu.autoupdatesdk;

public interface d {

	void a(AppUpdateInfo info, b result);
}

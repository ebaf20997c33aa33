/*
 * Stand-in for the app-update SDK's check result, which can't be had here. The stand-in SDK never
 * creates one.
 */
package com.baidu.autoupdatesdk;

public class b {

	/** The downloaded update's file, if any. */
	public String d() {
		return null;
	}
}

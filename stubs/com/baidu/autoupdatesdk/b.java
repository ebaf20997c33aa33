/*
 * Stand-in for the app-update SDK's check result, which can't be had here. The stand-in SDK creates
 * one when the newer version's package named in the update listing (see c) is on this machine.
 */
package com.baidu.autoupdatesdk;

public class b {

	private final String path;

	b(String path) {
		this.path = path;
	}

	/** The downloaded update's file, if any. */
	public String d() {
		return path;
	}
}

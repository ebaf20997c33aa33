/*
 * Binder that hands bound clients the ServiceSharke instance that created it.
 */
package com.example.android.sharke;

import android.os.Binder;

public class SharkeBinder extends Binder {
	final ServiceSharke service;

	public SharkeBinder(ServiceSharke service) {
		this.service = service;
	}
}

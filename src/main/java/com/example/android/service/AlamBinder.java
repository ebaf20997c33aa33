package com.example.android.service;

import android.os.Binder;

/**
 * Hands the bound AlamService to TimmingActivity.
 * @see AlamService
 */
public class AlamBinder extends Binder {
	final AlamService service;

	public AlamBinder(AlamService service) {
		this.service = service;
	}

	public AlamService getService() {
		return service;
	}
}

package com.example.android.service;

import android.os.Binder;

/**
 * Binder returned by BtDataService.onBind. Clients use it only to reach the service.
 */
public class BtDataBinder extends Binder {
	final BtDataService service;

	public BtDataBinder(BtDataService service) {
		this.service = service;
	}

	public BtDataService getService() {
		return service;
	}
}

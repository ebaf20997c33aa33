/*
 * Binding callback that takes the service from the BtDataBinder and stores it in
 * activity.dataService, then clears that field to null on disconnect, so users of dataService must
 * allow for null.
 */
package com.example.android.btled;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.example.android.service.BtDataBinder;

class BtServiceConnection implements ServiceConnection {

	final BtConnectActivity activity;

	BtServiceConnection(BtConnectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// A binder of any other type throws ClassCastException here.
		BtDataBinder binder = (BtDataBinder) service;
		activity.dataService = binder.getService();
		Log.i("com.example.android.btled.BtConnectActivity",
				"BtConnectActivity get BTService=" + activity.dataService);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.dataService = null;
	}
}

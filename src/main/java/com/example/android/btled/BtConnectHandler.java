/*
 * Handler bound to BtConnectActivity whose handleMessage only defers to the base Handler.
 */
package com.example.android.btled;

import android.os.Handler;
import android.os.Message;

class BtConnectHandler extends Handler {

	final BtConnectActivity activity;

	BtConnectHandler(BtConnectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}

/*
 * Dialog button handler that cancels the bond with the given device through activity.cancelBond,
 * printing any exception instead of passing it on.
 */
package com.example.android.btled;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;

class PairDialogListener implements DialogInterface.OnClickListener {

	final BtConnectActivity activity;
	private final BluetoothDevice device;

	PairDialogListener(BtConnectActivity activity, BluetoothDevice device) {
		this.activity = activity;
		this.device = device;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			activity.cancelBond(device);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

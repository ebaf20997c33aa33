/*
 * Dialog button handler that opens the system Bluetooth settings screen, with request code 0 for
 * the activity's onActivityResult.
 */
package com.example.android.btled;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class BluetoothSettingsClickListener implements DialogInterface.OnClickListener {

	final BtConnectActivity activity;

	BluetoothSettingsClickListener(BtConnectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivityForResult(new Intent(
				Settings.ACTION_BLUETOOTH_SETTINGS), 0);
	}
}

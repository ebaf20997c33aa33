package com.example.android.btled;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Answers BtDataService's open-Bluetooth broadcast with the system enable request. The result
 * reaches LightControl.onActivityResult under request code 2.
 */
class UpdateReceiver extends BroadcastReceiver {

    final LightControl control;

    UpdateReceiver(LightControl control) {
        this.control = control;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        control.startActivityForResult(new Intent(
                BluetoothAdapter.ACTION_REQUEST_ENABLE), 2);
    }
}

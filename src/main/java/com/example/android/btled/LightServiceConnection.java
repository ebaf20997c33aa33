/*
 * Binding callback for LightControl. It stores the service from the BtDataBinder in
 * control.dataService. If that service is not connected, it reconnects to the address last saved
 * in control.dataPrefs under "connected". On disconnect it sets dataService back to null.
 */
package com.example.android.btled;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.example.android.service.BtDataBinder;
import com.example.android.service.BtDataService;

class LightServiceConnection implements ServiceConnection {

    final LightControl control;

    LightServiceConnection(LightControl control) {
        this.control = control;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        BtDataBinder binder = (BtDataBinder) service;
        control.dataService = binder.getService();
        Log.i("BluetoothChat", "LightControl get BTService=" + control.dataService);

        // 辅助连接设备
        String lastAddress = control.dataPrefs.getString("connected",
                "");
        // Reconnects only when the link is not connected and an address is stored under "connected".
        // getRemoteDevice throws IllegalArgumentException for a malformed address.
        if (control.dataService.getState() != BtDataService.STATE_CONNECTED &&
                !"".equals(lastAddress)) {
            // 获取蓝牙连接
            BluetoothDevice device = control.bluetoothAdapter.getRemoteDevice(lastAddress);
            // control.bluetoothAdapter must already be non-null when the service binds, because
            // getRemoteDevice is called on it just above.
            control.dataService.connectDevice(device);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        control.dataService = null;
    }
}

/*
 * Takes the A2DP profile proxy, stores it in activity.a2dpProxy, and merges the devices that proxy
 * reports as connected into activity.devices. Matching is by hardware address: known entries are
 * marked connected and unknown ones are appended as connected items. The activity's list adapter
 * is then refreshed.
 */
package com.example.android.btled;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.example.android.alarm.BtDeviceItem;

import java.util.List;

class A2dpServiceListener implements BluetoothProfile.ServiceListener {

	final BtConnectActivity activity;

	A2dpServiceListener(BtConnectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(int profile, BluetoothProfile proxy) {
		activity.a2dpProxy = (BluetoothA2dp) proxy;
		Log.i("com.example.android.btled.BtConnectActivity", "get a2dp....");

		List<BluetoothDevice> connectedDevices = activity.a2dpProxy
				.getConnectedDevices();
		// A null or empty list skips the merge, but the adapter refresh below still runs.
		if (connectedDevices != null && connectedDevices.size() > 0) {
			for (BluetoothDevice device : connectedDevices) {
				Log.i("com.example.android.btled.BtConnectActivity", "connected device " + device);
				// 修改列表中的对应设备信息
				boolean find = false;

				for (BtDeviceItem deviceItem : activity.devices) {
					if (device.getAddress().equals(
							deviceItem.getDevice().getAddress())) {
						deviceItem.setConnected(true);
						find = true;
					}
				}

				if (!find) {
					activity.devices.add(new BtDeviceItem(device, true));
				}
			}
		}
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onServiceDisconnected(int profile) {

	}

}

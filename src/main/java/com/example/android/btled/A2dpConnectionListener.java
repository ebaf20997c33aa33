/*
 * Receives the A2DP profile proxy that SplashActivity requested and stores it on that activity. It
 * then picks one connected audio device and saves its address under "connected" in the activity's
 * preferences, so activity.preferences must be non-null when this runs.
 */
package com.example.android.btled;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothProfile.ServiceListener;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.List;

class A2dpConnectionListener implements ServiceListener {

	final SplashActivity activity;
	
	A2dpConnectionListener(SplashActivity splashActivity){
		this.activity = splashActivity;
	}

	@Override
	public void onServiceConnected(int profile, BluetoothProfile proxy) {
		Log.i("com.example.android.btled.SplashActivity", "SplashActivity get a2dp");
		// Kept on the activity so its onDestroy can close the proxy.
		activity.a2dpProfile = (BluetoothA2dp) proxy;
		List<BluetoothDevice> a2dpDevices = activity.a2dpProfile
				.getConnectedDevices();
		String connectedAddress = "";
		// No device saves an empty address and one device saves its own address. With several
		// devices, the saved last_connected_address is used only if one of them has it. For
		// example, devices A and B with last address B saves B; with last address C it saves "".
		if (a2dpDevices.size() <= 0) {
			connectedAddress = "";
		} else if (a2dpDevices.size() == 1) {
			connectedAddress = a2dpDevices.get(0).getAddress();
		} else {
			String lastConnectedAddress = activity.preferences.getString(
					"last_connected_address", "");
			for (BluetoothDevice device : a2dpDevices) {
				if (device.getAddress().equals(lastConnectedAddress)) {
					connectedAddress = lastConnectedAddress;
				}
			}
		}
		SharedPreferences.Editor editor = activity.preferences.edit();
		editor.putString("connected", connectedAddress);
		editor.commit();
	}

	@Override
	public void onServiceDisconnected(int profile) {

	}
}

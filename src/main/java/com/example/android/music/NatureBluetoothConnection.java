/*
 * Receives the Bluetooth data service binding for the playback service. It stores the service
 * obtained from the binder in btService on connect and clears it on disconnect.
 */
package com.example.android.music;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.example.android.service.BtDataBinder;

class NatureBluetoothConnection implements ServiceConnection{

	final NatureService service;
	NatureBluetoothConnection(NatureService service){
		this.service = service;
	}
	
	@Override
	public void onServiceConnected(ComponentName className, IBinder binder) {
		// The cast requires the bound service to return a BtDataBinder.
		BtDataBinder b = (BtDataBinder) binder;
		service.btService = b.getService();
		Log.i("com.example.android.music.nature.NatureService", "获取到蓝牙的服务--》" + service.btService);
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		service.btService = null;
	}

}

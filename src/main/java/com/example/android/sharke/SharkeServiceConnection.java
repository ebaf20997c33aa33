/*
 * Stores the music binder on ServiceSharke once the bind that ServiceSharke starts in onCreate
 * connects.
 */
package com.example.android.sharke;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.example.android.music.NatureBinder;

class SharkeServiceConnection implements ServiceConnection {
	
	final ServiceSharke service;

	SharkeServiceConnection(ServiceSharke service) {
		this.service = service;
	}
	
	public void onServiceDisconnected(ComponentName name) {}

	public void onServiceConnected(ComponentName name, IBinder binder) {
		// The cast needs NatureService to return a NatureBinder; on disconnect the field is left
		// as it is.
		this.service.natureBinder = (NatureBinder) binder;
	}
 
}

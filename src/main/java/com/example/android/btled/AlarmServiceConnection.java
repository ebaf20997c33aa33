/*
 * Takes the alarm service out of its binder for TimmingActivity and clears the reference when the
 * link drops.
 */
package com.example.android.btled;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.example.android.service.AlamBinder;

class AlarmServiceConnection implements ServiceConnection {

	final TimmingActivity activity;
	
	AlarmServiceConnection(TimmingActivity timmingActivity){
		this.activity = timmingActivity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {

		AlamBinder binder = (AlamBinder) service;
		activity.alarmService = binder.getService();
		// This call is needed here because refreshLeftTime does nothing while alarmService is
		// null.
		activity.refreshLeftTime();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

		activity.alarmService = null;
	}
}

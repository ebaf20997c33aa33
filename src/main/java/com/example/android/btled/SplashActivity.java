/*
 * Shows a full-screen splash. When Bluetooth is on, it asks for the A2DP profile proxy, which
 * A2dpConnectionListener stores in a2dpProfile. It then calls checkUpdate, starts ServiceSharke
 * and posts SplashNavigateTask to run three seconds later. onDestroy closes any proxy that was
 * received.
 */
package com.example.android.btled;

import android.app.Activity;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.example.android.sharke.ServiceSharke;

public class SplashActivity extends Activity {

	private BluetoothAdapter bluetoothAdapter;
	/**
	 * Stays null if Bluetooth was off or the proxy never arrived.
	 */
	BluetoothA2dp a2dpProfile;

	SharedPreferences preferences;

	private Intent serviceIntent;

	private void checkUpdate() {
		com.baidu.autoupdatesdk.c.a(this, new UpdateCheckCallback(this));
	}

	private void startSharkeService() {
		serviceIntent = new Intent(this, ServiceSharke.class);
		startService(serviceIntent);
		Handler handler = new Handler();
		// The delay is 3000 ms, and the task is posted independently of the Bluetooth proxy
		// request.
		handler.postDelayed(new SplashNavigateTask(this), 3000);
	}

	private boolean isBluetoothEnabled() {
		// The adapter is looked up once and cached. A device without Bluetooth gives null, and the
		// method then returns false.
		if (bluetoothAdapter == null) {
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		return null != bluetoothAdapter && bluetoothAdapter.isEnabled();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title request and the fullscreen flags are applied before setContentView adds the
		// layout.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);
		if (isBluetoothEnabled()) {
			bluetoothAdapter.getProfileProxy(SplashActivity.this,
					new A2dpConnectionListener(this), BluetoothProfile.A2DP);
			// preferences is set only on this branch, the only one that creates the listener
			// reading it.
			preferences = getSharedPreferences("data_msg", MODE_PRIVATE);
		}
		checkUpdate();
		startSharkeService();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A delivered proxy is closed even if Bluetooth was switched off meanwhile.
		if (a2dpProfile != null) {
			bluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP,
					a2dpProfile);
		}
	}

}

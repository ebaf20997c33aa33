package com.example.android.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

/**
 * 蓝牙串口(SPP)数据服务，把 LedController 的数据帧发送给灯
 */
public class BtDataService extends Service {

	// 串口服务的UUID
	private static final UUID SPP_UUID = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");

	// 连接状态，3 为已连接
	public static final int STATE_NONE = 0;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;

	// Written by the connect thread and read on the main thread.
	private volatile int state = STATE_NONE;
	private volatile BluetoothSocket socket;

	private final IBinder binder = new BtDataBinder(this);

	// ServiceSharke 发来的种子数据，原样写到灯
	private final BroadcastReceiver seedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			write(intent.getByteArrayExtra("data"));
		}
	};

	public int getState() {
		return state;
	}

	/**
	 * False when there is no adapter or it is off. It then broadcasts the request that
	 * LightControl answers with the enable dialog.
	 */
	public boolean checkBluetooth() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null || !adapter.isEnabled()) {
			sendBroadcast(new Intent(
					"com.huachao.toolkits.ACTION_NEED_OPEN_BLUETOOTH"));
			return false;
		}
		return true;
	}

	/**
	 * Closes any previous socket, then connects on a new thread. The state is STATE_CONNECTING
	 * until connect returns, then STATE_CONNECTED; a failed connect closes the socket and goes back
	 * to STATE_NONE.
	 */
	public void connectDevice(BluetoothDevice device) {
		stop();
		try {
			socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
		} catch (IOException e) {
			Log.e("com.example.android.service.BtDataService", "create socket failed", e);
			return;
		}
		state = STATE_CONNECTING;
		final BluetoothSocket s = socket;
		new Thread() {
			@Override
			public void run() {
				try {
					s.connect();
					// A newer connectDevice or stop owns the state now.
					if (socket == s) {
						state = STATE_CONNECTED;
					}
				} catch (IOException e) {
					Log.e("com.example.android.service.BtDataService", "connect failed", e);
					if (socket == s) {
						BtDataService.this.stop();
					}
				}
			}
		}.start();
	}

	/**
	 * Sends one frame on the open socket. Nothing is sent unless the link is connected.
	 */
	public void write(byte[] data) {
		if (state != STATE_CONNECTED) {
			return;
		}
		try {
			socket.getOutputStream().write(data);
		} catch (IOException e) {
			Log.e("com.example.android.service.BtDataService", "write failed", e);
			stop();
		}
	}

	// 断开连接
	public void stop() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			socket = null;
		}
		state = STATE_NONE;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(seedReceiver, new IntentFilter(
				"com.huachao.toolkits.ACTION_NEED_BTSERVICE_SEED_DATA"));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(seedReceiver);
		stop();
		super.onDestroy();
	}
}

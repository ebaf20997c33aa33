package com.example.android.alarm;

import android.bluetooth.BluetoothDevice;

import java.io.Serializable;

/**
 * 自定义可序列化的蓝牙设备对像
 * 
 * 
 */
public class BtDeviceItem implements Serializable {
	private BluetoothDevice device;
	private boolean connected;
	private String customName;

	public BtDeviceItem(BluetoothDevice device, String customName, boolean connected) {
		this.device = device;
		this.customName = customName;
		this.connected = connected;
	}

	/**
	 * customName stays null with this constructor until setCustomName is called.
	 */
	public BtDeviceItem(BluetoothDevice device, boolean isConnected) {
		this.device = device;
		this.connected = isConnected;
	}

	public BluetoothDevice getDevice() {
		return device;
	}

	public void setCustomName(String customName) {
		this.customName = customName;
	}

	public void setConnected(boolean isConnected) {
		this.connected = isConnected;
	}

	public String getCustomName() {
		return customName;
	}

	public boolean isConnected() {
		return connected;
	}

	@Override
	public String toString() {
		// Calls device.getName(), so device must be non-null here.
		return "MBluetoothDevice [mDevice=" + device + ", CusName=" + customName + ", isConnected="
				+ connected + ", name=" + device.getName() + "]";
	}

}

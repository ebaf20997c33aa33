/*
 * Wraps a Bluetooth device with a user-chosen name and a connected flag so the pair can be
 * serialized. The device is written as its address string and rebuilt through the default adapter
 * on read. The second constructor leaves customName null.
 */
package com.example.android.alarm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 自定义可序列化的蓝牙设备对像
 * 
 * 
 */
public class BtDeviceItem implements Serializable {
	/** Not serializable itself: written as its address and read back from the adapter. */
	private transient BluetoothDevice device;
	private boolean connected;
	private String customName;

	public BtDeviceItem(BluetoothDevice device, String customName, boolean connected) {
		this.device = device;
		this.customName = customName;
		this.connected = connected;
	}

	public BtDeviceItem(BluetoothDevice device, boolean isConnected) {
		this.device = device;
		this.connected = isConnected;
	}

	/**
	 * defaultWriteObject runs before writeUTF so that readObject can read the fields first and
	 * then the address, in the same order. The device must be non-null here.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeUTF(device.getAddress());
	}

	/**
	 * The address is resolved with getRemoteDevice on the default adapter, so reading this object
	 * back needs Bluetooth hardware present.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(in.readUTF());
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
		return "MBluetoothDevice [mDevice=" + device + ", CusName=" + customName + ", isConnected="
				+ connected + ", name=" + device.getName() + "]";
	}

}

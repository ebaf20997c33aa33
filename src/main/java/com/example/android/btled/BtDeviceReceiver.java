/*
 * Keeps BtConnectActivity's device list in step with Bluetooth broadcasts. A discovery result is
 * appended once per address. A custom open-Bluetooth action launches the system enable request. A
 * bond reaching BOND_BONDED starts activity.connectA2dp, with activity.cancelBond called if that
 * throws. A2DP connection changes set or clear the connected flag of matching items; on connect
 * the receiver also stores unknown addresses in activity.storage and hands the device to
 * activity.dataService. Each branch that changes the list then calls notifyDataSetChanged on
 * activity.adapter.
 */
package com.example.android.btled;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.example.android.alarm.BtDeviceItem;

import java.util.ArrayList;

class BtDeviceReceiver extends BroadcastReceiver {

    final BtConnectActivity activity;

    BtDeviceReceiver(BtConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            Log.i("com.example.android.btled.BtConnectActivity", "search device -->" + device
                    + ",name=" + device.getName() + ",address="
                    + device.getAddress());
            // 添加到设备
            if (activity.devices.size() != 0) {
                // Scans the whole list by address. If any existing item has the same address,
                // nothing is added, so a second broadcast for an already listed device leaves the
                // list size unchanged.
                boolean find = false;

                for (BtDeviceItem deviceItem : activity.devices) {
                    if (device != null
                            && device.getAddress().equals(
                            deviceItem.getDevice().getAddress())) {
                        find = true;
                    }
                }

                if (!find) {
                    BtDeviceItem deviceItem = new BtDeviceItem(device, false);
                    activity.devices.add(deviceItem);
                    activity.adapter.notifyDataSetChanged();
                }
            } else {
                // An empty list skips the scan, and the first found device goes straight in as not
                // connected.
                BtDeviceItem deviceItem = new BtDeviceItem(device, false);
                activity.devices.add(deviceItem);
                activity.adapter.notifyDataSetChanged();
                return;
            }
        } else if (action.equals("com.huachao.toolkits.ACTION_NEED_OPEN_BLUETOOTH")) {
            // Asks the user to turn Bluetooth on; the answer arrives in the activity's
            // onActivityResult with request code 2.
            Intent enableBtIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(enableBtIntent, 2);
        } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {// 状态改变的广播
            BluetoothDevice device = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Other bond states, such as BOND_BONDING, match no case and are ignored.
            switch (device.getBondState()) {
                case BluetoothDevice.BOND_NONE:
                    // A lost bond changes no item here; the refresh only redraws the list.
                    activity.adapter.notifyDataSetChanged();
                    break;
                case BluetoothDevice.BOND_BONDED:
                    // 连接a2dp
                    Log.i("com.example.android.btled.BtConnectActivity", "配对完成");

                    // If connecting A2DP throws, the bond is cancelled through
                    // activity.cancelBond; an exception from that is printed and swallowed.
                    try {
                        activity.connectA2dp(device);
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            activity.cancelBond(device);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    break;
            }
        } else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            // 读取连接状态
            Log.i("com.example.android.btled.BtConnectActivity", "a2dp state changed ,state=");
            BluetoothDevice device = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null) {
                // -1 is the fallback when the extra is missing, so it matches neither branch below
                // and nothing changes.
                int state = intent.getIntExtra(
                        BluetoothA2dp.EXTRA_STATE, -1);
                Log.i("com.example.android.btled.BtConnectActivity", "a2dp state changed ,state="
                        + state);
                if (state == BluetoothProfile.STATE_CONNECTED) {
                    // 修改列表中的对应设备信息
                    boolean find = false;

                    // A null list is created here so that a device connected before any discovery
                    // is still recorded.
                    if (activity.devices == null) {
                        activity.devices = new ArrayList<>();
                        activity.devices.add(new BtDeviceItem(device, true));
                    } else if (activity.devices.size() > 0) {
                        // The loop does not stop at the first match, so every entry with this
                        // address is marked connected.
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
                    } else {
                        activity.devices.add(new BtDeviceItem(device, true));
                    }

                    // Writes the device to storage the first time it connects, keyed by address,
                    // with name and an empty third value.
                    if (!activity.storage.hasDevice(device
                            .getAddress())) {
                        // 入库
                        activity.storage.insertDevice(device.getAddress(), device.getName(), "");
                    }
                    activity.adapter.notifyDataSetChanged();
                    // dataService is set by BtServiceConnection when the service binds and reset
                    // to null when it disconnects, so this call relies on that binding having
                    // completed.
                    activity.dataService.connectDevice(device);
                } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                    // 修改列表中的对应设备信息
                    if (activity.devices == null) {
                        return;
                    } else {
                        // Clears the flag on every item with this address; devices not in the list
                        // are ignored.
                        for (BtDeviceItem deviceItem : activity.devices) {
                            if (device.getAddress().equals(
                                    deviceItem.getDevice().getAddress())) {
                                deviceItem.setConnected(false);
                            }
                        }
                    }
                    activity.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}

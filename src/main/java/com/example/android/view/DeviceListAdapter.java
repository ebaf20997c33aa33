/*
 * Supplies ListView rows for a caller-owned list of BtDeviceItem entries. A row is inflated only
 * when no recycled view is passed in, and its views are cached in a DeviceListViewHolder stored as
 * the row's tag. getView then fills the name, address and connection label from the item at that
 * position. The edit area of each row gets a DeviceEditClickListener that reads this adapter's
 * devices and activity fields, so both must stay set while the list is shown.
 */
package com.example.android.view;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.android.alarm.BtDeviceItem;
import com.example.android.btled.R;

import java.util.List;

/**
 * One row per device: its name, address and connection state.
 */
public class DeviceListAdapter extends BaseAdapter {
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Held by reference: changes the caller makes to this list appear after notifyDataSetChanged,
     * and getCount follows its size.
     */
    List<BtDeviceItem> devices;
    /**
     * Used to inflate rows and, through DeviceEditClickListener, to start the edit screen for a
     * result.
     */
    Activity activity;

    public DeviceListAdapter(Activity activity, List<BtDeviceItem> devices)
    {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        this.devices = devices;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Log.d("view", "getView");
        DeviceListViewHolder holder = null;
        // A null view means nothing can be recycled. Otherwise the holder saved in the tag avoids
        // repeated findViewById calls.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.device_list_item, null);
            holder = new DeviceListViewHolder(this);
            holder.nameText = (TextView) view.findViewById(R.id.tv_device_item_name);
            holder.macText = (TextView) view.findViewById(R.id.tv_device_item_mac);
            holder.stateText = (TextView) view.findViewById(R.id.tv_device_item_state);
            holder.editLayout = (RelativeLayout) view.findViewById(R.id.rl_edit_detail);
            view.setTag(holder);
        } else {
            holder = (DeviceListViewHolder) view.getTag();
        }
        BtDeviceItem item = devices.get(position);
        BluetoothDevice device = item.getDevice();
        String customName = item.getCustomName();
        String displayName = null;
        // A null or empty custom name falls back to the Bluetooth device name, which may itself be
        // null.
        if (customName == null || "".equals(customName)) {
            displayName = device.getName();
        } else {
            displayName = customName;
        }
        holder.nameText.setText(displayName);
        holder.macText.setText(device.getAddress());
        // A new listener is created on every bind, so a recycled row always edits the position it
        // currently shows.
        holder.editLayout.setOnClickListener(new DeviceEditClickListener(this, position));

        boolean isConnected = item.isConnected();
        String stateMsg = null;
        // The label follows only the item's connected flag; nothing else in the item affects it.
        if (isConnected) {
            stateMsg = "已连接";
        } else {
            stateMsg = "未连接";
        }
        holder.stateText.setText(stateMsg);
        return view;
    }

}

/*
 * Opens the edit screen for one row of DeviceListAdapter, passing that device's address, name and
 * custom name as Intent extras.
 */
package com.example.android.view;

import android.content.Intent;
import android.view.View;

import com.example.android.alarm.BtDeviceItem;
import com.example.android.btled.EditDeviceActivity;

class DeviceEditClickListener implements View.OnClickListener {

    private int position;
    final DeviceListAdapter adapter;

    public DeviceEditClickListener(DeviceListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The item is looked up in the shared list when the click happens, so the stored position
        // must still be valid for that list at that time.
        BtDeviceItem item = adapter.devices.get(position);
        Intent intent = new Intent(adapter.activity, EditDeviceActivity.class);
        intent.putExtra("address", item.getDevice().getAddress());
        intent.putExtra("name", item.getDevice().getName());
        intent.putExtra("cusName", item.getCustomName());
        // The result comes back to the adapter's activity under request code 6.
        adapter.activity.startActivityForResult(intent, 6);
    }
}

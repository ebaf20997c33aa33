/*
 * Confirm handler that deletes the device at activity.address from storage. When deleteDevice
 * returns a count above zero it shows a success toast and finishes with result code 7, putting the
 * address in the "delete_address" extra. Otherwise it shows a failure toast and the screen stays
 * open.
 */
package com.example.android.btled;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

class DeleteDeviceClickListener implements DialogInterface.OnClickListener {

	final EditDeviceActivity activity;

	DeleteDeviceClickListener(EditDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 删除设备
		if (activity.storage.deleteDevice(activity.address) > 0) {
			Toast.makeText(
					activity,
					"删除成功!", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(
					activity,
					BtConnectActivity.class);
			intent.putExtra("delete_address", activity.address);
			activity.setResult(7, intent);
			activity.finish();
		} else {
			Toast.makeText(
					activity,
					"删除失败!", Toast.LENGTH_SHORT).show();
		}
	}
}

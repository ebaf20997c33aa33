/*
 * Rename-dialog callback that, on confirm, has EditDeviceActivity refresh its delete button
 * through updateDeleteButton.
 */
package com.example.android.btled;

import com.example.android.view.RenameListener;

class EditDeviceCallback implements RenameListener {

	final EditDeviceActivity activity;

    EditDeviceCallback(EditDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
    	activity.updateDeleteButton();
    }
}

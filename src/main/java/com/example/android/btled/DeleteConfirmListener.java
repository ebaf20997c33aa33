/*
 * Confirm-button handler created by TimingItemLongClickListener for one list position; it reaches
 * the alarm adapter through parent.activity.
 */
package com.example.android.btled;

import android.content.DialogInterface;

import com.example.android.alarm.AlarmInfo;

/**
 * Removes the confirmed alarm from the adapter's list and passes it to deleteItem.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final TimingItemLongClickListener parent;

	DeleteConfirmListener(TimingItemLongClickListener parent, final int position) {
		this.parent = parent;
		this.position = position;
	}

	private final int position;
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	// The item is found by the position captured when the dialog was built, so the list must
    	// not have shifted in between.
    	AlarmInfo alarmInfo = (AlarmInfo) parent.activity.adapter.getItem(position);
    	
    	parent.activity.adapter.getItems().remove(alarmInfo);
    	parent.activity.adapter.deleteItem(alarmInfo);
    	parent.activity.adapter.notifyDataSetChanged();
    }
}

/*
 * Opens TimingTurnonSetingTimeActivity for the tapped alarm, passing the AlarmInfo under
 * "time_data" and mark 2.
 */
package com.example.android.btled;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.android.alarm.AlarmInfo;

class TimingItemClickListener implements AdapterView.OnItemClickListener {

	final TimmingActivity activity;

	TimingItemClickListener(TimmingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(activity,
				TimingTurnonSetingTimeActivity.class);
		// Read from the list view's current adapter, so that adapter must hold AlarmInfo objects
		// at every position.
		AlarmInfo alarmInfo = (AlarmInfo) activity.listView.getAdapter()
				.getItem(position); // 点击事件
		intent.putExtra("time_data", alarmInfo);
		intent.putExtra("mark", 2);
		activity.startActivity(intent);
	}
}

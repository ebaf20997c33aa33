/*
 * Switch handler for one timing row. It flips the item's using flag, swaps the switch background
 * and lamp icon to match, and persists the new state through updateStatus, which also starts
 * AlamService. The holder's views are changed directly without notifyDataSetChanged, so the holder
 * must still show this item.
 */
package com.example.android.timing;

import android.view.View;

import com.example.android.alarm.AlarmInfo;
import com.example.android.btled.R;

/**
 * 定时器列表中每项的开关按钮点击事件监听器
 * 
 */
class ToggleListener implements View.OnClickListener {
	private AlarmInfo item;
	private ViewHolder holder;
	final TimingAdapter adapter;

	public ToggleListener(TimingAdapter adapter, ViewHolder holder, AlarmInfo item) {
		this.adapter = adapter;
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (item.isUsing()) {
			holder.switchButton.setBackgroundResource(R.drawable.switch_time_off);
			holder.icon.setImageResource(R.drawable.ic_lamp_gray);
			item.setUsing(false);
			adapter.updateStatus(false, item);
		} else {
			holder.switchButton.setBackgroundResource(R.drawable.switch_time_on);
			holder.icon.setImageResource(R.drawable.ic_lamp_blue);
			item.setUsing(true);
			adapter.updateStatus(true, item);
		}

	}
}

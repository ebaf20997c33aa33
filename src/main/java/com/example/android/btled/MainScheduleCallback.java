/*
 * Schedules a lights-off broadcast. The chosen option index becomes a delay in minutes, and an
 * RTC_WAKEUP alarm fires TimeComeReceiverOff with "isOff" true at now plus that delay. The user
 * gets a toast, and the target time is saved as "off_time" in activity.timingPrefs.
 */
package com.example.android.btled;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.example.android.receiver.TimeComeReceiverOff;
import com.example.android.utils.TimeUtils;
import com.example.android.view.OnTimeSelectedListener;

import java.util.Calendar;

class MainScheduleCallback implements OnTimeSelectedListener {

	final MainActivity activity;

	MainScheduleCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeSelected(int index) {
		AlarmManager alarmManager = (AlarmManager) activity
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(activity,
				TimeComeReceiverOff.class);
		// 广播获取 当前时间 以及时间到特定时间广播
		intent.putExtra("isOff", true);
		PendingIntent pendingIntent = PendingIntent
				.getBroadcast(activity, 0, intent, 0);
		Calendar calendar = Calendar.getInstance();
		// Index 0 means one minute; any other index n means n times ten minutes, so index 3 gives
		// 30.
		int minute = 1;
		if (index != 0) {
			minute = index * 10;
		}
		// Calendar normalizes an overflowing MINUTE field, so 14:55 plus 10 becomes 15:05 with the
		// hour carried.
		calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE)
				+ minute);
		System.out.println("关灯时间："
				+ TimeUtils.formatDateTime(calendar));
		alarmManager.set(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(), pendingIntent);
		Toast.makeText(activity,
				"设置成功！将在" + minute + "分钟后关灯。",
				Toast.LENGTH_LONG).show();
		SharedPreferences.Editor editor = activity.timingPrefs.edit();
		editor.putString("off_time",
				TimeUtils.formatDateTime(calendar));
		editor.commit();
	}
}

package com.example.android.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.example.android.alarm.AlarmInfo;
import com.example.android.receiver.TimeComeReceiverOff;
import com.example.android.utils.TimeUtils;
import com.example.android.utils.WeekTimeDbHelper;

import java.util.Calendar;
import java.util.List;

/**
 * 定时开灯服务：找出最近的一次定时，并用AlarmManager设置闹钟
 * @see TimeComeReceiverOff
 */
public class AlamService extends Service {

	private AlamBinder binder = new AlamBinder(this);

	/**
	 * Id of the timing found by the last findNextAlarm call.
	 */
	private int nextId;

	/**
	 * Index 0 is Monday and index 6 is Sunday, as in the editor's day array.
	 */
	private boolean isDayChecked(AlarmInfo info, int day) {
		boolean[] days = new boolean[] { info.isMonday(), info.isTuesday(),
				info.isWednesday(), info.isThursday(), info.isFriday(),
				info.isSaturday(), info.isSunday() };
		return days[day];
	}

	/**
	 * 找出下一次开灯的时间
	 * 
	 * @return 最近的时间，没有打开的定时返回null
	 */
	public Calendar findNextAlarm() {
		List<AlarmInfo> list = new WeekTimeDbHelper(this).getActiveWeekTimes();
		Calendar now = Calendar.getInstance();
		Calendar next = null;
		for (int i = 0; i < list.size(); i++) {
			AlarmInfo info = list.get(i);
			// Today through the same weekday next week, so a time already passed today still
			// comes round again.
			for (int d = 0; d <= 7; d++) {
				Calendar time = Calendar.getInstance();
				time.add(Calendar.DAY_OF_MONTH, d);
				time.set(Calendar.HOUR_OF_DAY, info.getHour());
				time.set(Calendar.MINUTE, info.getMinute());
				time.set(Calendar.SECOND, 0);
				time.set(Calendar.MILLISECOND, 0);
				// Calendar.MONDAY (2) gives 0 and Calendar.SUNDAY (1) gives 6.
				int day = (time.get(Calendar.DAY_OF_WEEK) + 5) % 7;
				if (isDayChecked(info, day) && time.after(now)) {
					if (next == null || time.before(next)) {
						next = time;
						nextId = info.getId();
					}
					break;
				}
			}
		}
		return next;
	}

	/**
	 * Request code 1 keeps this alarm apart from the sleep timer's (request code 0), and
	 * FLAG_UPDATE_CURRENT puts the new id into the one pending broadcast, replacing the last alarm.
	 */
	private void setNextAlarm() {
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Calendar next = findNextAlarm();
		Intent intent = new Intent(this, TimeComeReceiverOff.class);
		intent.putExtra("isOff", false);
		intent.putExtra("id", nextId);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		if (next == null) {
			alarmManager.cancel(pendingIntent);
		} else {
			System.out.println("开灯时间：" + TimeUtils.formatDateTime(next));
			alarmManager.set(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(),
					pendingIntent);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Runs on every start: after a save in the editor, and after each alarm fires.
		setNextAlarm();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

}

/*
 * Holds one timed light-on: its hour and minute, seven weekday flags, an on/off state, a colour
 * number and a track id. Only the on/off state can change after construction. AlamService reads
 * the day flags and time to find the next alarm, and TimeComeReceiverOff reads the track id to
 * choose the music.
 */
package com.example.android.alarm;

import java.io.Serializable;

/**
 * One row of the WEEKTIME table. Passed between screens as the "time_data" extra.
 */
public class AlarmInfo implements Serializable {
	/**
	 * Sent as the "id" extra of the alarm broadcast, and TimeComeReceiverOff looks the row up
	 * again by it.
	 */
	private int id;
	private int hour;
	private int minute;
	/**
	 * AlamService reads these seven flags as an array, from Monday at index 0 to Sunday at index
	 * 6.
	 */
	private boolean monday;
	private boolean tuesday;
	private boolean wednesday;
	private boolean thursday;
	private boolean friday;
	private boolean saturday;
	private boolean sunday;
	private boolean using;
	// 颜色序号 1..8
	private int color;
	// 0 表示静音
	private long musicId;

	/**
	 * The day flags are passed by position, Monday first, and nothing checks them by name.
	 */
	public AlarmInfo(int id, int hour, int minute, boolean monday,
			boolean tuesday, boolean wednesday, boolean thursday,
			boolean friday, boolean saturday, boolean sunday, boolean using,
			int color, long musicId) {
		this.id = id;
		this.hour = hour;
		this.minute = minute;
		this.monday = monday;
		this.tuesday = tuesday;
		this.wednesday = wednesday;
		this.thursday = thursday;
		this.friday = friday;
		this.saturday = saturday;
		this.sunday = sunday;
		this.using = using;
		this.color = color;
		this.musicId = musicId;
	}

	public int getId() {
		return id;
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

	public boolean isMonday() {
		return monday;
	}

	public boolean isTuesday() {
		return tuesday;
	}

	public boolean isWednesday() {
		return wednesday;
	}

	public boolean isThursday() {
		return thursday;
	}

	public boolean isFriday() {
		return friday;
	}

	public boolean isSaturday() {
		return saturday;
	}

	public boolean isSunday() {
		return sunday;
	}

	public boolean isUsing() {
		return using;
	}

	public void setUsing(boolean using) {
		this.using = using;
	}

	public int getColor() {
		return color;
	}

	public long getMusicId() {
		return musicId;
	}

}

/*
 * Replaces the activity's repeatDays with the flags chosen in the week picker, then recolours the
 * day labels.
 */
package com.example.android.btled;

import com.example.android.view.WeekSelectListener;

class RepeatDaysListener implements WeekSelectListener {

	final TimingTurnonSetingTimeActivity activity;
	
	RepeatDaysListener(TimingTurnonSetingTimeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onWeekSelected(boolean[] days) {
		activity.repeatDays = days;
		activity.updateDayColors();
	}
}

/*
 * Copies each new minute-wheel value, 0 to 59, into the activity's minute field, which saveTiming
 * writes out.
 */
package com.example.android.btled;

import com.belbevio.wheel.widget.OnWheelChangedListener;
import com.belbevio.wheel.widget.WheelView;

class MinuteChangeListener implements OnWheelChangedListener {

	final TimingTurnonSetingTimeActivity activity;

	MinuteChangeListener(TimingTurnonSetingTimeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

		activity.minute = newValue;

	}
}

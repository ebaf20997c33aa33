/*
 * Copies each new hour-wheel value, 0 to 23, into the activity's hour field, which saveTiming
 * writes out.
 */
package com.example.android.btled;

import com.belbevio.wheel.widget.OnWheelChangedListener;
import com.belbevio.wheel.widget.WheelView;

class HourChangeListener implements OnWheelChangedListener {

	final TimingTurnonSetingTimeActivity activity;
	
	HourChangeListener(TimingTurnonSetingTimeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		activity.hour = newValue;
	}
}

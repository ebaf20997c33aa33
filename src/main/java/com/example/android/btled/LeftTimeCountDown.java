/*
 * Counts down to the next alarm and rewrites the activity's remaining-time label on each tick. It
 * hides the label when the count finishes.
 */
package com.example.android.btled;

import android.os.CountDownTimer;
import android.view.View;

import com.example.android.utils.TimeUtils;

class LeftTimeCountDown extends CountDownTimer {

	final TimmingActivity activity;
	
	LeftTimeCountDown(TimmingActivity activity,long millisUntilFinished, long countDownInterval) {
		super(millisUntilFinished, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {

		activity.leftTimeText.setVisibility(View.GONE);
	}

	@Override
	public void onTick(long millisUntilFinished) {

		// Truncates to whole seconds; for example, 65999 ms shows as 65 seconds.
		long seconds = millisUntilFinished / (1000);
		activity.leftTimeText.setText(TimeUtils.formatDuration((int)seconds) + " 开灯");
	}
}

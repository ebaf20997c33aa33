package com.example.android.btled;

import java.util.TimerTask;

/**
 * Clears the static MainActivity.exitArmed flag when the timer fires, then cancels that timer.
 */
class ResetFlagTask extends TimerTask {

    final MainActivity activity;

    ResetFlagTask(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        MainActivity.exitArmed = false;
        activity.exitTimer.cancel();
    }
}

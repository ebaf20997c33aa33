/*
 * Runnable that starts MainActivity and then finishes the splash screen, so Back does not return
 * to it.
 */
package com.example.android.btled;

import android.content.Intent;

class SplashNavigateTask implements Runnable {

    final SplashActivity activity;

    SplashNavigateTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}

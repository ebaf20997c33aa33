/*
 * Touch listener that works on the parent of LightControl.backlitSeekBar so the parent view does
 * not take over a drag on the bar.
 */
package com.example.android.btled;

import android.view.MotionEvent;
import android.view.View;

/**
 * While a finger is down on backlitSeekBar, the parent is kept from intercepting the gesture.
 */
class LightTouchListener implements View.OnTouchListener {

    final LightControl control;

    LightTouchListener(LightControl control) {
        this.control = control;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Setting the flag again on each move keeps it in force for the whole drag. Up and cancel
        // clear it so the parent handles later gestures normally.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                control.backlitSeekBar.getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                control.backlitSeekBar.getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                control.backlitSeekBar.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Returning false leaves the event unconsumed, so the seek bar's own touch handling still
        // runs.
        return false;
    }
}

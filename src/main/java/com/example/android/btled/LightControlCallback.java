/*
 * LED state listener that passes brightness changes to LightControl.updateColorPicker and
 * backlight changes to updateBacklitProgress.
 */
package com.example.android.btled;

import com.example.android.utils.LedStateListener;

class LightControlCallback implements LedStateListener {

    final LightControl control;

    LightControlCallback(LightControl control) {
        this.control = control;
    }

    @Override
    public void onBrightnessChanged() {
        control.updateColorPicker();
    }

    @Override
    public void onBacklitChanged() {
        control.updateBacklitProgress();
    }
}

package com.example.android.btled;

import com.example.android.utils.LightChangeListener;

/**
 * Forwards brightness and backlight changes to LightControl's update methods.
 */
class LightControlCallback implements LightChangeListener {

    final LightControl control;

    LightControlCallback(LightControl control) {
        this.control = control;
    }

    @Override
    public void onBrightnessChanged() {
        control.updateBrightness();
    }

    @Override
    public void onBacklitChanged() {
        control.updateBacklit();
    }
}

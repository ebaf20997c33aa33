/*
 * Callback receiving a wheel together with its old and new values.
 */
package com.belbevio.wheel.widget;

public interface OnWheelChangedListener {
    
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

package com.belbevio.wheel.widget;

/**
 * Callback receiving a wheel and the value selected on it.
 */
public interface OnWheelSelectedListener {
    
    void onSelected(WheelView wheel, int value);
}

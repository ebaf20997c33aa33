package com.belbevio.wheel.widget;

/**
 * Callbacks taking a wheel, one at scroll start, one at finish.
 */
public interface OnWheelScrollListener {
    
    void onScrollingStarted(WheelView wheel);
    
    void onScrollingFinished(WheelView wheel);
}

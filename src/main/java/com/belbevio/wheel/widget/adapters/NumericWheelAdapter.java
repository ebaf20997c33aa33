package com.belbevio.wheel.widget.adapters;

import android.content.Context;

/**
 * Wheel items for the numbers minValue..maxValue, shown through a format such as "%02d".
 */
public class NumericWheelAdapter {

    private int minValue;
    private int maxValue;
    private String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    /**
     * Item 0 is minValue. For example, with 0..59 and "%02d", item 5 gives "05".
     */
    public String getItemText(int index) {
        return String.format(format, minValue + index);
    }
}

package com.example.android.view;

/**
 * Receives the value passed from the OK button of TimePickerDialog.
 */
public interface OnTimeSelectedListener {
    
    public void onTimeSelected(int minutes);
}

package com.example.android.view;

/**
 * Receives the row index passed from the OK button of TimePickerDialog.
 */
public interface OnTimeSelectedListener {
    
    public void onTimeSelected(int index);
}

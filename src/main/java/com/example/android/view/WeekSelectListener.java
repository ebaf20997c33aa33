/*
 * Receives the seven day flags chosen in WeekPickerDialog, Monday first.
 */
package com.example.android.view;

public interface WeekSelectListener {
    void onWeekSelected(boolean[] results);
}

/*
 * Copies each snapped row index into the dialog's selected field, which OK later reports;
 * scroll-start events are ignored.
 */
package com.example.android.view;

import android.view.View;

class TimeSelectionListener implements VerticalSelectorListener {
    
    final TimePickerDialog dialog;
    
    TimeSelectionListener(TimePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollingStarted(VerticalScrollAutoSelector selector) {

    }

    @Override
    public void onItemSelected(VerticalScrollAutoSelector selector, View view, int position, int id) {
        dialog.selected = position;
    }
}

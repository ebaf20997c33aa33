package com.example.android.view;

/**
 * Called after OK is pressed on a RenameDialog.
 */
public interface RenameListener {
    
    public void onConfirm();
}

package com.example.android.view;

/**
 * Called after OK on a RenameDialog has saved a name.
 */
public interface RenameListener {
    
    public void onConfirm();
}

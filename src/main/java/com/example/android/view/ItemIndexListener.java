package com.example.android.view;

public interface ItemIndexListener {

    /**
     * Receives the colour (ARGB) picked on ColorPickView.
     */
    void onItemIndexSelected(int color);

}

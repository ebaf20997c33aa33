package com.example.android.view;

public interface ItemIndexListener {

    /**
     * Receives the chosen item index.
     */
    void onItemIndexSelected(int index);

}

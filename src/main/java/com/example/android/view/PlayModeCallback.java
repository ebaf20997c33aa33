/*
 * Receives which of the four play-mode rows was tapped in PlayModePopup.
 */
package com.example.android.view;

public interface PlayModeCallback {

    void onLoopSingle();

    void onLoopRandom();

    void onLoopList();

    void onNoLoopList();

}

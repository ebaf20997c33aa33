/*
 * Callback that carries the current scale factor each time it changes.
 */
package com.example.android.view;

public interface ScaleListener {

    void onScale(float currentScale);

}

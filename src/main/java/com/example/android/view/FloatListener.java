/*
 * Callback that carries a single float value each time it changes.
 */
package com.example.android.view;

public interface FloatListener {

    void onFloatChanged(float currentFloat);

}

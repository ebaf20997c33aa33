/*
 * Abstract item source giving count, item, id and view by index, plus how many rows fit on screen;
 * TimeAdapter implements it.
 */
package com.example.android.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter supplying item views to a VerticalScrollAutoSelector.
 */
public abstract class WheelAdapter {

    public abstract int getVisibleCount();

    public abstract View getView(int index, View view, ViewGroup parent);

    public abstract Object getItem(int index);

    public abstract int getCount();

    public abstract int getItemId(int index);
}

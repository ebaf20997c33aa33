/*
 * Callbacks from the selector: scrolling started, and an item snapped, with its view, index and
 * adapter id.
 */
package com.example.android.view;

import android.view.View;

public interface VerticalSelectorListener {
    
    public void onScrollingStarted(VerticalScrollAutoSelector selector);
    
    public void onItemSelected(VerticalScrollAutoSelector selector, View selectedItemView, int selectedIndex, int selectedId);
}

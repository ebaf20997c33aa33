/*
 * On ACTION_DOWN it lazily builds the selector's itemOffsets and records the current scroll
 * position in touchPoint. UP or CANCEL start a new SnapTask from that point, cancelling any
 * earlier task first. It always returns false, so the scroll view still handles the touch itself.
 */
package com.example.android.view;

import android.view.MotionEvent;
import android.view.View;

class TouchSnapListener implements View.OnTouchListener {
    
    final VerticalScrollAutoSelector selector;
    
    TouchSnapListener(VerticalScrollAutoSelector selector) {
        this.selector = selector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        // With no adapter or no items there is nothing to snap to.
        if (selector.adapter == null || selector.adapter.getCount() < 1) {
            return false;
            
        }
        switch (motionEvent.getAction()) {
        case MotionEvent.ACTION_MOVE:

            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            if (selector.snapTask == null) {
                selector.snapTask = new SnapTask(selector);
                selector.snapTask.execute(selector.touchPoint);
            } else {
                // Cancelling with interruption ends the old task's sleep, so only the newest task
                // can snap.
                selector.snapTask.cancel(true);
                selector.snapTask = new SnapTask(selector);
                selector.snapTask.execute(selector.touchPoint);
            }
            break;
        case MotionEvent.ACTION_DOWN:
            // Lazily compute the scroll offset of each item, spread evenly over the scroll range
            if (selector.itemOffsets == null) {
                int maxScrollY = selector.getMaxScrollY();
                int[] position = new int[2];
                selector.scrollView.getLocationOnScreen(position);
                int size = selector.getAdapter().getCount();
                selector.itemOffsets = new int[size];
                selector.itemOffsets[0] = 0;
                selector.itemOffsets[size - 1] = maxScrollY;
                // Fills the interior offsets evenly. Example: 5 items with maxScrollY 400 give 0,
                // 100, 200, 300, 400.
                for (int i = 0; i < size - 2; ++i) {
                    selector.itemOffsets[i + 1] = (int) ((i + 1.0f) * maxScrollY / (size - 1));
                }
            }
            selector.touchPoint.x = selector.scrollView.getScrollX();
            selector.touchPoint.y = selector.scrollView.getScrollY();
            break;
        }
        return false;
    }
}

/*
 * doInBackground polls the selector's scroll Y every 100 ms on a worker thread until two readings
 * match, then picks an item index. onPostExecute, on the UI thread, stores that index as
 * selectedIndex, smooth-scrolls to its offset and notifies the selector's listener. The task reads
 * the selector's scrollView, itemViews, adapter and itemOffsets. TouchSnapListener must have
 * filled itemOffsets on ACTION_DOWN before it executes the task with the recorded touch point.
 */
package com.example.android.view;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.widget.TextView;

import com.example.android.btled.R;

import java.util.concurrent.TimeUnit;

class SnapTask extends AsyncTask<Point, Void, Integer> {

        /**
         * Starts at -1, so the first poll only records a reading and a later equal one means
         * scrolling stopped.
         */
        private int lastScrollY = -1;
        
        final VerticalScrollAutoSelector selector;
        
        SnapTask(VerticalScrollAutoSelector selector) {
            this.selector = selector;
        }


        // Waits until scrolling stops, then picks the fully visible item closest to the scroll position
        protected Integer findSnapPosition(Point... params) {
            if (params != null && params.length >= 1) {
                
                Point screenCoordinate = params[0];
                int easedScrollY = selector.scrollView.getScrollY();
                // If the scroll Y equals the one recorded at ACTION_DOWN, as after a plain tap, no
                // snap happens and -1 is returned.
                if (easedScrollY != screenCoordinate.y) {
                    
                    while (true) {
                        int scrollY = selector.scrollView.getScrollY();
                        if (lastScrollY == scrollY) {
                            int index = -1;
                            for (int i = 0; i < selector.getAdapter().getCount(); ++i) {
                                Rect hitRect = new Rect();
                                boolean visible = selector.itemViews.get(i).getGlobalVisibleRect(hitRect);
                                int[] position = new int[2];
                                selector.itemViews.get(i).getLocationOnScreen(position);
                                if (visible) {
                                    // Counts as fully visible only when the visible rect is as
                                    // tall as the view.
                                    if (Math.abs(hitRect.top - hitRect.bottom) == selector.itemViews.get(i)
                                            .getHeight()) {
                                        if (index != -1) {
                                            // Keeps the item whose offset lies nearest scrollY,
                                            // replacing it only on a strictly smaller distance, so
                                            // ties keep the lower index. Example: offsets 0, 100,
                                            // 200 and scrollY 140 give distances 140, 40, 60, so
                                            // index 1 wins.
                                            if (Math.abs(selector.itemOffsets[index] - scrollY) > Math
                                                    .abs(selector.itemOffsets[i] - scrollY)) {
                                                index = i;
                                            }
                                        } else {
                                            index = i;
                                        }
                                    }
                                }
                            }
                            return index;
                        }
                        lastScrollY = scrollY;
                        try {
                            TimeUnit.MILLISECONDS.sleep(100);
                        } catch (InterruptedException e) {
                            // An interrupt, such as one from cancel(true), ends polling with -1.
                            return -1;
                        }
                    }
                }
            }
            return -1;
        }

        protected void onSnapResult(Integer result) {
            // -1 means no snap target, so the listener is told scrolling started instead.
            if (result != -1) {
                selector.selectedIndex = result;
                selector.scrollView.smoothScrollTo(selector.scrollView.getScrollX(), selector.itemOffsets[selector.selectedIndex]);
                if (selector.itemSelectedListener != null) {
                    // Dims every item first, then turns only the chosen item's text black; this
                    // happens only when a listener is set.
                    selector.dimItems(selector.itemViews);
                    selector.itemSelectedListener.onItemSelected(selector, selector.itemViews
                            .get(selector.selectedIndex), selector.selectedIndex, selector.adapter
                            .getItemId(selector.selectedIndex));
                    TextView msg = (TextView) selector.itemViews.get(selector.selectedIndex).findViewById(
                            R.id.tv_time_msg);
                    msg.setTextColor(Color.parseColor("#000000"));
                }
            } else {
                if (selector.itemSelectedListener != null) {
                    selector.itemSelectedListener.onScrollingStarted(selector);
                }
            }
        }
        
        @Override
        protected Integer doInBackground(Point... params) {
            // Runs on a worker thread, so the sleeping loop never blocks the UI.
            return findSnapPosition(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Runs on the UI thread, where scrolling and recoloring the views is allowed.
            onSnapResult(result);
        }
    }

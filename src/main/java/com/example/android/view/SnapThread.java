package com.example.android.view;

/**
 * Posted to the scroll view, so selector.layoutItems() runs later on the UI thread; it is never
 * started as a thread of its own.
 */
class SnapThread extends Thread {
    
    final VerticalScrollAutoSelector selector;

        SnapThread(VerticalScrollAutoSelector selector) {
        this.selector = selector;
    }
        
        @Override
        public void run() {
            selector.layoutItems();
        }
    }

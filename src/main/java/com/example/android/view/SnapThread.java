package com.example.android.view;

/**
 * Calls selector.layoutItems() on this new thread, not the starting one.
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

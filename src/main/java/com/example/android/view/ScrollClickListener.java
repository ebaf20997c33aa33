/*
 * Click handler that opens the menu of its ScrollView, whichever view was clicked.
 */
package com.example.android.view;

import android.view.View;

class ScrollClickListener implements View.OnClickListener {
    
    final ScrollView scrollView;
    
    ScrollClickListener(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onClick(View v) {
        scrollView.openMenu();
    }
}

/*
 * Click listener that opens SharkeSettingActivity from SharkeActivity, leaving the current screen
 * on the back stack.
 */
package com.example.android.btled;

import android.content.Intent;
import android.view.View;

class SharkeSettingClickListener implements View.OnClickListener {

    final SharkeActivity activity;

    SharkeSettingClickListener(SharkeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SharkeSettingActivity.class);
        activity.startActivity(intent);
    }
}

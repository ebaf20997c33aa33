/*
 * Handler bound to SharkeActivity whose handleMessage only defers to the base Handler.
 */
package com.example.android.btled;

import android.os.Handler;
import android.os.Message;

class SharkeHandler extends Handler {

    final SharkeActivity activity;

    SharkeHandler(SharkeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}

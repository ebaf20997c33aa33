/*
 * Full-screen progress view that keeps its latest instance in the static field activity. It cannot
 * be dismissed by touches outside its window.
 */
package com.example.android.btled;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

public class ProgressActivity extends Activity {
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.progress_activity);
        // Overwritten by each new instance and never cleared in this class.
        activity = this;
        setFinishOnTouchOutside(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("com.example.android.btled.ProgressActivity",
                "ProgressActivity onPause()");
    }
}

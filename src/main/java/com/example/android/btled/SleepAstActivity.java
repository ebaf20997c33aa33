/*
 * Runs only the base onCreate and sets no layout.
 */
package com.example.android.btled;

import android.app.Activity;
import android.os.Bundle;

public class SleepAstActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}

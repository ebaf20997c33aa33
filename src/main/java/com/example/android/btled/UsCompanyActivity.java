/*
 * Shows the about-us screen without a title bar, and its back button closes the activity.
 */
package com.example.android.btled;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * 关于我们
 */
public class UsCompanyActivity extends Activity implements View.OnClickListener {
	private Button backButton;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_us_company_back:
			// 顶部返回按钮
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.us_company_activity);
		backButton = (Button) findViewById(R.id.btn_us_company_back);
		backButton.setOnClickListener(this);
	}
}

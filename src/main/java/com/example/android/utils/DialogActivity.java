/*
 * Dialog-style activity that shows a title and message from its launch intent and closes on the OK
 * button. Afterwards it opens the music detail screen when the intent's isPlaying flag was true.
 */
package com.example.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.example.android.btled.R;
import com.example.android.music.MusicDetailActivity;

public class DialogActivity extends Activity implements View.OnClickListener {

	private TextView titleView;
	private TextView messageView;
	private Button okButton;
	private boolean startMusic;
	private Handler handler = new DialogMessageHandler(this);

	private void initViews() {

		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		// 获取屏幕宽、高用
		Display display = getWindowManager().getDefaultDisplay();
		int currWidth = display.getWidth();
		int currHeight = display.getHeight();
		// Window sized from the display: 1080 by 1920 gives 972 by 480.
		params.width = (int) (currWidth * 0.9);// 宽度设置为屏幕的0.9
		params.height = (int) (currHeight * 0.25);// 高度设置为屏幕的0.25
		this.getWindow().setAttributes(params); // 设置生效

		okButton = (Button) findViewById(R.id.btn_ok_finish);
		okButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_dialog_activity_title);
		messageView = (TextView) findViewById(R.id.tv_dialog_activity_message);
	}

	/**
	 * 设置对话框上的文本数
	 * 
	 * @param title
	 * @param message
	 */
	private void setTexts(String title, String message) {
		// Null or empty strings keep the text the layout already defines.
		if (title != null&&!"".equals(title)) {
			titleView.setText(title);
		}
		if (message != null&&!"".equals(message)) {
			messageView.setText(message);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok_finish:// 完成后退出
			// finish only marks the activity to close, so starting MusicDetailActivity afterwards
			// still works from here.
			finish();
			if (startMusic) {
				Intent intent = new Intent(GlobalApplication.getAppContext(),
						MusicDetailActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which in turn must come before initViews looks up the
		// views.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_activity);
		// Touches outside the window do not dismiss it.
		setFinishOnTouchOutside(false);

		initViews();

		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		String message = intent.getStringExtra("message");
		// isPlaying defaults to false, so a missing extra means no music screen.
		startMusic = intent.getBooleanExtra("isPlaying", false);
		setTexts(title, message);

	}

}

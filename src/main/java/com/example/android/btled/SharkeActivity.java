/*
 * Shake screen. It starts ServiceSharke if it is not already running and stops it on destroy only
 * when this instance started it. On each resume it reads "sharke_mode" from the "data_msg"
 * preferences and shows the label for modes 0 to 5. Its frame animation is kept in a static field
 * so restartAnimation can be called without an instance.
 */
package com.example.android.btled;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.android.sharke.ServiceSharke;
import com.example.android.utils.TimeUtils;

public class SharkeActivity extends Activity {
	private ImageView animationView;
	/**
	 * Static so restartAnimation can reach it; it stays null until the first onCreate.
	 */
	private static AnimationDrawable animationDrawable;
	private Button settingButton;
	private TextView settingMsgView;
	private SharedPreferences dataPrefs;
	private SharedPreferences bluetoothPrefs;
	private Intent serviceIntent;
	private Handler handler = new SharkeHandler(this);

	
	private void updateModeText(int mode) {
		// Values outside 0 to 5 leave the current text unchanged.
		switch (mode) {
		case 0:
			settingMsgView.setText("\u5f00/\u5173\u706f");
			break;
		case 1:
			settingMsgView.setText("\u5f00/\u5173\u80cc\u666f\u706f");
			break;
		case 2:
			settingMsgView.setText("\u968f\u673a\u989c\u8272");
			break;
		case 3:
			settingMsgView.setText("\u64ad\u653e/\u6682\u505c");
			break;
		case 4:
			settingMsgView.setText("\u4e0b\u4e00\u66f2");
			break;
		case 5:
			settingMsgView.setText("\u4e0a\u4e00\u66f2");
			break;
		default:
			break;
		}
	}

	public static void restartAnimation() {
		// The null check lets callers use this before any instance has been created.
		if (animationDrawable != null) {
			animationDrawable.stop();
			animationDrawable.start();
		}
	}
	public static void clearState(){

	}

	public void findViews() {
		animationView = (ImageView) findViewById(R.id.animationIV);
		settingButton = (Button) findViewById(R.id.btn_sharke_setting);
		settingMsgView = (TextView) findViewById(R.id.tv_sharke_setting_msg);
		settingButton.setOnClickListener(new SharkeSettingClickListener(this));
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharke_layout);
		bluetoothPrefs = getSharedPreferences("bluetooth_message", MODE_PRIVATE);
		dataPrefs = getSharedPreferences("data_msg", MODE_PRIVATE);
		findViews();
		// The image resource is an animation list, so getDrawable returns the AnimationDrawable
		// stored below.
		animationView.setImageResource(R.anim.sharke_ani);
		animationDrawable = (AnimationDrawable) animationView.getDrawable();
		boolean running = TimeUtils.isServiceRunning(this,
				"com.example.android.sharke.ServiceSharke");
		if (!running) {
			// serviceIntent is only set when this instance starts the service, which lets
			// onDestroy leave alone a service started elsewhere.
			serviceIntent = new Intent(this, ServiceSharke.class);
			startService(serviceIntent);
		}
	}

	@Override
	protected void onDestroy() {
		if (serviceIntent != null) {
			stopService(serviceIntent);
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Defaults to mode 0 when the key has never been written.
		int mode = dataPrefs.getInt("sharke_mode", 0);
		updateModeText(mode);
	}


	@Override
	protected void onStop() {
		super.onStop();
	}

}

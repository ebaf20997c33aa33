/*
 * Lets the user pick one of six shake modes, numbered 0 to 5, and stores the choice as
 * "sharke_mode" in the "data_msg" preferences. onCreate finds the views first and then loads the
 * saved mode. Each click on a mode row sets mode, saves it and redraws the icons, so that exactly
 * one icon shows its on image.
 */
package com.example.android.btled;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class SharkeSettingActivity extends Activity implements OnClickListener {

	private Button backButton;

	private RelativeLayout musicPlayLayout, musicNextLayout, musicPreLayout,
			randomColorLayout, lightLayout, lightBgLayout;

	private ImageView lightIcon, lightBgIcon, randomColorIcon, musicPlayIcon,
			musicNextIcon, musicPreIcon;

	private SharedPreferences prefs;

	/**
	 * Index of the selected row: 0 light, 1 light_bg, 2 random_color, 3 music_play, 4 music_next,
	 * 5 music_pre. The same mapping is used in onClick and updateIcons.
	 */
	private int mode;

	private void loadMode() {
		prefs = getSharedPreferences("data_msg", MODE_PRIVATE);
		// With nothing saved, the mode starts at 0, the light row.
		mode = prefs.getInt("sharke_mode", 0);
		updateIcons(mode);
	}

	private void updateIcons(int mode) {
		// Every icon is reset to its off image first, which clears the previous selection before
		// one icon is switched on.
		lightIcon.setImageResource(R.drawable.sharke_light_off_v1);
		lightBgIcon.setImageResource(R.drawable.sharke_light_bg_off);
		randomColorIcon.setImageResource(R.drawable.sharke_random_color_off);
		musicPlayIcon.setImageResource(R.drawable.sharke_music_play_off);
		musicNextIcon.setImageResource(R.drawable.sharke_music_next_off);
		musicPreIcon.setImageResource(R.drawable.sharke_music_pre_of);
		switch (mode) {
		case 0:
			lightIcon.setImageResource(R.drawable.sharke_light_on_v1);
			break;
		case 1:
			lightBgIcon.setImageResource(R.drawable.sharke_light_bg_on);
			break;
		case 2:
			randomColorIcon.setImageResource(R.drawable.sharke_random_color_on);
			break;
		case 3:
			musicPlayIcon.setImageResource(R.drawable.sharke_music_play_on);
			break;
		case 4:
			musicNextIcon.setImageResource(R.drawable.sharke_music_next_on);
			break;
		case 5:
			musicPreIcon.setImageResource(R.drawable.sharke_music_pre_onn);
			break;
		// A stored value outside 0 to 5 lights the same icon as mode 0, but the number itself is
		// kept as loaded.
		default:
			lightIcon.setImageResource(R.drawable.sharke_light_on_v1);
			break;
		}
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.btn_sharke_setting_back);
		lightLayout = (RelativeLayout) findViewById(R.id.rl_sharke_setting_light);
		lightBgLayout = (RelativeLayout) findViewById(R.id.rl_sharke_setting_light_bg);
		randomColorLayout = (RelativeLayout) findViewById(R.id.rl_sharke_setting_random_color);
		musicPlayLayout = (RelativeLayout) findViewById(R.id.rl_sharke_setting_music_play);
		musicNextLayout = (RelativeLayout) findViewById(R.id.rl_sharke_setting_music_next);
		musicPreLayout = (RelativeLayout) findViewById(R.id.rl_sharke_setting_music_pre);
		lightIcon = (ImageView) findViewById(R.id.iv_light_icon);
		lightBgIcon = (ImageView) findViewById(R.id.iv_light_bg);
		randomColorIcon = (ImageView) findViewById(R.id.iv_random_color_icon);
		musicPlayIcon = (ImageView) findViewById(R.id.iv_music_play_icon);
		musicNextIcon = (ImageView) findViewById(R.id.iv_music_next_icon);
		musicPreIcon = (ImageView) findViewById(R.id.iv_music_pre_icon);

		backButton.setOnClickListener(this);
		lightBgLayout.setOnClickListener(this);
		lightLayout.setOnClickListener(this);
		randomColorLayout.setOnClickListener(this);
		musicPlayLayout.setOnClickListener(this);
		musicNextLayout.setOnClickListener(this);
		musicPreLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sharke_setting_back:
			finish();
			break;
		case R.id.rl_sharke_setting_light:
			mode = 0;
			break;
		case R.id.rl_sharke_setting_light_bg:
			mode = 1;
			break;
		case R.id.rl_sharke_setting_random_color:
			mode = 2;
			break;
		case R.id.rl_sharke_setting_music_play:
			mode = 3;
			break;
		case R.id.rl_sharke_setting_music_next:
			mode = 4;
			break;
		case R.id.rl_sharke_setting_music_pre:
			mode = 5;
			break;
		default:
			break;
		}
		// Runs after every click, including back and ids not listed above, so the current mode is
		// rewritten even when it has not changed. commit writes before returning.
		Editor editor = prefs.edit();
		editor.putInt("sharke_mode", mode);
		editor.commit();
		updateIcons(mode);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView adds content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sharke_setting_activity);
		// initViews must come before loadMode, because updateIcons sets images on the icon fields
		// that initViews fills.
		initViews();
		loadMode();
	}
}

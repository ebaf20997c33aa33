/*
 * Edits one timed turn-on: the hour and minute wheels, seven repeat-day flags, a light-colour
 * radio group and a music track. The intent's "mark" chooses the save: 1 inserts a new row, and 2
 * updates the row of the passed "time_data" AlarmInfo. The wheel listeners and the week picker
 * write straight into the hour, minute and repeatDays fields. On OK, the checked colour becomes an
 * index, saveTiming writes to the WEEKTIME table, AlamService is started and the screen closes.
 */
package com.example.android.btled;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.android.alarm.AlarmInfo;
import com.example.android.music.MusicLoader;
import com.example.android.music.MusicLoader.MusicInfo;
import com.example.android.service.AlamService;
import com.example.android.utils.WeekTimeDbHelper;
import com.example.android.view.WeekPickerDialog;
import com.belbevio.wheel.widget.WheelView;
import com.belbevio.wheel.widget.adapters.NumericWheelAdapter;

import java.util.Iterator;
import java.util.List;

public class TimingTurnonSetingTimeActivity extends Activity implements
		OnClickListener {

	private LinearLayout pickerContainer;

	private WheelView hourPicker;

	private WheelView minutePicker;

	private Button backButton, okButton;

	/**
	 * The timing passed as "time_data"; null when the intent carries none.
	 */
	private AlarmInfo timingData;

	/**
	 * Both start at 0 and change only through HourChangeListener and MinuteChangeListener.
	 */
	int hour, minute;

	/**
	 * Index 0 is Monday through 6 Sunday, matching the column order in saveTiming and the labels
	 * in updateDayColors. RepeatDaysListener replaces the whole array.
	 */
	boolean[] repeatDays = new boolean[] { true, true, true, true, true, true,
			true };

	private TextView mondayText, tuesdayText, wednesdayText, thursdayText,
			fridayText, saturdayText, sundayText;

	private RelativeLayout repeatLayout;

	private RadioGroup lightGroup;

	private RelativeLayout musicLayout;

	private TextView musicText;

	/**
	 * Colour index from colorIndexOf, 1 to 8, or 0 when no listed button is checked.
	 */
	private int color;

	/**
	 * Stays 0 unless set from the stored timing or from the music picker result.
	 */
	private long musicId;
	/**
	 * 1新建2编辑
	 */
	private int mark;

	private List<MusicInfo> musicList;

	/**
	 * Maps a radio button id to the stored colour index, white 1 through purple 8. Any other id,
	 * including -1 when nothing is checked, gives 0. checkLight does the reverse mapping.
	 */
	private int colorIndexOf(int id) {
		int index = 0;
		switch (id) {
		case R.id.timing_turnon_light_white:
			index = 1;
			break;
		case R.id.timing_turnon_light_red:
			index = 2;
			break;
		case R.id.timing_turnon_light_orange:
			index = 3;
			break;
		case R.id.timing_turnon_light_yellow:
			index = 4;
			break;
		case R.id.timing_turnon_light_green:
			index = 5;
			break;
		case R.id.timing_turnon_light_spring:
			index = 6;
			break;
		case R.id.timing_turnon_light_blue:
			index = 7;
			break;
		case R.id.timing_turnon_light_purple:
			index = 8;
			break;
		default:
			break;
		}
		return index;
	}

	private void initViews() {
		pickerContainer = (LinearLayout) findViewById(R.id.ll_time_picker_listview_container);
		hourPicker = (WheelView) findViewById(R.id.lv_timing_trnon_hour_picker);
		// Two-digit labels, so 7 shows as "07". The wheel is cyclic, so scrolling past 23 wraps to
		// 00.
		hourPicker.setViewAdapter(new NumericWheelAdapter(this, 0, 23, "%02d"));
		hourPicker.setCyclic(true);
		minutePicker = (WheelView) findViewById(R.id.lv_timing_trnon_min_picker);
		// The minute wheel works the same way, over 0 to 59.
		minutePicker.setViewAdapter(new NumericWheelAdapter(this, 0, 59, "%02d"));
		minutePicker.setCyclic(true);
		backButton = (Button) findViewById(R.id.timing_turnon_time_picker_back);
		backButton.setOnClickListener(this);
		okButton = (Button) findViewById(R.id.timing_turnon_time_ok);
		okButton.setOnClickListener(this);
		repeatLayout = (RelativeLayout) findViewById(R.id.rl_timing_turnon_repeat_setting);
		repeatLayout.setOnClickListener(this);
		lightGroup = (RadioGroup) findViewById(R.id.timing_turnon_light_setting);
		musicLayout = (RelativeLayout) findViewById(R.id.rl_timing_turnon_music_setting);
		musicLayout.setOnClickListener(this);
		musicText = (TextView) findViewById(R.id.timing_turnon_music_msg);
		mondayText = (TextView) findViewById(R.id.timing_turnon_repeat_monday);
		tuesdayText = (TextView) findViewById(R.id.timing_turnon_repeat_tuesday);
		wednesdayText = (TextView) findViewById(R.id.timing_turnon_repeat_wednesday);
		thursdayText = (TextView) findViewById(R.id.timing_turnon_repeat_thursday);
		fridayText = (TextView) findViewById(R.id.timing_turnon_repeat_firday);
		saturdayText = (TextView) findViewById(R.id.timing_turnon_repeat_saturday);
		sundayText = (TextView) findViewById(R.id.timing_turnon_repeat_sunday);
		hourPicker.addChangingListener(new HourChangeListener(this));

		minutePicker.addChangingListener(new MinuteChangeListener(this));
	}

	/**
	 * With mark 2 and timing data, updates the row whose _id matches and leaves its isusing value
	 * alone. With mark 1, inserts a new row marked isusing true. Any other case, such as mark 0 or
	 * mark 2 without timing data, writes nothing. Booleans are stored as 1 or 0, which
	 * TimmingActivity.isActive reads back.
	 */
	private void saveTiming(SQLiteDatabase db) {
		if (timingData != null && mark == 2) {
			ContentValues cv = new ContentValues();
			cv.put("hour", hour);
			cv.put("min", minute);
			cv.put("monday", repeatDays[0]);
			cv.put("tuesday", repeatDays[1]);
			cv.put("wednesday", repeatDays[2]);
			// The column is spelled "thurday" here and in TimmingActivity's query, so the two must
			// stay in step.
			cv.put("thurday", repeatDays[3]);
			cv.put("friday", repeatDays[4]);
			cv.put("saturday", repeatDays[5]);
			cv.put("sunday", repeatDays[6]);
			cv.put("color", color);
			cv.put("music", musicId);
			db.update("WEEKTIME", cv, " _id = ? ",
					new String[] { String.valueOf(timingData.getId()) });
		} else if (mark == 1) {
			ContentValues cv = new ContentValues();
			cv.put("hour", hour);
			cv.put("min", minute);
			cv.put("monday", repeatDays[0]);
			cv.put("tuesday", repeatDays[1]);
			cv.put("wednesday", repeatDays[2]);
			cv.put("thurday", repeatDays[3]);
			cv.put("friday", repeatDays[4]);
			cv.put("saturday", repeatDays[5]);
			cv.put("sunday", repeatDays[6]);
			cv.put("isusing", true);
			cv.put("color", color);
			cv.put("music", musicId);
			db.insert("WEEKTIME", null, cv);
		}
	}

	/**
	 * Gives each day label the highlight colour when its repeatDays flag is set and black
	 * otherwise, using the Monday-first index. It is called at create, after stored days load, and
	 * from RepeatDaysListener.
	 */
	final void updateDayColors() {

		if (repeatDays[0]) {
			mondayText.setTextColor(Color.parseColor("#5D8DEE"));
		} else {
			mondayText.setTextColor(Color.parseColor("#000000"));
		}

		if (repeatDays[1]) {
			tuesdayText.setTextColor(Color.parseColor("#5D8DEE"));
		} else {
			tuesdayText.setTextColor(Color.parseColor("#000000"));
		}

		if (repeatDays[2]) {
			wednesdayText.setTextColor(Color.parseColor("#5D8DEE"));
		} else {
			wednesdayText.setTextColor(Color.parseColor("#000000"));
		}

		if (repeatDays[3]) {
			thursdayText.setTextColor(Color.parseColor("#5D8DEE"));
		} else {
			thursdayText.setTextColor(Color.parseColor("#000000"));
		}

		if (repeatDays[4]) {
			fridayText.setTextColor(Color.parseColor("#5D8DEE"));
		} else {
			fridayText.setTextColor(Color.parseColor("#000000"));
		}

		if (repeatDays[5]) {
			saturdayText.setTextColor(Color.parseColor("#5D8DEE"));
		} else {
			saturdayText.setTextColor(Color.parseColor("#000000"));
		}

		if (repeatDays[6]) {
			sundayText.setTextColor(Color.parseColor("#5D8DEE"));
		} else {
			sundayText.setTextColor(Color.parseColor("#000000"));
		}

	}

	/**
	 * Checks the radio button for the stored colour index, the reverse of colorIndexOf. Index 0,
	 * or any value outside 1 to 8, leaves the group as it is. This is only called after timingData
	 * has been checked as non-null.
	 */
	private void checkLight() {
		switch (timingData.getColor()) {
		case 1:
			lightGroup.check(R.id.timing_turnon_light_white);
			break;
		case 2:
			lightGroup.check(R.id.timing_turnon_light_red);
			break;
		case 3:
			lightGroup.check(R.id.timing_turnon_light_orange);
			break;
		case 4:
			lightGroup.check(R.id.timing_turnon_light_yellow);
			break;
		case 5:
			lightGroup.check(R.id.timing_turnon_light_green);
			break;
		case 6:
			lightGroup.check(R.id.timing_turnon_light_spring);
			break;
		case 7:
			lightGroup.check(R.id.timing_turnon_light_blue);
			break;
		case 8:
			lightGroup.check(R.id.timing_turnon_light_purple);
			break;
		default:
			break;
		}
	}

	/**
	 * Without timing data, the label gets the fixed no-music text and musicId stays 0. Otherwise
	 * musicId takes the stored id, and the label takes the title of the loaded track with that id.
	 * If several tracks match, the last one wins; if none match, the label keeps its layout text.
	 */
	private void showMusic() {
		if (timingData == null) {
			musicText.setText("静音");
		} else {
			musicId = timingData.getMusicId();
			for (Iterator<MusicInfo> iterator = musicList.iterator(); iterator.hasNext();) {
				MusicInfo m = iterator.next();
				if (m.getId() == timingData.getMusicId()) {
					musicText.setText(m.getTitle());
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the music picker started from onClick, and only result code 6 carries
		// a choice. The id falls back to 0 if the extra is missing, and any other result leaves
		// musicId and the label unchanged.
		if (requestCode == 1 && resultCode == 6) {
			musicId = data.getLongExtra("music_id", 0L);
			String name = data.getStringExtra("music_name");
			musicText.setText(name);
			Log.i("com.example.android.btled.TimingTurnonSetingTimeActivity",
					"返回的id=" + musicId);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.timing_turnon_time_picker_back:
			finish();
			break;
		case R.id.rl_timing_turnon_repeat_setting:
			// The dialog gets the current flags and reports the new ones through
			// RepeatDaysListener.
			new WeekPickerDialog(this, repeatDays, new RepeatDaysListener(this))
					.show();
			break;
		case R.id.rl_timing_turnon_music_setting:
			intent = new Intent(this, MusicSelectActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.timing_turnon_time_ok:
			// The colour is read only at this point, so both checkLight's preselection and any
			// later user change end up in color.
			color = colorIndexOf(lightGroup.getCheckedRadioButtonId());
			WeekTimeDbHelper helper = new WeekTimeDbHelper(this);
			SQLiteDatabase writableDatabase = helper.getWritableDatabase();
			saveTiming(writableDatabase);
			// The database is closed right after the write and before the service starts.
			writableDatabase.close();
			startService(new Intent(this, AlamService.class));
			finish();

			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.timing_turnon_time_picker);
		// Loaded before showMusic, which searches this list by id.
		musicList = MusicLoader.getInstance().getMusicList();
		timingData = (AlarmInfo) getIntent().getSerializableExtra("time_data");
		// mark falls back to 0 when absent, and saveTiming then writes nothing.
		mark = getIntent().getIntExtra("mark", 0);
		// initViews must run before updateDayColors and showMusic, since both use the views it
		// finds.
		initViews();
		updateDayColors();
		showMusic();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs once, so returning from music selection keeps the days, colour and time the user
		// chose. Until a wheel moves, the stored time is shown.
		if (timingData != null && mark == 2) {
			repeatDays[0] = timingData.isMonday();
			repeatDays[1] = timingData.isTuesday();
			repeatDays[2] = timingData.isWednesday();
			repeatDays[3] = timingData.isThursday();
			repeatDays[4] = timingData.isFriday();
			repeatDays[5] = timingData.isSaturday();
			repeatDays[6] = timingData.isSunday();
			updateDayColors();
			// A wheel value of 0 counts as unset, so hour 0 falls back to the stored hour. For
			// example, a stored 07:30 with untouched wheels shows 07:30.
			hourPicker.setCurrentItem(hour > 0 ? hour : timingData.getHour());
			minutePicker.setCurrentItem(minute > 0 ? minute : timingData.getMinute());
			checkLight();
		}
	}

}

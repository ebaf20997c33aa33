/*
 * Lists the saved timed turn-ons from the WEEKTIME table and shows a countdown to the next alarm.
 * onCreate binds AlamService, starting it first if it is not running. Once AlarmServiceConnection
 * sets alarmService, refreshLeftTime asks it for the next alarm and runs LeftTimeCountDown. Each
 * onResume reloads the rows, rebuilds the adapter and restarts the countdown, so changes saved in
 * TimingTurnonSetingTimeActivity show on return.
 */
package com.example.android.btled;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.android.alarm.AlarmInfo;
import com.example.android.service.AlamService;
import com.example.android.timing.TimingAdapter;
import com.example.android.utils.TimeUtils;
import com.example.android.utils.WeekTimeDbHelper;

import java.util.ArrayList;
import java.util.List;

public class TimmingActivity extends Activity implements OnClickListener {

	private Button addButton, backButton;

	/**
	 * Package-private so LeftTimeCountDown can update and hide it.
	 */
	TextView leftTimeText;

	private List<AlarmInfo> timingList;

	ListView listView;

	TimingAdapter adapter;

	/**
	 * Null until the service connection delivers it, and set back to null when the connection is
	 * lost.
	 */
	AlamService alarmService;

	private ServiceConnection connection = new AlarmServiceConnection(this);

	/**
	 * The only running countdown; it is replaced on each refresh and cancelled in onDestroy.
	 */
	private CountDownTimer countDown;

	private void bindAlarmService() {
		// Starting the service explicitly, and not only binding it, means its lifetime is not tied
		// to this binding alone.
		final boolean running = TimeUtils.isServiceRunning(this,
				"com.example.android.service.AlamService");
		Intent service = new Intent(this, AlamService.class);
		if (!running)
			startService(service);
		bindService(service, connection, Context.BIND_AUTO_CREATE);
	}

	private void showTimings(List<AlarmInfo> timings) {
		adapter = new TimingAdapter(this, timings);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new TimingItemClickListener(this));
		listView.setOnItemLongClickListener(new TimingItemLongClickListener(
				this));
	}

	/**
	 * Cancels any previous countdown first, so a replaced timer stops writing the label. While
	 * alarmService is null nothing else happens. A result of 0 from getMillisUntil hides the
	 * label; any other value starts a countdown ticking every 1000 ms. For example, 90000 ms left
	 * counts down from 90 seconds.
	 */
	final void refreshLeftTime() {
		if (countDown != null)
			countDown.cancel();
		if (alarmService != null) {
			long millisUntil = TimeUtils.getMillisUntil(alarmService.findNextAlarm());
			if (millisUntil == 0) {
				leftTimeText.setVisibility(View.GONE);
			} else {
				leftTimeText.setVisibility(View.VISIBLE);
				countDown = new LeftTimeCountDown(this, millisUntil, 1000);
				countDown.start();
			}
		}
	}

	/**
	 * Reads every WEEKTIME row, in query order, into an AlarmInfo. The integer day and isusing
	 * flags go through isActive. The cursor and database are closed before returning, and an empty
	 * table gives an empty list.
	 */
	private List<AlarmInfo> loadTimings() {
		SQLiteDatabase db = new WeekTimeDbHelper(this).getReadableDatabase();
		Cursor cursor = db.query("WEEKTIME",
				new String[] { "_id", "hour",
						"min", "monday",
						"tuesday", "wednesday",
						"thurday", "friday",
						"saturday", "sunday",
						"isusing", "color",
						"music" }, null, null, null, null,
				null);
		List<AlarmInfo> timing = new ArrayList<>();
		int id, hour, minute, mon, tues, wed, thurs, fri, sat, sun, using, color;
		long music;
		while (cursor.moveToNext()) {
			id = cursor.getInt(cursor.getColumnIndex("_id"));
			hour = cursor.getInt(cursor.getColumnIndex("hour"));
			minute = cursor.getInt(cursor.getColumnIndex("min"));
			mon = cursor.getInt(cursor.getColumnIndex("monday"));
			tues = cursor.getInt(cursor.getColumnIndex("tuesday"));
			wed = cursor.getInt(cursor
					.getColumnIndex("wednesday"));
			thurs = cursor.getInt(cursor
					.getColumnIndex("thurday"));
			fri = cursor.getInt(cursor.getColumnIndex("friday"));
			sat = cursor
					.getInt(cursor.getColumnIndex("saturday"));
			sun = cursor.getInt(cursor.getColumnIndex("sunday"));
			using = cursor.getInt(cursor
					.getColumnIndex("isusing"));
			color = cursor.getInt(cursor.getColumnIndex("color"));
			music = cursor.getLong(cursor
					.getColumnIndex("music"));
			timing.add(new AlarmInfo(id, hour, minute, isActive(mon),
					isActive(tues), isActive(wed), isActive(thurs),
					isActive(fri), isActive(sat), isActive(sun),
					isActive(using), color, music));
		}
		cursor.close();
		db.close();
		return timing;
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.btn_timing_turnon_back);
		backButton.setOnClickListener(this);
		addButton = (Button) findViewById(R.id.btn_timing_turnon_add);
		addButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lv_timing_turnon_saved_time);
		leftTimeText = (TextView)findViewById(R.id.timing_onoff_left_time_msg);
	}

	/**
	 * Only exactly 1 counts as true; 0 and any other value give false.
	 */
	public boolean isActive(int value) {
		return value == 1;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_timing_turnon_back:
			// Handled the same way as the system back key.
			onBackPressed();
			break;
		case R.id.btn_timing_turnon_add:
			intent = new Intent(this, TimingTurnonSetingTimeActivity.class);
			// mark 1 makes the editor insert a new row. No time_data is passed, so every field
			// starts at its default.
			intent.putExtra("mark", 1);

			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.timing_turnon_light);
		initViews();
		// Binding happens once here, and the matching unbind is in onDestroy.
		bindAlarmService();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the ticks so they no longer touch the label after the activity is destroyed.
		if (countDown != null)
			countDown.cancel();
		unbindService(connection);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, which picks up rows added or edited in other screens.
		timingList = loadTimings();
		showTimings(timingList);
		refreshLeftTime();
	}
}

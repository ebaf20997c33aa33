/*
 * List adapter for saved timings. Each AlarmInfo in items is shown as a zero-padded time with an
 * on/off switch and a delete button. The items list is shared with the caller and changed in place
 * by ConfirmDeleteListener and ToggleListener. Those listeners persist their changes to the
 * WEEKTIME table through deleteItem and updateStatus. Row views are recycled through ViewHolder
 * tags.
 */
package com.example.android.timing;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.android.alarm.AlarmInfo;
import com.example.android.btled.R;
import com.example.android.service.AlamService;
import com.example.android.utils.WeekTimeDbHelper;

import java.util.List;

public class TimingAdapter extends BaseAdapter {
	Context context;
	List<AlarmInfo> items;
	private WeekTimeDbHelper dbHelper;

	public List<AlarmInfo> getItems() {
		return items;
	}

	/**
	 * Pads each part to two digits: hour 7 and min 5 give "07:05", while 14 and 30 give "14:30".
	 * There is no range check.
	 */
	private String formatTime(int hour, int min) {
		String time = "";
		if (hour < 10) {
			time += "0" + hour;
		} else {
			time += hour;
		}
		if (min < 10) {
			time += ":0" + min;
		} else {
			time += ":" + min;
		}
		return time;
	}

	public TimingAdapter(Context context, List<AlarmInfo> items) {
		this.context = context;
		this.items = items;
		dbHelper = new WeekTimeDbHelper(context);

	}

	/**
	 * 删除一项
	 * 
	 * @param item
	 */
	public void deleteItem(AlarmInfo item) {
		// Deletes by the item's database id, not its list position; the caller removes it from the
		// list. The database is opened and closed on each call.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("WEEKTIME", "_id = ? ",
				new String[]{String.valueOf(item.getId())});
		db.close();
	}
	/**
	 * 更新开关状态
	 * @param isUsed
	 * @param item
	 */
	public void updateStatus(boolean isUsed, AlarmInfo item){
		SQLiteDatabase db  = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// The Boolean is bound by SQLite as 1 or 0.
		values.put("isusing", isUsed);
		db.update("WEEKTIME", values, " _id = ?", new String[]{String.valueOf(item.getId())});
		db.close();
		// As after a save in the editor, AlamService sets the alarm for the timings now on.
		context.startService(new Intent(context, AlamService.class));
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The id is just the position, so it shifts after a deletion; the database id comes from
	 * getId.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row reuses the holder stored in its tag and skips the lookups.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.timing_turnon_saved_item, null);
			holder = new ViewHolder(this);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.timing_turnon_item_icon);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.timing_turnon_saved_item_time);
			holder.switchButton = (Button) convertView
					.findViewById(R.id.timing_turnon_item_isuse);
			holder.deleteButton = (Button) convertView
					.findViewById(R.id.timing_turnon_saveed_item_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AlarmInfo info = items.get(position);

		String timeString = formatTime(info.getHour(), info.getMinute());
		holder.timeText.setText(timeString);
		if (info.isUsing()) {
			holder.switchButton.setBackgroundResource(R.drawable.switch_time_on);
			holder.icon.setImageResource(R.drawable.ic_lamp_blue);
		} else {
			holder.switchButton
					.setBackgroundResource(R.drawable.switch_time_off);
			holder.icon.setImageResource(R.drawable.ic_lamp_gray);
		}

		// Non-focusable buttons let the ListView row still receive item clicks. New listeners are
		// set on every bind so a recycled row acts on the item it now shows.
		holder.switchButton.setFocusable(false);
		holder.deleteButton.setFocusable(false);
		// 开关定时器点击事件
		holder.switchButton.setOnClickListener(new ToggleListener(this,holder, info));
		// 删除定时器事件
		holder.deleteButton.setOnClickListener(new DeleteItemListener(this,info));
		return convertView;
	}

}

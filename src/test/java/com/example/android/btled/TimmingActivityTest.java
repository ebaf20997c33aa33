package com.example.android.btled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.android.Host;
import com.example.android.utils.TimeUtils;
import com.example.android.utils.WeekTimeDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TimmingActivityTest {

    /** Inserts a WEEKTIME row repeating every day, as the editor does. */
    public static long insertTiming(int hour, int min, boolean using, int color, long music) {
        ContentValues cv = new ContentValues();
        cv.put("hour", hour);
        cv.put("min", min);
        for (String day : new String[] {"monday", "tuesday", "wednesday", "thurday", "friday",
                "saturday", "sunday"}) {
            cv.put(day, true);
        }
        cv.put("isusing", using);
        cv.put("color", color);
        cv.put("music", music);
        SQLiteDatabase db = new WeekTimeDbHelper(RuntimeEnvironment.getApplication())
                .getWritableDatabase();
        long id = db.insert("WEEKTIME", null, cv);
        db.close();
        return id;
    }

    /** "_id:isusing" of every row, in table order. */
    static String table() {
        SQLiteDatabase db = new WeekTimeDbHelper(RuntimeEnvironment.getApplication())
                .getReadableDatabase();
        StringBuilder rows = new StringBuilder();
        try (Cursor c = db.rawQuery("SELECT _id, isusing FROM WEEKTIME ORDER BY _id", null)) {
            while (c.moveToNext()) {
                rows.append(c.getLong(0)).append(':').append(c.getInt(1)).append(' ');
            }
        }
        db.close();
        return rows.toString().trim();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirmLatestDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE)
                .performClick();
        idle();
    }

    private static int icon(View row) {
        ImageView icon = row.findViewById(R.id.timing_turnon_item_icon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsTogglesDeletesAndCountsDown() {
        new Host();
        long morning = insertTiming(7, 5, true, 1, 0);
        long night = insertTiming(23, 30, false, 2, 0);
        ActivityController<TimmingActivity> controller =
                Robolectric.buildActivity(TimmingActivity.class).setup();
        TimmingActivity activity = controller.get();
        idle();
        ListView list = activity.findViewById(R.id.lv_timing_turnon_saved_time);
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals("07:05",
                ((TextView) first.findViewById(R.id.timing_turnon_saved_item_time)).getText());
        assertEquals("23:30",
                ((TextView) second.findViewById(R.id.timing_turnon_saved_item_time)).getText());
        assertEquals(R.drawable.ic_lamp_blue, icon(first));
        assertEquals(R.drawable.ic_lamp_gray, icon(second));

        // The text counts down to the service's next alarm.
        TextView left = activity.findViewById(R.id.timing_onoff_left_time_msg);
        long seconds = TimeUtils.getMillisUntil(activity.alarmService.findNextAlarm()) / 1000;
        assertEquals(View.VISIBLE, left.getVisibility());
        String text = left.getText().toString();
        assertTrue(text, text.equals(TimeUtils.formatDuration((int) seconds) + " 开灯")
                || text.equals(TimeUtils.formatDuration((int) seconds + 1) + " 开灯"));

        // The switches flip isusing in the table.
        first.findViewById(R.id.timing_turnon_item_isuse).performClick();
        second.findViewById(R.id.timing_turnon_item_isuse).performClick();
        assertEquals(morning + ":0 " + night + ":1", table());
        assertEquals(R.drawable.ic_lamp_gray, icon(first));
        assertEquals(R.drawable.ic_lamp_blue, icon(second));

        // Delete button: asks, then removes the row from list and table.
        second.findViewById(R.id.timing_turnon_saveed_item_delete).performClick();
        confirmLatestDialog();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(morning + ":0", table());

        // No timing on: the text hides.
        controller.pause().resume();
        idle();
        assertEquals(View.GONE, left.getVisibility());

        // Long press: asks, then removes.
        assertTrue(list.getChildAt(0).performLongClick());
        confirmLatestDialog();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("", table());
    }
}

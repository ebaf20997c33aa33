package com.example.android.btled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belbevio.wheel.widget.WheelView;
import com.belbevio.wheel.widget.adapters.NumericWheelAdapter;
import com.example.android.Host;
import com.example.android.receiver.OneSongProvider;
import com.example.android.service.AlamService;
import com.example.android.utils.WeekTimeDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimingEditorTest {
    private static final int BLUE = Color.parseColor("#5D8DEE");

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the wheel by whole items, slowly (no fling): positive turns to earlier items. */
    static void drag(WheelView wheel, int items) {
        int itemHeight = (int) (2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22,
                wheel.getResources().getDisplayMetrics()));
        long t = SystemClock.uptimeMillis();
        float y = 1000;
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        y += items * itemHeight;
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 0, y, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 0, y, 0));
    }

    /** hour, min, monday..sunday, isusing, color, music of each row, in table order. */
    private static List<String> rows() {
        SQLiteDatabase db = new WeekTimeDbHelper(RuntimeEnvironment.getApplication())
                .getReadableDatabase();
        List<String> rows = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT hour, min, monday, tuesday, wednesday, thurday,"
                + " friday, saturday, sunday, isusing, color, music FROM WEEKTIME ORDER BY _id",
                null)) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    row.append(i == 0 ? "" : " ").append(c.getString(i));
                }
                rows.add(row.toString());
            }
        }
        db.close();
        return rows;
    }

    /** Opens the repeat dialog, taps the given day rows, then OK or cancel. */
    private static void pickDays(TimingTurnonSetingTimeActivity editor, int button, int... rows) {
        editor.findViewById(R.id.rl_timing_turnon_repeat_setting).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int row : rows) {
            dialog.findViewById(row).performClick();
        }
        dialog.findViewById(button).performClick();
        idle();
    }

    /** Taps the music row, then lets MusicSelectActivity's answer come back. */
    private static void pickMusic(TimingTurnonSetingTimeActivity editor, boolean silence) {
        editor.findViewById(R.id.rl_timing_turnon_music_setting).performClick();
        IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MusicSelectActivity.class.getName(),
                pick.intent.getComponent().getClassName());
        MusicSelectActivity select =
                Robolectric.buildActivity(MusicSelectActivity.class, pick.intent).setup().get();
        if (silence) {
            select.findViewById(R.id.rl_music_select_slience).performClick();
        } else {
            ListView songs = select.findViewById(R.id.lv_music_selector_music_list);
            shadowOf(songs).performItemClick(0);
        }
        assertTrue(select.isFinishing());
        assertEquals(6, shadowOf(select).getResultCode());
        shadowOf(editor).receiveResult(pick.intent, 6, shadowOf(select).getResultIntent());
        idle();
    }

    private static void save(TimingTurnonSetingTimeActivity editor) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.clearStartedServices();
        editor.findViewById(R.id.timing_turnon_time_ok).performClick();
        Intent started = app.getNextStartedService();
        assertEquals(AlamService.class.getName(), started.getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void addsThenEditsATiming() {
        new Host();
        OneSongProvider.install();
        ActivityController<TimmingActivity> listScreen =
                Robolectric.buildActivity(TimmingActivity.class).setup();
        TimmingActivity timings = listScreen.get();
        timings.findViewById(R.id.btn_timing_turnon_add).performClick();
        Intent add = shadowOf(timings).getNextStartedActivity();
        TimingTurnonSetingTimeActivity editor = Robolectric.buildActivity(
                TimingTurnonSetingTimeActivity.class, add).setup().get();
        WheelView hours = editor.findViewById(R.id.lv_timing_trnon_hour_picker);
        WheelView minutes = editor.findViewById(R.id.lv_timing_trnon_min_picker);
        drag(hours, 1);
        drag(minutes, -5);
        assertEquals(23, hours.getCurrentItem());
        TextView monday = editor.findViewById(R.id.timing_turnon_repeat_monday);
        TextView sunday = editor.findViewById(R.id.timing_turnon_repeat_sunday);
        assertEquals(BLUE, monday.getCurrentTextColor());
        pickDays(editor, R.id.tv_timing_turnon_week_picker_cancel, R.id.rl_timing_turnon_week_monday);
        assertEquals(BLUE, monday.getCurrentTextColor());
        pickDays(editor, R.id.tv_timing_turnon_week_picker_ok, R.id.rl_timing_turnon_week_monday,
                R.id.rl_timing_turnon_week_sunday);
        assertEquals(Color.BLACK, monday.getCurrentTextColor());
        assertEquals(Color.BLACK, sunday.getCurrentTextColor());
        pickMusic(editor, false);
        TextView music = editor.findViewById(R.id.timing_turnon_music_msg);
        assertEquals(OneSongProvider.TITLE, music.getText().toString());
        save(editor);
        List<String> expected = new ArrayList<>();
        expected.add("23 5 0 1 1 1 1 1 0 1 1 " + OneSongProvider.ID);
        assertEquals(expected, rows());

        // Back in the list, tapping the row edits it (mark 2).
        listScreen.pause().resume();
        idle();
        ListView list = timings.findViewById(R.id.lv_timing_turnon_saved_time);
        shadowOf(list).performItemClick(0);
        Intent edit = shadowOf(timings).getNextStartedActivity();
        editor = Robolectric.buildActivity(TimingTurnonSetingTimeActivity.class, edit).setup()
                .get();
        hours = editor.findViewById(R.id.lv_timing_trnon_hour_picker);
        minutes = editor.findViewById(R.id.lv_timing_trnon_min_picker);
        music = editor.findViewById(R.id.timing_turnon_music_msg);
        assertEquals(23, hours.getCurrentItem());
        assertEquals(5, minutes.getCurrentItem());
        assertEquals(Color.BLACK,
                ((TextView) editor.findViewById(R.id.timing_turnon_repeat_monday))
                        .getCurrentTextColor());
        assertEquals(OneSongProvider.TITLE, music.getText().toString());
        drag(minutes, -1);
        editor.findViewById(R.id.timing_turnon_light_blue).performClick();
        pickMusic(editor, true);
        assertEquals("静音", music.getText().toString());
        save(editor);
        expected.set(0, "23 6 0 1 1 1 1 1 0 1 7 0");
        assertEquals(expected, rows());
    }

    @Test
    public void wheelWrapsOnlyWhenCyclicAndReportsEachChange() {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(wheel);
        List<String> changes = new ArrayList<>();
        wheel.addChangingListener((w, oldValue, newValue) -> changes.add(oldValue + ">" + newValue));
        wheel.setViewAdapter(new NumericWheelAdapter(RuntimeEnvironment.getApplication(), 0, 59,
                "%02d"));
        drag(wheel, 1);
        assertEquals(0, wheel.getCurrentItem());
        drag(wheel, -2);
        wheel.setCurrentItem(2);
        wheel.setCyclic(true);
        drag(wheel, 3);
        assertEquals(59, wheel.getCurrentItem());
        drag(wheel, -1);
        assertEquals("[0>1, 1>2, 2>1, 1>0, 0>59, 59>0]", changes.toString());
    }
}

/*
 * Walks through adding a timed turn-on from TimmingActivity and then editing it in
 * TimingTurnonSetingTimeActivity, by dragging the hour and minute wheels, toggling days in the
 * repeat dialog, choosing a colour and picking music in MusicSelectActivity. Each save must start
 * AlamService and finish the editor, and the stored timing, read as one space-separated string
 * from TimingFixtures.rows(), is compared whole. The music pick is replayed by hand: the editor is
 * stopped, the picker runs with the editor's request intent, and its result is delivered back
 * before the editor resumes.
 */
package com.example.android.btled;

import static com.example.android.receiver.TimingFixtures.rows;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.belbevio.wheel.widget.WheelView;
import com.example.android.Host;
import com.example.android.music.Songs;
import com.example.android.service.AlamService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class TimingEditorTest {
    /**
     * Text colour of a selected day.
     */
    private static final int BLUE = Color.parseColor("#5D8DEE");

    /** Drags the wheel slowly by whole items; positive brings earlier items to the middle. */
    private static void drag(WheelView wheel, int items) {
        // One item is twice 22 sp in pixels, 44 at density 1, so the drag covers whole items.
        int itemHeight = (int) (2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22,
                wheel.getResources().getDisplayMetrics()));
        int y = 1000 + items * itemHeight;
        // Events a second apart keep the motion slow so the wheel settles rather than flinging;
        // e.g. one item at density 1 moves from y 1000 to 1044.
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 1000, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 0, y, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 0, y, 0));
    }

    /** Opens the repeat dialog, taps the given day rows, then the button. */
    private static void pickDays(TimingTurnonSetingTimeActivity editor, int button, int... rows) {
        editor.findViewById(R.id.rl_timing_turnon_repeat_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int row : rows) {
            // Each tap toggles its day; the ok button applies the taps and cancel drops them.
            dialog.findViewById(row).performClick();
        }
        dialog.findViewById(button).performClick();
    }

    /** Taps the music row, picks in MusicSelectActivity and returns to the editor with it. */
    private static void pickMusic(ActivityController<TimingTurnonSetingTimeActivity> editor,
            boolean silence) {
        editor.get().findViewById(R.id.rl_timing_turnon_music_setting).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor.get()).getNextStartedActivityForResult();
        // Stopped as if covered by the picker, so restart and resume later follow the normal
        // return path.
        editor.pause().stop();
        MusicSelectActivity select =
                Robolectric.buildActivity(MusicSelectActivity.class, pick.intent).setup().get();
        if (silence) {
            select.findViewById(R.id.rl_music_select_slience).performClick();
        } else {
            shadowOf((ListView) select.findViewById(R.id.lv_music_selector_music_list))
                    .performItemClick(0);
        }
        assertTrue(select.isFinishing());
        // 6 is the result code for both a song and silence.
        assertEquals(6, shadowOf(select).getResultCode());
        editor.restart();
        // The result is matched to the request through the intent that started the picker.
        shadowOf(editor.get()).receiveResult(pick.intent, 6, shadowOf(select).getResultIntent());
        editor.resume();
    }

    private static void save(TimingTurnonSetingTimeActivity editor) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Cleared so the next started service is the one this save starts.
        app.clearStartedServices();
        editor.findViewById(R.id.timing_turnon_time_ok).performClick();
        assertEquals(AlamService.class.getName(),
                app.getNextStartedService().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void addsThenEditsATiming() {
        new Host();
        Songs.install();
        ActivityController<TimmingActivity> listScreen =
                Robolectric.buildActivity(TimmingActivity.class).setup();
        TimmingActivity timings = listScreen.get();
        timings.findViewById(R.id.btn_timing_turnon_add).performClick();
        Intent add = shadowOf(timings).getNextStartedActivity();
        ActivityController<TimingTurnonSetingTimeActivity> screen = Robolectric.buildActivity(
                TimingTurnonSetingTimeActivity.class, add).setup();
        TimingTurnonSetingTimeActivity editor = screen.get();
        drag(editor.findViewById(R.id.lv_timing_trnon_hour_picker), 1);  // 0 wraps to 23
        // Negative drags bring later items to the middle: minute 0 becomes 5.
        drag(editor.findViewById(R.id.lv_timing_trnon_min_picker), -5);
        TextView monday = editor.findViewById(R.id.timing_turnon_repeat_monday);
        // Monday starts selected.
        assertEquals(BLUE, monday.getCurrentTextColor());
        pickDays(editor, R.id.tv_timing_turnon_week_picker_cancel, R.id.rl_timing_turnon_week_monday);
        assertEquals(BLUE, monday.getCurrentTextColor());
        // Ok applies both taps, so Monday turns black, deselected.
        pickDays(editor, R.id.tv_timing_turnon_week_picker_ok, R.id.rl_timing_turnon_week_monday,
                R.id.rl_timing_turnon_week_sunday);
        assertEquals(Color.BLACK, monday.getCurrentTextColor());
        pickMusic(screen, false);
        TextView music = editor.findViewById(R.id.timing_turnon_music_msg);
        assertEquals(Songs.title(0), music.getText().toString());
        save(editor);  // no colour chosen: white (1)
        // Hour 23 and minute 5 are the second and third values, the fourth follows Monday and the
        // last is the song's id.
        assertEquals("1 23 5 0 1 1 1 1 1 0 1 1 " + Songs.id(0), rows());

        // Back in the list, tapping the row edits it (mark 2).
        listScreen.pause().resume();
        shadowOf((ListView) timings.findViewById(R.id.lv_timing_turnon_saved_time))
                .performItemClick(0);
        screen = Robolectric.buildActivity(TimingTurnonSetingTimeActivity.class,
                shadowOf(timings).getNextStartedActivity()).setup();
        editor = screen.get();
        WheelView hours = editor.findViewById(R.id.lv_timing_trnon_hour_picker);
        WheelView minutes = editor.findViewById(R.id.lv_timing_trnon_min_picker);
        music = editor.findViewById(R.id.timing_turnon_music_msg);
        // The editor reopens with the stored time and song.
        assertEquals("23:5", hours.getCurrentItem() + ":" + minutes.getCurrentItem());
        assertEquals(Songs.title(0), music.getText().toString());
        // Minute 5 becomes 6, the colour blue, Monday selected again, then silence.
        drag(minutes, -1);
        editor.findViewById(R.id.timing_turnon_light_blue).performClick();
        pickDays(editor, R.id.tv_timing_turnon_week_picker_ok, R.id.rl_timing_turnon_week_monday);
        pickMusic(screen, true);  // keeps the time, days and colour chosen before
        assertEquals("静音", music.getText().toString());
        save(editor);
        // Minute 6, Monday 1, colour 7 for blue and 0 for silence.
        assertEquals("1 23 6 1 1 1 1 1 1 0 1 7 0", rows());
    }
}

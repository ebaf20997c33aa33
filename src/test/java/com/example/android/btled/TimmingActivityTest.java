/*
 * Drives the timing list screen end to end under Robolectric. Two timings are put in the table
 * through TimingFixtures, the activity is set up, Host runs the services it started, and the main
 * looper is idled before any view is read. The single test checks the row texts and icons and the
 * countdown text against the alarm service's next alarm. It then checks that switch clicks change
 * both the rows and the rows() table dump and that the alarm follows them. It also covers deletion
 * by button and by long click, each behind a confirm dialog, and that the countdown stops once the
 * activity is destroyed.
 */
package com.example.android.btled;

import static com.example.android.receiver.TimingFixtures.insertTiming;
import static com.example.android.receiver.TimingFixtures.rows;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.example.android.Host;
import com.example.android.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TimmingActivityTest {

    /**
     * Presses the positive button of the newest alert dialog, then idles the main looper so work
     * posted by the click has run before the next assertion.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE)
                .performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Renders a row as its time text plus " on" when the icon came from ic_lamp_blue and " off"
     * for any other drawable, e.g. "07:05 on".
     */
    private static String row(View row) {
        ImageView icon = row.findViewById(R.id.timing_turnon_item_icon);
        return ((TextView) row.findViewById(R.id.timing_turnon_saved_item_time)).getText()
                + (shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_lamp_blue
                        ? " on" : " off");
    }

    @Test
    public void listsTogglesDeletesAndCountsDown() {
        Host host = new Host();
        // 0x7f sets the seven low bits, which show up in rows() as the seven 1s after the hour and
        // minute.
        long morning = insertTiming(7, 5, 0x7f, true, 1, 0);
        long night = insertTiming(23, 30, 0x7f, false, 2, 0);
        ActivityController<TimmingActivity> controller =
                Robolectric.buildActivity(TimmingActivity.class).setup();
        TimmingActivity activity = controller.get();
        // Services are delivered before idling so that the list and the countdown are filled in
        // before the views are read.
        host.deliverStartedServices();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.lv_timing_turnon_saved_time);
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals("07:05 on", row(first));
        assertEquals("23:30 off", row(second));

        // The text counts down to the service's next alarm.
        TextView left = activity.findViewById(R.id.timing_onoff_left_time_msg);
        // The remaining time is read after the text was set, so the text can only show the same or
        // more seconds. The loop accepts up to 5 s of lag, e.g. 3600 s now and a tick 2 s ago
        // gives formatDuration(3602) + " 开灯".
        long seconds = TimeUtils.getMillisUntil(activity.alarmService.findNextAlarm()) / 1000;
        assertEquals(View.VISIBLE, left.getVisibility());
        boolean shown = false;
        for (int late = 0; late <= 5; late++) {  // seconds passed since the tick
            shown |= left.getText().equals(TimeUtils.formatDuration((int) seconds + late) + " 开灯");
        }
        assertTrue(left.getText().toString(), shown);

        // The switches flip isusing in the table.
        first.findViewById(R.id.timing_turnon_item_isuse).performClick();
        second.findViewById(R.id.timing_turnon_item_isuse).performClick();
        assertEquals("07:05 off", row(first));
        assertEquals("23:30 on", row(second));
        // Rows are joined by ";". After the two clicks the morning row has 0 where it had 1 and
        // the night row has 1 where it had 0.
        assertEquals(morning + " 7 5 1 1 1 1 1 1 1 0 1 0;" + night + " 23 30 1 1 1 1 1 1 1 1 2 0",
                rows());
        host.deliverStartedServices();  // the alarm follows the switches
        Calendar alarm = Calendar.getInstance();
        alarm.setTimeInMillis(shadowOf(activity.getSystemService(AlarmManager.class))
                .peekNextScheduledAlarm().triggerAtTime);
        // Only the 23:30 timing is on after the clicks, so the rescheduled alarm must fall in hour
        // 23.
        assertEquals(23, alarm.get(Calendar.HOUR_OF_DAY));

        // Delete asks, then removes the row from list and table.
        second.findViewById(R.id.timing_turnon_saveed_item_delete).performClick();
        confirm();
        // The count drops to 1 only after the dialog is confirmed; the click alone just asks.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(morning + " 7 5 1 1 1 1 1 1 1 0 1 0", rows());

        // With no timing on the text hides.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, left.getVisibility());

        // A long click on the last row asks the same question. After confirming, the adapter is
        // empty and rows() returns "".
        assertTrue(list.getChildAt(0).performLongClick());
        confirm();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("", rows());

        // Leaving the screen stops its countdown.
        insertTiming(7, 5, 0x7f, true, 1, 0);
        // An enabled timing plus a resume restarts the countdown, so atExit is a live value and
        // not a hidden, stale one.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        String atExit = left.getText().toString();
        controller.pause().stop().destroy();
        // Three seconds of looper time would move a running countdown, so an unchanged text shows
        // its ticks stopped with the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(atExit, left.getText().toString());
    }
}

/*
 * Sets the sleep timer through the main screen's menu and follows it to the lamp's off frame.
 * Choosing a row schedules a single alarm, shows a toast and stores the off time in the
 * "timing_time" preferences. The light tab counts down once Back closes the menu, and firing the
 * alarm's PendingIntent writes LedController.offPacket() to the connected lamp.
 */
package com.example.android.btled;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.example.android.Host;
import com.example.android.Lamp;
import com.example.android.service.BtDataService;
import com.example.android.utils.LedController;
import com.example.android.view.VerticalScrollAutoSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {
    private final Host host = new Host();
    /**
     * Shadow of the application's AlarmManager, so it sees alarms scheduled by any screen or
     * callback.
     */
    private final ShadowAlarmManager alarms =
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));

    @Test
    public void sleepTimerCountsDownThenTurnsLampOff() throws Exception {
        Lamp.connect(host.service(BtDataService.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menue).performClick();
        main.findViewById(R.id.sleepassist).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        VerticalScrollAutoSelector picker = dialog.findViewById(R.id.time_picker);
        String offered = "";
        for (int i = 0; i < picker.getAdapter().getCount(); i++) {
            offered += " " + picker.getAdapter().getItem(i);
        }
        // Eleven rows: 1 minute, then 10 to 100 in steps of 10.
        assertEquals(" 1 10 20 30 40 50 60 70 80 90 100", offered);

        long before = System.currentTimeMillis();
        dialog.findViewById(R.id.btn_select_time_ok).performClick();  // first row: 1 minute
        long after = System.currentTimeMillis();
        long off = alarms.peekNextScheduledAlarm().triggerAtTime;
        // The click happens between the two clock reads, so the trigger must be 60 000 ms after
        // some instant in that window.
        assertTrue(off >= before + 60000 && off <= after + 60000);
        assertEquals("设置成功！将在1分钟后关灯。", ShadowToast.getTextOfLatestToast());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(off)),
                main.getSharedPreferences("timing_time", 0).getString("off_time", null));

        // Closing the menu (Back) restarts the light tab's countdown.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // 1.5 s of looper time lets the restarted countdown update its text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        LightControl light = (LightControl) main.getLocalActivityManager().getActivity("CONCTROL");
        String left = ((TextView) light.findViewById(R.id.count_down_time)).getText().toString();
        // Under a minute remains, so hours and minutes read 00.
        assertTrue(left, left.matches("00:00:[0-5][0-9] 关灯"));

        // At the time the lamp's off frame (backlight and colour 0) is written.
        Lamp.sent();
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        byte[] frame = Lamp.sent();
        assertArrayEquals(new byte[4], new byte[] {frame[4], frame[5], frame[6], frame[7]});
        assertArrayEquals(LedController.offPacket(), frame);

        // Row n is n×10 minutes; a new choice replaces the sleep timer.
        new MainScheduleCallback(main).onTimeSelected(1);
        // Row 3 means 30 minutes; the second call replaces the first alarm, leaving one.
        new MainScheduleCallback(main).onTimeSelected(3);
        assertEquals("设置成功！将在30分钟后关灯。", ShadowToast.getTextOfLatestToast());
        assertEquals(1, alarms.getScheduledAlarms().size());
        off = alarms.peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
        // Time passes after scheduling, so the remainder is just under 30 minutes.
        assertTrue(off > 29 * 60000 && off <= 30 * 60000);
    }
}

/*
 * Tests what happens when a timing's alarm fires. setAndFireAlarm starts AlamService, lets Host
 * run it, sends the pending intent of the alarm it scheduled and idles, returning the intent that
 * was sent. The first test checks the lamp frame, the play-music broadcasts, the dialog activity
 * and the rescheduling of the next alarm. The second covers a song id the provider lacks, where
 * the dialog reports no playback, and a timing id not in the table, where no lamp frame or dialog
 * follows but AlamService is still started. JUnit builds a new instance per test, so app, host and
 * alarms are fresh each time.
 */
package com.example.android.receiver;

import static com.example.android.receiver.TimingFixtures.insertTiming;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.example.android.Host;
import com.example.android.Lamp;
import com.example.android.music.Songs;
import com.example.android.service.AlamService;
import com.example.android.service.BtDataService;
import com.example.android.utils.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class TimeComeReceiverOffTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Host host = new Host();
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    /**
     * All broadcast intents as one string, so the checks below look for action names by substring.
     */
    private String broadcasts() {
        return shadowOf(app).getBroadcastIntents().toString();
    }

    /** Starts AlamService as the editor does and fires the alarm it set, as Android would. */
    private Intent setAndFireAlarm() throws Exception {
        app.startService(new Intent(app, AlamService.class));
        host.deliverStartedServices();
        // getNextScheduledAlarm removes the alarm it returns, unlike peekNextScheduledAlarm used
        // later.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The intent inside the pending intent, i.e. what the receiver got.
        return shadowOf(alarm.operation).getSavedIntent();
    }

    @Test
    public void timingLightsLampPlaysSongShowsDialogAndSetsNextAlarm() throws Exception {
        // Registers the provider, so the song with Songs.id(2), id 3, exists.
        Songs.install();
        Lamp.connect(host.service(BtDataService.class));
        long id = insertTiming(7, 30, 0x7f, true, 7, Songs.id(2));
        // Brightness is lowered beforehand, so full brightness in the frame must come from the
        // timing.
        LedController.setBrightness(0.3f, false);
        Intent fired = setAndFireAlarm();
        assertFalse(fired.getBooleanExtra("isOff", true));
        // The fired intent names the timing by its row id and marks it as not an off alarm.
        assertEquals(id, fired.getIntExtra("id", -1));

        // The lamp: colour 7 at full brightness.
        byte[] frame = Lamp.sent();
        assertArrayEquals(new byte[] {(byte) 236, 106, (byte) 164},
                new byte[] {frame[5], frame[6], frame[7]});
        // The whole sent frame must equal the packet built from the timing as read back from the
        // table.
        assertArrayEquals(LedController.buildTimedPacket(
                new WeekTimeDbHelper(app).getWeekTime((int) id)), frame);

        // The song: NatureService prepared and started it (then reports the current song).
        assertTrue(broadcasts().contains("com.example.toolkits.ACTION_NEED_PLAY_MUSIC"));
        assertTrue(broadcasts().contains("com.szwlt.music.UPDATE_CURRENT_MUSIC"));

        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
        // The dialog is told a song is playing, since song id 3 was found.
        assertTrue(dialog.getBooleanExtra("isPlaying", false));

        // The fired alarm is gone; AlamService, started again, sets the next.
        assertNull(alarms.peekNextScheduledAlarm());
        // Delivering the service started by the receiver puts a new alarm in place.
        host.deliverStartedServices();
        assertNotNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void missingSongOrTimingStillSetsTheNextAlarm() throws Exception {
        Lamp.connect(host.service(BtDataService.class));
        long id = insertTiming(7, 30, 0x7f, true, 2, 77);  // no song 77
        setAndFireAlarm();
        // A 9-byte lamp frame is sent even when the song is missing.
        assertEquals(9, Lamp.sent().length);
        assertFalse(broadcasts().contains("PLAY_MUSIC"));
        // With no song found, the dialog still opens, with isPlaying false.
        assertFalse(shadowOf(app).getNextStartedActivity().getBooleanExtra("isPlaying", true));

        // A timing deleted after its alarm was set: nothing lights, the next alarm is still set.
        shadowOf(app).clearStartedServices();
        // id + 1 is not in the table, standing for a timing deleted after its alarm was set.
        new TimeComeReceiverOff().onReceive(app, new Intent().putExtra("id", (int) id + 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Lamp.sent().length);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(AlamService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}

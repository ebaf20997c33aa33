package com.example.android.receiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.android.Host;
import com.example.android.btled.R;
import com.example.android.btled.TimmingActivityTest;
import com.example.android.music.NatureService;
import com.example.android.service.AlamService;
import com.example.android.service.BtDataService;
import com.example.android.utils.DialogActivity;
import com.example.android.utils.LedController;
import com.example.android.utils.WeekTimeDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.InputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class TimeComeReceiverOffTest {

    /** Connects BtDataService to a lamp; the stream gives the bytes written to its socket. */
    public static InputStream connectLamp(BtDataService bt) throws Exception {
        bt.connectDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
        for (int i = 0; i < 500 && bt.getState() != BtDataService.STATE_CONNECTED; i++) {
            Thread.sleep(10);
        }
        assertEquals(BtDataService.STATE_CONNECTED, bt.getState());
        Field socket = BtDataService.class.getDeclaredField("socket");
        socket.setAccessible(true);
        return shadowOf((BluetoothSocket) socket.get(bt)).getOutputStreamSink();
    }

    /** Everything written to the lamp so far. */
    public static byte[] written(InputStream lamp) throws Exception {
        byte[] bytes = new byte[lamp.available()];
        assertEquals(bytes.length, lamp.read(bytes, 0, bytes.length));
        return bytes;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
    }

    /** Starts AlamService as the editor does and fires the alarm it set, as Android would. */
    private static Intent setAndFireAlarm(Host host) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.startService(new Intent(app, AlamService.class));
        host.deliverStartedServices();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(host.service(AlamService.class).findNextAlarm().getTimeInMillis(),
                alarm.triggerAtTime);
        alarm.operation.send();
        idle();
        return shadowOf(alarm.operation).getSavedIntent();
    }

    @Test
    public void timingLightsLampPlaysSongShowsDialogAndSetsNextAlarm() throws Exception {
        Host host = new Host();
        OneSongProvider.install();
        InputStream lamp = connectLamp(host.service(BtDataService.class));
        long id = TimmingActivityTest.insertTiming(7, 30, true, 7, OneSongProvider.ID);
        LedController.setBrightness(0.3f, false);
        Application app = RuntimeEnvironment.getApplication();

        Intent fired = setAndFireAlarm(host);
        assertFalse(fired.getBooleanExtra("isOff", true));
        assertEquals(id, fired.getIntExtra("id", -1));

        // The lamp: the timing's colour (7) at full brightness.
        byte[] frame = written(lamp);
        assertArrayEquals(new byte[] {(byte) 236, 106, (byte) 164},
                new byte[] {frame[5], frame[6], frame[7]});
        assertArrayEquals(LedController.buildTimedPacket(
                new WeekTimeDbHelper(app).getWeekTime((int) id)), frame);

        // The song: NatureService prepared and started it.
        assertTrue(NatureService.isPlaying());
        Intent current = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.szwlt.music.UPDATE_CURRENT_MUSIC".equals(sent.getAction())) {
                current = sent;
            }
        }
        assertEquals(0, current.getIntExtra("com.szwlt.music.UPDATE_CURRENT_MUSIC", -1));

        // The dialog.
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertTrue(dialog.getBooleanExtra("isPlaying", false));
        DialogActivity shown = Robolectric.buildActivity(DialogActivity.class, dialog).setup().get();
        assertEquals(dialog.getStringExtra("title"),
                ((TextView) shown.findViewById(R.id.tv_dialog_activity_title)).getText());

        // The next alarm: the fired one is gone, AlamService (started again) sets it.
        assertNull(alarms().peekNextScheduledAlarm());
        host.deliverStartedServices();
        assertNotNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void missingSongOrTimingStillSetsTheNextAlarm() throws Exception {
        Host host = new Host();
        InputStream lamp = connectLamp(host.service(BtDataService.class));
        Application app = RuntimeEnvironment.getApplication();
        long id = TimmingActivityTest.insertTiming(7, 30, true, 2, 77);  // no song 77
        setAndFireAlarm(host);
        assertEquals(9, written(lamp).length);
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertFalse("com.example.toolkits.ACTION_NEED_PLAY_MUSIC".equals(sent.getAction()));
        }
        assertFalse(shadowOf(app).getNextStartedActivity().getBooleanExtra("isPlaying", true));

        // A timing deleted after its alarm was set: nothing lights, the next alarm is still set.
        Intent stale = new Intent(app, TimeComeReceiverOff.class).putExtra("isOff", false)
                .putExtra("id", (int) id + 1);
        new TimeComeReceiverOff().onReceive(app, stale);
        idle();
        assertEquals(0, written(lamp).length);
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(app).clearStartedServices();
        new TimeComeReceiverOff().onReceive(app, stale);
        Intent next = shadowOf(app).getNextStartedService();
        assertEquals(AlamService.class.getName(), next.getComponent().getClassName());
    }
}

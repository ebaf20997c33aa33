/*
 * Tests NatureService directly. It is created through Host after Songs.install and after an
 * accelerometer has been added to the shadow sensor manager. Requests reach it as broadcasts,
 * notification action intents and binder calls. playToTheEnd advances the main looper by what is
 * left of the current song, so the shadow player completes and the service's completion handling
 * runs. The three tests cover one-shot play requests, the notification buttons and the
 * interruptions that pause playback; the four play modes on completion; and shake modes 3, 4 and 5
 * read from "data_msg" preferences. Songs.assertPlays checks data source, currentMusic and
 * isPlaying together.
 */
package com.example.android.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.example.android.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class NatureServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NatureService service;

    @Before
    public void setUp() {
        Songs.install();
        // The accelerometer is added before the service is created, so a default accelerometer
        // exists for the events shake() sends.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        service = new Host().service(NatureService.class);
        Songs.idle();
    }

    /** A one-shot play request, notification buttons, and what pauses playback. */
    @Test
    public void answersRequestsButtonsAndInterruptions() throws Exception {
        // Next after a requested song: the next song follows the mode (list loop) at its end.
        requestSong(0);
        // Action 1 of notification 1 is next, moving from the requested song 0 to song 1.
        notificationButton(1);
        playToTheEnd();
        Songs.assertPlays(service, 2);

        // Requesting song 1 and letting it end stops playback with currentMusic still 1, unlike
        // the run above where a next followed the request.
        requestSong(1);
        Songs.assertPlays(service, 1);
        playToTheEnd();
        assertFalse(service.mediaPlayer.isPlaying());
        assertFalse(NatureService.isPlaying());
        assertEquals(1, NatureService.currentMusic);

        // Action 0 toggles between play and pause, and action 1 skips to the next song.
        notificationButton(0); // play
        Songs.assertPlays(service, 1);
        notificationButton(1); // next
        Songs.assertPlays(service, 2);
        notificationButton(0); // pause
        assertFalse(service.mediaPlayer.isPlaying());

        // Noisy audio, an outgoing-call broadcast and a ringing call state. Song 2 is restarted
        // before each one so each interruption is checked on its own.
        Runnable[] interruptions = {
            () -> app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY)),
            () -> app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL)),
            () -> shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                    .setCallState(TelephonyManager.CALL_STATE_RINGING),
        };
        for (Runnable interruption : interruptions) {
            notificationButton(0);
            Songs.assertPlays(service, 2);
            interruption.run();
            Songs.idle();
            assertFalse(service.mediaPlayer.isPlaying());
            assertFalse(NatureService.isPlaying());
        }

        // Phone-state broadcasts add no call-state listener: once the service is gone, a call
        // reaches none.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        Songs.idle();
        // onDestroy is called directly. After it, the off-hook state must not bring anything back,
        // and notification 1 must be gone.
        service.onDestroy();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        Songs.idle();
        assertNull(shadowOf((NotificationManager) app.getSystemService(
                Context.NOTIFICATION_SERVICE)).getNotification(1));
    }

    /** On completion mode 0 repeats, 1 wraps, 2 picks at random, 3 stops after the last. */
    @Test
    public void followsThePlayModeOnCompletion() throws Exception {
        // The binder from onBind gives direct control of mode and song without broadcasts.
        NatureBinder binder = (NatureBinder) service.onBind(new Intent());
        binder.setPlayMode(0);
        binder.play(1, 0);
        Songs.idle();
        playToTheEnd();
        // Mode 0 repeats song 1 after it ends.
        Songs.assertPlays(service, 1);

        binder.setPlayMode(1);
        binder.play(2, 0);
        Songs.idle();
        playToTheEnd();
        // Song 2 is the last of three, so mode 1 wraps to song 0.
        Songs.assertPlays(service, 0);

        binder.setPlayMode(2);
        Set<Integer> picked = new HashSet<>();
        // Forty random completions; each pick must actually be playing, and together they must
        // cover all Songs.COUNT songs.
        for (int i = 0; i < 40; i++) {
            playToTheEnd();
            Songs.assertPlays(service, NatureService.currentMusic);
            picked.add(NatureService.currentMusic);
        }
        assertEquals(Songs.COUNT, picked.size());

        binder.setPlayMode(3);
        binder.play(1, 0);
        Songs.idle();
        playToTheEnd();
        // Mode 3 moves from song 1 on to song 2, then stops at the end of the last song, keeping
        // currentMusic at 2.
        Songs.assertPlays(service, 2);
        playToTheEnd();
        assertEquals(2, NatureService.currentMusic);
        assertFalse(service.mediaPlayer.isPlaying());
        assertFalse(NatureService.isPlaying());
        // Once stopped, the first notification action is labelled "播放", and pressing it starts
        // song 2 again.
        assertEquals("播放", shadowOf((NotificationManager) app.getSystemService(
                Context.NOTIFICATION_SERVICE)).getNotification(1).actions[0].title);
        notificationButton(0);
        Songs.assertPlays(service, 2);
    }

    /** Shake modes 3, 4 and 5 play/pause, skip forward and skip back. */
    @Test
    public void shakesControlTheMusic() throws Exception {
        // Mode 3 starts song 0 and then pauses it; mode 4 goes to song 1, and mode 5 back to song
        // 0.
        shake(3);
        Songs.assertPlays(service, 0);
        shake(3);
        assertFalse(service.mediaPlayer.isPlaying());
        shake(4);
        Songs.assertPlays(service, 1);
        shake(5);
        Songs.assertPlays(service, 0);
    }

    private void playToTheEnd() {
        MediaPlayer player = service.mediaPlayer;
        // Idles for duration minus position, e.g. 125000 ms for song 2 at 0 ms, so the song
        // reaches its end and completion runs.
        shadowOf(Looper.getMainLooper()).idleFor(
                Duration.ofMillis(player.getDuration() - player.getCurrentPosition()));
    }

    private void requestSong(int i) {
        // The broadcast carries the song index in "music_position", and the looper is idled so the
        // receiver has acted on return.
        app.sendBroadcast(new Intent("com.example.toolkits.ACTION_NEED_PLAY_MUSIC")
                .putExtra("music_position", i));
        Songs.idle();
    }

    private void notificationButton(int index) throws Exception {
        // Notification id 1 is the player notification; actions[index] is its button, and sending
        // its pending intent acts like a tap.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1).actions[index].actionIntent.send();
        Songs.idle();
    }

    /**
     * Sets the shake mode and shakes the phone once. The detector times samples by the wall clock
     * (at least 80 ms apart) and stops listening for 2 s (looper time) after a shake.
     */
    private void shake(int mode) throws InterruptedException {
        // The key is spelt "sharke_mode" as the service reads it; commit() writes it before the
        // sensor events arrive.
        app.getSharedPreferences("data_msg", 0).edit().putInt("sharke_mode", mode).commit();
        // Two seconds of looper time let any earlier shake's listening pause end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        for (float x : new float[] {0, 1000}) { // the first shake needs a still sample first
            // A real 100 ms sleep keeps consecutive samples more than the detector's 80 ms apart
            // by the wall clock.
            Thread.sleep(100);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                    .setValues(new float[] {x, 0, 0}).build());
        }
        Songs.idle();
    }
}

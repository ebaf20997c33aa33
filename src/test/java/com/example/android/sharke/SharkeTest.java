/*
 * Opens the shake tab inside MainActivity and feeds accelerometer samples to ServiceSharke's
 * listener, 100 ms apart on Robolectric's clock. The fast-shake test checks the effects of a
 * shake: vibration, the tab's animation, the shake sound, the lamp broadcast or a music action. It
 * also checks the 2000 ms in which the listener is unregistered. The settings test clicks each
 * mode in SharkeSettingActivity and checks the stored mode, which icon is lit, and the tab's label
 * after a restart.
 */
package com.example.android.sharke;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.android.Host;
import com.example.android.btled.MainActivity;
import com.example.android.btled.R;
import com.example.android.btled.SharkeActivity;
import com.example.android.btled.SharkeSettingActivity;
import com.example.android.music.NatureService;
import com.example.android.utils.LedController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Shake detection and its actions, and the shake settings, from the shake tab. */
@RunWith(RobolectricTestRunner.class)
// Instrumented, the listener's System.currentTimeMillis reads Robolectric's clock.
@Config(instrumentedPackages = "com.example.android.sharke.ShakeSensorListener")
public class SharkeTest {
    /**
     * Shared by every helper, so the looper, sensor and broadcast shadows all belong to one
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private SensorManager sensors;
    private Sensor accelerometer;
    private SharedPreferences prefs;
    private ActivityController<MainActivity> main;
    private SharkeActivity tab;
    private ServiceSharke service;
    /**
     * The running accelerometer x value; each sample moves it by dx, so the speed the listener
     * sees depends only on dx.
     */
    private float x;

    /**
     * The accelerometer is added before anything registers a listener. The host's service is
     * fetched before MainActivity exists. Starts are delivered after setup and again once the
     * shake tab has been checked and the looper idled, so the starts requested at each stage reach
     * the host's services.
     */
    @Before
    public void setUp() {
        sensors = app.getSystemService(SensorManager.class);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        prefs = app.getSharedPreferences("data_msg", 0);
        Host host = new Host();
        service = host.service(ServiceSharke.class);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        host.deliverStartedServices();
        ((RadioGroup) main.get().findViewById(R.id.radoitabs)).check(R.id.sharketab);
        idle(0);
        host.deliverStartedServices();
        tab = (SharkeActivity) main.get().getLocalActivityManager().getActivity("SHARKE");
    }

    /**
     * idleFor also moves Robolectric's clock, which the instrumented listener reads through
     * System.currentTimeMillis.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** An accelerometer sample 100 ms after the last one, whose x moved by dx. */
    private void sample(float dx) {
        idle(100);
        x += dx;
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {x, 0, 0}).build());
    }

    /**
     * soundPool is private, so it is read by reflection; only plays of R.raw.shake are counted.
     */
    private int shakeSounds() {
        SoundPool pool = ReflectionHelpers.getField(service, "soundPool");
        return shadowOf(pool).getResourcePlaybacks(R.raw.shake).size();
    }

    /**
     * Counts the seed-data broadcasts, the path by which shake frames reach the lamp.
     */
    private int seeds() {
        return (int) shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.huachao.toolkits.ACTION_NEED_BTSERVICE_SEED_DATA".equals(i.getAction()))
                .count();
    }

    @Test
    public void fastShakeVibratesAnimatesSoundsDoesTheModeThenPauses() {
        prefs.edit().putInt("sharke_mode", 1).commit();
        // A known lamp state before the shake: full brightness and backlight 0, so mode 1's toggle
        // must give 15.
        LedController.setBrightness(1.0f, false);
        LedController.setBacklit(0, false);
        AnimationDrawable animation = (AnimationDrawable)
                ((ImageView) tab.findViewById(R.id.animationIV)).getDrawable();
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        // A baseline sample, so the next one has a predecessor to measure speed against.
        sample(0);
        sample(35); // 35 in 100 ms: speed 3500, too slow
        assertEquals(0, shakeSounds());
        assertFalse(animation.isRunning());

        sample(40); // speed 4000
        // One 400/100 ms pattern, not repeated (-1).
        assertArrayEquals(new long[] {400, 100}, shadowOf(vibrator).getPattern());
        assertEquals(-1, shadowOf(vibrator).getRepeat());
        assertTrue(animation.isRunning());
        assertEquals(1, shakeSounds());
        assertEquals(1, seeds());
        assertEquals(15, LedController.getBacklit()); // mode 1: backlight toggled
        assertEquals(1.0f, LedController.getBrightness(), 0);

        assertFalse(shadowOf(sensors).hasListener(service.sensorListener));
        // Sent while the listener is unregistered, so it is ignored and no second sound plays.
        sample(80); // 100 ms after the shake
        assertEquals(1, shakeSounds());
        // 100 ms from sample(80) plus 1899 is 1999 ms after the shake, still paused; one more
        // millisecond reaches 2000, when the listener returns and the vibration is cancelled.
        idle(1899);
        assertFalse(shadowOf(sensors).hasListener(service.sensorListener));
        idle(1);
        assertTrue(shadowOf(sensors).hasListener(service.sensorListener));
        assertTrue(shadowOf(vibrator).isCancelled());

        // Music modes do their own action: no shake sound and no lamp frame. With no songs on
        // the phone they play nothing, and shaking is detected again after the pause.
        for (int mode = 3; mode <= 5; mode++) {
            prefs.edit().putInt("sharke_mode", mode).commit();
            sample(0);
            // 50 in 100 ms is speed 5000, above the 4000 that triggered before, so each music mode
            // does shake.
            sample(50);
            assertFalse(shadowOf(sensors).hasListener(service.sensorListener));
            idle(2000);
            assertTrue(shadowOf(sensors).hasListener(service.sensorListener));
            assertFalse(NatureService.isPlaying());
        }
        // Still one sound and one broadcast, so none of modes 3 to 5 played the shake sound or
        // sent a frame.
        assertEquals(1, shakeSounds());
        assertEquals(1, seeds());
    }

    @Test
    public void settingsStoreTheModeLightItsIconAndLabelTheTab() {
        tab.findViewById(R.id.btn_sharke_setting).performClick();
        // The click only records the start, so the settings screen is built separately below.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SharkeSettingActivity.class.getName(), intent.getComponent().getClassName());
        Activity settings = Robolectric.buildActivity(SharkeSettingActivity.class).setup().get();
        // These three arrays are indexed by mode 0 to 5: the row to click, its icon, and that
        // icon's lit drawable.
        int[] rows = {R.id.rl_sharke_setting_light, R.id.rl_sharke_setting_light_bg,
                R.id.rl_sharke_setting_random_color, R.id.rl_sharke_setting_music_play,
                R.id.rl_sharke_setting_music_next, R.id.rl_sharke_setting_music_pre};
        int[] icons = {R.id.iv_light_icon, R.id.iv_light_bg, R.id.iv_random_color_icon,
                R.id.iv_music_play_icon, R.id.iv_music_next_icon, R.id.iv_music_pre_icon};
        int[] on = {R.drawable.sharke_light_on_v1, R.drawable.sharke_light_bg_on,
                R.drawable.sharke_random_color_on, R.drawable.sharke_music_play_on,
                R.drawable.sharke_music_next_on, R.drawable.sharke_music_pre_onn};
        // A shuffled order, so each mode is chosen after a different one and the previous icon
        // must turn off. The loop ends on mode 4.
        for (int mode : new int[] {5, 0, 2, 1, 3, 4}) {
            settings.findViewById(rows[mode]).performClick();
            assertEquals(mode, prefs.getInt("sharke_mode", -1));
            for (int i = 0; i < icons.length; i++) {
                int shown = shadowOf(((ImageView) settings.findViewById(icons[i])).getDrawable())
                        .getCreatedFromResId();
                // Only the chosen mode's icon shows its lit drawable; every other icon must show
                // something else.
                assertEquals("mode " + mode + " icon " + i, i == mode, shown == on[i]);
            }
        }
        settings.findViewById(R.id.btn_sharke_setting_back).performClick();
        assertTrue(settings.isFinishing());

        // A full stop and restart cycle, so the tab refreshes its label; the text expected is the
        // label for the last stored mode, 4.
        main.pause().stop().restart().start().resume();
        assertEquals("\u4e0b\u4e00\u66f2",
                ((TextView) tab.findViewById(R.id.tv_sharke_setting_msg)).getText().toString());
    }
}

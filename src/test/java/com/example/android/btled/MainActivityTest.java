package com.example.android.btled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.android.ExitTrap;
import com.example.android.Host;
import com.example.android.music.MusicDetailActivity;
import com.example.android.music.NatureService;
import com.example.android.sharke.ServiceSharke;
import com.example.android.view.ScrollView;
import com.example.android.view.TimePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

/** J2 (main screen: tabs, side menu, Back and exit) and J16 (volume toast, title music button). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String PRESS_AGAIN = "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f";
    private final Application app = RuntimeEnvironment.getApplication();
    private Host host;

    @Before
    public void setUp() {
        MainActivity.exitArmed = false;
        host = new Host();
    }

    private MainActivity launch(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        host.deliverStartedServices();
        idle();
        shadowOf((Activity) main).getNextStartedActivity(); // LightControl's Bluetooth request
        return main;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static boolean back(MainActivity main) {
        return ExitTrap.exits(() -> main.dispatchKeyEvent(
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 20, 0));
    }

    /** The services stopped since the last call. */
    private Set<String> stoppedServices() {
        Set<String> names = new HashSet<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void tabsMenuAndBackToExit() throws Exception {
        MainActivity main = launch(null);
        TabHost tabs = main.getTabHost();
        TextView title = main.findViewById(R.id.tittlename);
        RadioGroup group = main.findViewById(R.id.radoitabs);
        group.check(R.id.sharketab);
        assertEquals(2, tabs.getCurrentTab());
        assertEquals("摇一摇", title.getText().toString());
        assertTrue(main.getLocalActivityManager().getActivity("SHARKE") instanceof SharkeActivity);
        group.check(R.id.musictab);
        assertEquals(1, tabs.getCurrentTab());
        assertEquals("音乐", title.getText().toString());
        group.check(R.id.colorlighttab);
        assertEquals(0, tabs.getCurrentTab());
        assertEquals("控制界面", title.getText().toString());

        // A swipe to the right along the title bar opens the side menu; Back closes it.
        ScrollView scroll = main.findViewById(R.id.scrollview_main);
        View decor = main.getWindow().getDecorView();
        touch(decor, MotionEvent.ACTION_DOWN, 10);
        for (int x = 30; x <= 250; x += 20) {
            touch(decor, MotionEvent.ACTION_MOVE, x);
        }
        touch(decor, MotionEvent.ACTION_UP, 250);
        idle();
        assertTrue(scroll.menuOpen);
        assertFalse(back(main));
        assertFalse(scroll.menuOpen);
        assertEquals(0, ShadowToast.shownToastCount());

        // The menu button opens it; its buttons open the other screens and the sleep timer.
        click(main, R.id.menue);
        assertTrue(scroll.menuOpen);
        click(main, R.id.btconnect);
        assertEquals(BtConnectActivity.class.getName(), started(main));
        click(main, R.id.timinglight);
        assertEquals(TimmingActivity.class.getName(), started(main));
        click(main, R.id.sleepassist);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TimePickerDialog && dialog.isShowing());
        dialog.dismiss();
        click(main, R.id.version);
        assertEquals(AbortActivity.class.getName(), started(main));
        assertFalse(back(main));
        assertFalse(scroll.menuOpen);

        // First Back warns; the flag resets after 2 s (on a Timer thread); two quick Backs exit.
        assertFalse(back(main));
        assertEquals(PRESS_AGAIN, ShadowToast.getTextOfLatestToast());
        long deadline = System.nanoTime() + 5_000_000_000L;
        while (MainActivity.exitArmed && System.nanoTime() < deadline) {
            Thread.sleep(50);
        }
        assertFalse(MainActivity.exitArmed);
        assertFalse(back(main));
        assertEquals(2, ShadowToast.shownToastCount());
        stoppedServices();
        assertTrue(back(main));
        assertTrue(stoppedServices().containsAll(Set.of(NatureService.class.getName(),
                ServiceSharke.class.getName())));
    }

    @Test
    public void musicTabFromExtraAndMenuExit() {
        MainActivity main = launch(new Intent(app, MainActivity.class).putExtra("tabId", 1));
        assertEquals(1, main.getTabHost().getCurrentTab());
        assertEquals(R.id.musictab, ((RadioGroup) main.findViewById(R.id.radoitabs))
                .getCheckedRadioButtonId());
        assertEquals("音乐", ((TextView) main.findViewById(R.id.tittlename)).getText().toString());

        stoppedServices();
        assertTrue(ExitTrap.exits(() -> main.findViewById(R.id.exit).performClick()));
        assertTrue(stoppedServices().containsAll(Set.of(NatureService.class.getName(),
                ServiceSharke.class.getName())));
    }

    @Test
    public void volumeAtMaxToastsAndMusicButtonFollowsPlayback() {
        MainActivity main = launch(null);
        AudioManager audio = app.getSystemService(AudioManager.class);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int toasts = ShadowToast.shownToastCount();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max - 1, 0);
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        idle();
        assertEquals(main.getString(R.string.valume_already_max),
                ShadowToast.getTextOfLatestToast());

        click(main, R.id.musictop);
        assertEquals(1, main.getTabHost().getCurrentTab());
        assertNull(shadowOf((Activity) main).getNextStartedActivity());
        ReflectionHelpers.setStaticField(NatureService.class, "playing", true);
        ReflectionHelpers.setStaticField(NatureService.class, "currentMusic", 2);
        try {
            click(main, R.id.musictop);
            Intent detail = shadowOf((Activity) main).getNextStartedActivity();
            assertEquals(MusicDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(2, detail.getIntExtra("position", -1));
        } finally {
            ReflectionHelpers.setStaticField(NatureService.class, "playing", false);
            ReflectionHelpers.setStaticField(NatureService.class, "currentMusic", 0);
        }
    }
}

/*
 * Launches MainActivity with Robolectric and checks tab switching, the side menu and its buttons,
 * the Back-twice exit, the exit button, the max-volume toast and the title music button. launch()
 * drains the main looper and discards the Bluetooth request the light tab starts, so started()
 * afterwards sees only screens the test opened. Exits are caught through ExitTrap, and assertExits
 * also checks that the music and shake services are stopped, in that order. The static exitArmed
 * flag is cleared before every test because it is not tied to one activity.
 */
package com.example.android.btled;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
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

/** The main screen: tabs, side menu, Back and exit, the volume toast and the title music button. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Host host;
    private MainActivity main;

    @Before
    public void setUp() {
        MainActivity.exitArmed = false;
        host = new Host();
    }

    private void launch(Intent intent) {
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        host.deliverStartedServices();
        idle();
        started(); // LightControl's Bluetooth request
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    private Intent started() {
        // Consumes one queued intent, or returns null when nothing was started.
        return shadowOf((Activity) main).getNextStartedActivity();
    }

    private void assertTab(int index, String title) {
        assertEquals(index, main.getTabHost().getCurrentTab());
        assertEquals(title, ((TextView) main.findViewById(R.id.tittlename)).getText().toString());
    }

    private void assertOpens(int id, Class<?> screen) {
        click(id);
        assertEquals(screen.getName(), started().getComponent().getClassName());
    }

    private void pressBack() {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private boolean back() {
        // True only when pressing Back ends in an exit.
        return ExitTrap.exits(this::pressBack);
    }

    /** An exit path: it exits, stopping the music and shake services. */
    private void assertExits(Runnable action) {
        // Empties the stopped-service queue so the checks below see only what the action stopped.
        while (shadowOf(app).getNextStoppedService() != null) { }
        assertTrue(ExitTrap.exits(action));
        // Order matters: the first stopped service must be NatureService and the next
        // ServiceSharke.
        for (Class<?> stopped : new Class<?>[] {NatureService.class, ServiceSharke.class}) {
            assertEquals(stopped.getName(),
                    shadowOf(app).getNextStoppedService().getComponent().getClassName());
        }
    }

    @Test
    public void tabsMenuAndBackToExit() throws Exception {
        launch(null);
        RadioGroup group = main.findViewById(R.id.radoitabs);
        // Checking a radio button switches the tab: shake is index 2, music 1 and light 0, each
        // with its own title text.
        group.check(R.id.sharketab);
        assertTab(2, "摇一摇");
        group.check(R.id.musictab);
        assertTab(1, "音乐");
        group.check(R.id.colorlighttab);
        assertTab(0, "控制界面");

        // A swipe to the right along the title bar opens the side menu; Back closes it.
        ScrollView scroll = main.findViewById(R.id.scrollview_main);
        View decor = main.getWindow().getDecorView();
        // x runs 10, 30, …, 250 at y 20: one DOWN, eleven MOVEs and an UP, a 240-pixel rightward
        // swipe near the top of the window.
        for (int x = 10; x <= 250; x += 20) {
            int action = x == 10 ? MotionEvent.ACTION_DOWN
                    : x == 250 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 20, 0));
        }
        idle();
        assertTrue(scroll.menuOpen);
        // A Back that only closes the menu neither exits nor arms the exit flag.
        assertFalse(back());
        assertFalse(scroll.menuOpen);
        assertFalse(MainActivity.exitArmed);

        // The menu button opens it; its buttons open the other screens and the sleep timer.
        click(R.id.menue);
        assertTrue(scroll.menuOpen);
        assertOpens(R.id.btconnect, BtConnectActivity.class);
        assertOpens(R.id.timinglight, TimmingActivity.class);
        click(R.id.sleepassist);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TimePickerDialog && dialog.isShowing());
        dialog.dismiss();
        assertOpens(R.id.version, AbortActivity.class);

        // Back closes the menu; then the first Back warns, the flag resets after 2 s (on a
        // Timer thread), and two quick Backs exit.
        assertFalse(back());
        // With the menu already closed, this Back shows the warning toast and arms exitArmed.
        assertFalse(back());
        assertEquals("\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f",
                ShadowToast.getTextOfLatestToast());
        // Polls for at most 100 × 50 ms, five seconds, for the Timer thread to clear the flag
        // after its 2 s.
        for (int i = 0; i < 100 && MainActivity.exitArmed; i++) {
            Thread.sleep(50);
        }
        // The flag was cleared, so this Back warns again instead of exiting, making two toasts in
        // this test.
        assertFalse(back());
        assertEquals(2, ShadowToast.shownToastCount());
        // Pressed right after the warning, while the flag is still armed, Back exits.
        assertExits(this::pressBack);
    }

    @Test
    public void musicTabFromExtraAndMenuExit() {
        // The tabId extra 1 opens the music tab and checks its radio button.
        launch(new Intent(app, MainActivity.class).putExtra("tabId", 1));
        assertTab(1, "音乐");
        assertEquals(R.id.musictab,
                ((RadioGroup) main.findViewById(R.id.radoitabs)).getCheckedRadioButtonId());
        assertExits(() -> main.findViewById(R.id.exit).performClick());
    }

    @Test
    public void volumeAtMaxToastsAndMusicButtonFollowsPlayback() {
        launch(null);
        AudioManager audio = app.getSystemService(AudioManager.class);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Steps from max - 1 to max; a toast appears only at max, so on the first pass no toast
        // has been shown and the latest text is null.
        for (int volume = max - 1; volume <= max; volume++) {
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
            idle();
            assertEquals(volume == max ? main.getString(R.string.valume_already_max) : null,
                    ShadowToast.getTextOfLatestToast());
        }

        // While nothing plays, the title music button only switches to the music tab and starts no
        // screen.
        click(R.id.musictop);
        assertTab(1, "音乐");
        assertNull(started());
        // Forcing the service's static playing flag and track 2 makes the button open the detail
        // screen at position 2.
        ReflectionHelpers.setStaticField(NatureService.class, "playing", true);
        ReflectionHelpers.setStaticField(NatureService.class, "currentMusic", 2);
        try {
            click(R.id.musictop);
            Intent detail = started();
            assertEquals(MusicDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(2, detail.getIntExtra("position", -1));
        } finally {
            ReflectionHelpers.setStaticField(NatureService.class, "playing", false);
            ReflectionHelpers.setStaticField(NatureService.class, "currentMusic", 0);
        }
    }
}

/*
 * Tests the song detail screen opened on position 0. NatureService is taken from Host before the
 * screen is built and started services are delivered afterwards, so song 0 is playing when each
 * test begins. controlsPlayback walks play/pause, previous/next, the play-mode and song-list
 * popups, a drag on the progress ring and the home button. rhythmDrivesTheLampUntilALightChange
 * connects the lamp, feeds a fixed FFT frame through the shadow visualizer and checks the frame
 * sent and how rhythm stops and starts. Helpers wrap view lookups and idle the looper after each
 * press, and stopDiscThread runs after every test.
 */
package com.example.android.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.android.Host;
import com.example.android.Lamp;
import com.example.android.btled.MainActivity;
import com.example.android.btled.R;
import com.example.android.service.BtDataService;
import com.example.android.utils.LedController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVisualizer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MusicDetailActivityTest {
    /**
     * Set fresh by openOnFirstSong before each test, so no state is carried between the two tests.
     */
    private Host host;
    private NatureService service;
    private MusicDetailActivity screen;

    @Before
    public void openOnFirstSong() {
        Songs.install();
        host = new Host();
        // Taken before the activity exists, so the same service instance receives the screen's
        // start request.
        service = host.service(NatureService.class);
        // The "position" extra selects which song the screen opens on; 0 is the first.
        screen = Robolectric.buildActivity(MusicDetailActivity.class,
                new Intent().putExtra("position", 0)).setup().get();
        host.deliverStartedServices();
        Songs.idle();
        // Fails early if the screen did not start song 0, so the tests can rely on it.
        Songs.assertPlays(service, 0);
    }

    @After
    public void stopDiscThread() {
        screen.setDiscRotating(false);
    }

    /** Play/pause, previous/next, mode and list popups, dragging, progress text, home. */
    @Test
    public void controlsPlayback() {
        // The turntable shows, and each picture button has its word.
        assertNotNull(((ImageView) screen.findViewById(R.id.infoOperating)).getDrawable());
        // Each of the three picture buttons must carry non-empty text as well as its image.
        for (int id : new int[] {R.id.btn_ludong, R.id.btn_play_mode, R.id.btn_play_pause}) {
            assertNotEquals("", ((Button) screen.findViewById(id)).getText().toString());
        }
        // The first press pauses and swaps the background to btn_music_pause; the second resumes
        // song 0 with btn_music_playing.
        click(R.id.btn_play_pause);
        assertFalse(service.mediaPlayer.isPlaying());
        assertEquals(R.drawable.btn_music_pause, background(R.id.btn_play_pause));
        click(R.id.btn_play_pause);
        Songs.assertPlays(service, 0);
        assertEquals(R.drawable.btn_music_playing, background(R.id.btn_play_pause));

        click(R.id.btn_next);
        Songs.assertPlays(service, 1);
        assertEquals("Song 1", title());
        click(R.id.btn_previous);
        Songs.assertPlays(service, 0);
        assertEquals("Song 0", title());

        // The mode button opens a popup. Its random-loop row sets mode 2 on the service, stores it
        // under "playMode" in "data_msg" (a -1 would mean nothing was stored), and changes the
        // button's background.
        click(R.id.btn_play_mode);
        popup().getContentView().findViewById(R.id.ll_play_loop_random).performClick();
        assertEquals(2, service.currentMode);
        assertEquals(2, screen.getSharedPreferences("data_msg", 0).getInt("playMode", -1));
        assertEquals(R.drawable.btn_loop_random_normal, background(R.id.btn_play_mode));

        click(R.id.btn_music_list);
        ((ListView) popup().getContentView().findViewById(R.id.music_detail_mlist))
                .performItemClick(null, 2, 2);
        Songs.idle();
        Songs.assertPlays(service, 2);
        assertEquals("Song 2", title());

        // A drag lifted at the bottom of the ring seeks to half of song 2 (125 s): 62 s.
        View ring = screen.findViewById(R.id.cusview_rotate_progressbar);
        // Down at the top centre and up at the bottom centre of the ring is half a turn. Song 2
        // lasts 2 * 60 + 5 = 125 s, and the player lands on whole seconds.
        touch(ring, MotionEvent.ACTION_DOWN, ring.getWidth() / 2f, 0);
        touch(ring, MotionEvent.ACTION_UP, ring.getWidth() / 2f, ring.getHeight());
        Songs.idle();
        assertEquals(62000, service.mediaPlayer.getCurrentPosition());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // One more second of playback puts song 2 at 63 s of its 125 s, shown as "01:03/02:05".
        assertEquals("01:03/02:05", ((TextView) screen.findViewById(R.id.tv_duration_left_time))
                .getText().toString());

        click(R.id.btn_music_detail_home);
        // Home finishes the detail screen and starts MainActivity.
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity()
                .getComponent().getClassName());
    }

    /** 律动 sends FFT frames to the lamp; a light change stops it; 律动 starts it again. */
    @Test
    public void rhythmDrivesTheLampUntilALightChange() throws Exception {
        // The lamp is connected first, so the visualizer's frames have a Bluetooth link to go out
        // on.
        Lamp.connect(host.service(BtDataService.class));
        service.visualizer.setCaptureSize(1024); // a phone's default; the shadow's is 0
        ShadowVisualizer visualizer = shadowOf(service.visualizer);
        visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                fft[0] = 100; // magnitudes 100, 0, 100, 0: brightness 100, red 100
                fft[6] = 100;
                return 0;
            }
        });
        // The 律动 button turns rhythm on, and the static flag reports it.
        click(R.id.btn_ludong);
        assertTrue(NatureService.isRhythmEnabled());
        visualizer.triggerDataCapture();
        byte[] frame = Lamp.sent();  // effect and backlight as they stand
        // Bytes 3 and 4 are copied from the sent frame, so only the last three values, 100, 0, 0,
        // are pinned by this check.
        assertArrayEquals(Lamp.frame(frame[3], frame[4], 100, 0, 0), frame);

        // A committed light change must switch rhythm off and disable the visualizer once the
        // looper has run.
        LedController.commit();
        Songs.idle();
        assertFalse(NatureService.isRhythmEnabled());
        assertFalse(service.visualizer.getEnabled());
        // Pressing 律动 again turns both the flag and the visualizer back on.
        click(R.id.btn_ludong);
        assertTrue(NatureService.isRhythmEnabled());
        assertTrue(service.visualizer.getEnabled());
    }

    /**
     * Idles after the click so handlers posted by it have run before the caller asserts.
     */
    private void click(int id) {
        screen.findViewById(id).performClick();
        Songs.idle();
    }

    /**
     * Returns the resource id the view's background drawable was created from, for comparing with
     * R.drawable values.
     */
    private int background(int id) {
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private String title() {
        return ((TextView) screen.findViewById(R.id.tittlename)).getText().toString();
    }

    /**
     * The newest popup shown anywhere in the application, i.e. the one the last button opened.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same and meta state is 0. The event is recycled after
        // dispatch to return it to the pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}

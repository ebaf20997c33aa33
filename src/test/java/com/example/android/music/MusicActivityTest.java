/*
 * Exercises the music tab of MainActivity against the Songs provider. The tab is selected, and the
 * hosted MusicActivity is fetched from the local activity manager under the "MUSIC" tag. Its rows
 * are checked against the provider's titles, artists and durations. tap() builds the detail screen
 * from the intent the list started, runs started services through Host and idles; back() leaves
 * that screen and ends its disc thread. The test then checks where playback starts for a different
 * song and for a paused one, which row shows the playing marker, and that reading album art closes
 * the descriptor Songs handed out.
 */
package com.example.android.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.android.Host;
import com.example.android.btled.MainActivity;
import com.example.android.btled.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {

    /** The music tab lists the songs, a tap plays one on the detail screen, and it is marked. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listsSongsAndPlaysTheTappedOne() throws Exception {
        // Must come before any activity is built, so the provider and media info exist and the
        // static playback state starts from song 0, stopped.
        Songs.install();
        Host host = new Host();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.musictab)).performClick();
        Songs.idle();
        MusicActivity music = (MusicActivity) main.getLocalActivityManager().getActivity("MUSIC");
        ListView list = music.findViewById(R.id.lv_music_list);
        // One row per provider song, Songs.COUNT being 3.
        assertEquals(Songs.COUNT, list.getChildCount());
        View row = list.getChildAt(1);
        assertEquals("Song 1", text(row, R.id.tv_music_item_title));
        assertEquals("Artist 1", text(row, R.id.tv_music_item_artist));
        // Song 1 lasts (1 * 60 + 5) s = 65 s, which the row shows as "01:05".
        assertEquals("01:05", text(row, R.id.tv_music_item_duration));
        assertEquals(View.GONE, row.findViewById(R.id.iv_music_item_playing).getVisibility());

        // Song 1 plays 30 s; back on the tab, song 2 starts at 0.
        MusicDetailActivity screen = tap(list, 1, host);
        // Looper time also drives the shadow player, so song 1 really reaches 30 s before the
        // screen is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        back(screen);
        screen = tap(list, 2, host);
        NatureService service = host.service(NatureService.class);
        Songs.assertPlays(service, 2);
        // A 100 ms tolerance absorbs the looper time spent between starting the song and reading
        // its position.
        assertEquals(0, service.mediaPlayer.getCurrentPosition(), 100);
        assertEquals("Song 2", ((TextView) screen.findViewById(R.id.tittlename)).getText().toString());
        // Paused song 2, tapped again, goes on where it stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Pauses song 2 at about 10 s. The next tap on the same row must resume it there rather
        // than restart it.
        screen.findViewById(R.id.btn_play_pause).performClick();
        back(screen);
        screen = tap(list, 2, host);
        Songs.assertPlays(service, 2);
        assertEquals(10000, service.mediaPlayer.getCurrentPosition(), 100);

        // Laying the list out again rebinds its rows, so the playing markers reflect song 2 and
        // not the state at the first layout.
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        assertEquals(View.VISIBLE,
                list.getChildAt(2).findViewById(R.id.iv_music_item_playing).getVisibility());
        assertEquals(View.GONE,
                list.getChildAt(1).findViewById(R.id.iv_music_item_playing).getVisibility());
        screen.setDiscRotating(false); // ends the disc's turning thread

        // A song's album art is read through a descriptor that is closed afterwards.
        Songs.art = File.createTempFile("art", ".png");
        ((MusicLoader.MusicInfo) MusicLoader.getInstance().getMusicList().get(0)).getAlbumBitmap();
        assertFalse(Songs.opened.getFileDescriptor().valid());
    }

    /** Taps row i and opens the detail screen it asks for. */
    private static MusicDetailActivity tap(ListView list, int i, Host host) {
        // Row view, position and id are all i, matching the provider's order of songs.
        list.performItemClick(list.getChildAt(i), i, i);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MusicDetailActivity.class.getName(), detail.getComponent().getClassName());
        MusicDetailActivity screen =
                Robolectric.buildActivity(MusicDetailActivity.class, detail).setup().get();
        // The screen starts NatureService, so services are delivered and the looper idled before
        // the caller checks playback.
        host.deliverStartedServices();
        Songs.idle();
        return screen;
    }

    /**
     * Goes back through the screen's own button and stops the disc thread, which the test would
     * otherwise leave running.
     */
    private static void back(MusicDetailActivity screen) {
        screen.findViewById(R.id.btn_music_detail_back).performClick();
        screen.setDiscRotating(false); // ends the disc's turning thread
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

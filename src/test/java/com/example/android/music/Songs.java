/*
 * Shared by the music and timing tests. install() registers this provider under the "media"
 * authority, gives the shadow player a duration for each song path, and resets the static playback
 * flags of NatureService and MusicDetailActivity, so tests call it before creating those
 * components. query() builds its rows from the same id, title, url and duration helpers that
 * assertPlays and the tests compare against. openFile() serves the art file and records the
 * descriptor it hands out. The remaining provider methods change nothing and return null or 0.
 */
package com.example.android.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The phone's part for the music and timing tests: a MediaStore provider with {@link #COUNT} songs
 * (id i + 1, "Song i" by "Artist i", i * 60 + 5 s long, at /sdcard/Music/i.mp3) whose files the
 * player knows.
 */
public final class Songs extends ContentProvider {
    static final int COUNT = 3;
    /** Every song's album art when set; none when null. */
    static File art;
    /** The album art's descriptor handed out last. */
    static ParcelFileDescriptor opened;

    /**
     * Ids start at 1, so song 0 has id 1 and Songs.id(2) is 3.
     */
    public static long id(int i) {
        return i + 1;
    }

    public static String title(int i) {
        return "Song " + i;
    }

    /**
     * The same path is the key for the shadow player's media info and the value assertPlays
     * compares, so all three must match.
     */
    static String url(int i) {
        return "/sdcard/Music/" + i + ".mp3";
    }

    /**
     * In milliseconds, e.g. song 2 gives (2 * 60 + 5) * 1000 = 125000.
     */
    static int duration(int i) {
        return (i * 60 + 5) * 1000;
    }

    /** Registers the provider and media info, and clears the player's static state. */
    public static void install() {
        Robolectric.setupContentProvider(Songs.class, "media");
        for (int i = 0; i < COUNT; i++) {
            // Without media info for a path, the shadow player cannot prepare it. Each song gets
            // its duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(i)),
                    new ShadowMediaPlayer.MediaInfo(duration(i), 0));
        }
        // Cleared so openFile throws until a test sets its own art file.
        art = null;
        NatureService.playing = false;
        NatureService.currentMusic = 0;
        NatureService.rhythmEnabled = false;
        MusicDetailActivity.rhythmEnabled = false;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Checks that the service's player plays song i. */
    static void assertPlays(NatureService service, int i) {
        assertEquals(DataSource.toDataSource(url(i)), shadowOf(service.mediaPlayer).getDataSource());
        assertEquals(i, NatureService.currentMusic);
        assertTrue(service.mediaPlayer.isPlaying());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Every query returns all COUNT songs whatever the uri, selection or order. Requested
        // columns not listed below stay null.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = 0; i < COUNT; i++) {
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                switch (projection[c]) {
                    case "_id": row[c] = id(i); break;
                    case "title": row[c] = title(i); break;
                    case "album": row[c] = "Album"; break;
                    case "artist": row[c] = "Artist " + i; break;
                    case "_data": row[c] = url(i); break;
                    case "duration": row[c] = duration(i); break;
                    case "_size": row[c] = 1000; break;
                    default: break;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // No art means no file, as a provider signals with FileNotFoundException.
        if (art == null) {
            throw new FileNotFoundException(uri.toString());
        }
        // Kept in opened so a test can check afterwards that the reader closed it.
        opened = ParcelFileDescriptor.open(art, ParcelFileDescriptor.MODE_READ_ONLY);
        return opened;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}

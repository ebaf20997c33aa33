package com.example.android.receiver;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore.Audio.Media;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** MediaStore's "media" authority holding one song, which the MediaPlayer can play. */
public class OneSongProvider extends ContentProvider {
    public static final long ID = 42;
    public static final String TITLE = "Rain";
    public static final String PATH = "/sdcard/Music/rain.mp3";

    public static void install() {
        Robolectric.setupContentProvider(OneSongProvider.class, "media");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PATH),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args,
            String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        MatrixCursor.RowBuilder row = cursor.newRow();
        for (String column : projection) {
            row.add(Media._ID.equals(column) ? (Object) ID
                    : Media.TITLE.equals(column) ? TITLE
                    : Media.DATA.equals(column) ? PATH
                    : Media.ALBUM.equals(column) || Media.ARTIST.equals(column) ? "x"
                    : (Object) 60000);
        }
        return cursor;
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

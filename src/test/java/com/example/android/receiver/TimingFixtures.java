package com.example.android.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.*;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore.Audio.Media;

import com.example.android.service.BtDataService;
import com.example.android.utils.WeekTimeDbHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.lang.reflect.Field;

/** For the timing tests: WEEKTIME rows, a connected lamp, and MediaStore ("media") with one song. */
public class TimingFixtures extends ContentProvider {
    public static final long SONG_ID = 42;
    public static final String SONG = "Rain";
    private static final String PATH = "/sdcard/Music/rain.mp3";
    private static final String[] COLUMNS = {"hour", "min", "monday", "tuesday", "wednesday",
            "thurday", "friday", "saturday", "sunday", "isusing", "color", "music"};

    /** Inserts a row; days has bit 0 for Monday .. bit 6 for Sunday. */
    public static long insertTiming(int hour, int min, int days, boolean using, int color,
            long music) {
        ContentValues cv = new ContentValues();
        long[] values = {hour, min, 0, 0, 0, 0, 0, 0, 0, using ? 1 : 0, color, music};
        for (int i = 0; i < COLUMNS.length; i++) {
            cv.put(COLUMNS[i], i >= 2 && i < 9 ? (days >> (i - 2)) & 1 : values[i]);
        }
        SQLiteDatabase db = db();
        long id = db.insert("WEEKTIME", null, cv);
        db.close();
        return id;
    }

    /** "_id hour min monday .. sunday isusing color music" of each row, joined by ";". */
    public static String rows() {
        SQLiteDatabase db = db();
        String rows = DatabaseUtils.stringForQuery(db, "SELECT ifnull(group_concat(_id||' '||"
                + String.join("||' '||", COLUMNS) + ", ';'), '') FROM WEEKTIME", null);
        db.close();
        return rows;
    }

    public static SQLiteDatabase db() {
        return new WeekTimeDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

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

    /** Everything written to the lamp since the last call. */
    public static byte[] written(InputStream lamp) throws Exception {
        byte[] bytes = new byte[lamp.available()];
        assertEquals(bytes.length, lamp.read(bytes, 0, bytes.length));
        return bytes;
    }

    /** Puts the song in MediaStore and lets the MediaPlayer play it. */
    public static void installSong() {
        Robolectric.setupContentProvider(TimingFixtures.class, "media");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PATH),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args,
            String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        MatrixCursor.RowBuilder row = cursor.newRow();
        for (String column : projection) {
            row.add(Media._ID.equals(column) ? (Object) SONG_ID : Media.TITLE.equals(column) ? SONG
                    : Media.DATA.equals(column) ? PATH
                    : Media.ALBUM.equals(column) || Media.ARTIST.equals(column) ? "x" : 60000);
        }
        return cursor;
    }

    // The rest of the provider is not used.
    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String where, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues cv, String where, String[] args) { return 0; }
}

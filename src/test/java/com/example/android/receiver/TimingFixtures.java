package com.example.android.receiver;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.example.android.utils.WeekTimeDbHelper;

import org.robolectric.RuntimeEnvironment;

/** For the timing tests: WEEKTIME rows. */
public final class TimingFixtures {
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
}

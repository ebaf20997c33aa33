/*
 * Checks AlamService.findNextAlarm against WEEKTIME rows written through TimingFixtures. The
 * default zone is set so the local clock reads just past noon, and it is set before the service is
 * built. The test then checks that onStartCommand schedules the alarm at that time, and that no
 * alarm is left once every row is switched off.
 */
package com.example.android.service;

import static com.example.android.receiver.TimingFixtures.insertTiming;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;

import com.example.android.receiver.TimingFixtures;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AlamServiceTest {
    /**
     * Index 0 is Monday through 6 for Sunday, the same order as the bits of insertTiming's days
     * mask, so an index doubles as its bit number.
     */
    private static final int[] WEEKDAYS = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
            Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};
    private static final long DAY = 24 * 3600000L;
    /**
     * Taken when the test object is built, before the test replaces the default zone.
     */
    private final TimeZone savedZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    /** Today plus days, at hour:15. */
    private static long at(int days, int hour) {
        // Reads the default zone, so it gives times in the zone the test has just set.
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DAY_OF_MONTH, days);
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, 15);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time.getTimeInMillis();
    }

    @Test
    public void findsTheSoonestCheckedWeekday() {
        // A time zone in which it is now just past 12:00.
        long offset = ((12 * 3600000L - System.currentTimeMillis() % DAY) % DAY + DAY) % DAY;
        // At 18:00 UTC, now % DAY is 18 h, so (12 h - 18 h) folds to 18 h. Being more than half a
        // day, that becomes -6 h, which still gives 12:00 local while keeping the offset within
        // twelve hours.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > DAY / 2 ? offset - DAY : offset), "noon"));
        AlamService service = Robolectric.buildService(AlamService.class).create().get();
        int today = 0;
        while (WEEKDAYS[today] != Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            today++;
        }
        for (int day = 0; day < 7; day++) {  // one weekday at 11:15, before now
            TimingFixtures.db().delete("WEEKTIME", null, null);
            insertTiming(11, 15, 1 << day, true, 1, 0);
            Calendar next = service.findNextAlarm();
            assertEquals(WEEKDAYS[day], next.get(Calendar.DAY_OF_WEEK));
            // Today's weekday has already passed 11:15, so it falls a week later. Any other day is
            // (day - today + 7) % 7 days ahead: with today Wednesday (2), Monday (0) is 5 days on.
            assertEquals(at(day == today ? 7 : (day - today + 7) % 7, 11), next.getTimeInMillis());
        }
        // The Sunday row from the loop's last pass is still there. Of the three rows, 13:15 today
        // beats tomorrow's 10:15.
        insertTiming(10, 15, 1 << (today + 1) % 7, true, 1, 0);
        insertTiming(13, 15, 1 << today, true, 1, 0);  // later today: the soonest
        assertEquals(at(0, 13), service.findNextAlarm().getTimeInMillis());

        // The alarm follows; with no timing on there is none.
        ShadowAlarmManager alarms = shadowOf(service.getSystemService(AlarmManager.class));
        service.onStartCommand(new Intent(), 0, 1);
        assertEquals(at(0, 13), alarms.peekNextScheduledAlarm().triggerAtTime);
        TimingFixtures.db().execSQL("UPDATE WEEKTIME SET isusing = 0");
        assertNull(service.findNextAlarm());
        service.onStartCommand(new Intent(), 0, 2);
        // The second start, with nothing on, leaves no alarm scheduled, so the one set by the
        // first start is gone.
        assertNull(alarms.peekNextScheduledAlarm());
    }
}

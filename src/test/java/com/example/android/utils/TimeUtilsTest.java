/*
 * Checks TimeUtils: a count of seconds formatted as days, hours, minutes and seconds, each two
 * digits; null handling; and the milliseconds from now until a Calendar.
 */
package com.example.android.utils;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.Calendar;

public class TimeUtilsTest {

    @Test
    public void formatsDurationsAndTimeLeft() {
        assertEquals("00天00小时00分00秒", TimeUtils.formatDuration(0));
        // 90061 s is 86400 + 3600 + 60 + 1, one of each unit.
        assertEquals("01天01小时01分01秒", TimeUtils.formatDuration(90061));
        // 37230 s is 10 h (36000) plus 20 min (1200) plus 30 s.
        assertEquals("12天10小时20分30秒", TimeUtils.formatDuration(12 * 86400 + 37230));
        assertNull(TimeUtils.formatDateTime(null));
        assertEquals(0, TimeUtils.getMillisUntil(null));
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.SECOND, 90);
        long left = TimeUtils.getMillisUntil(soon);
        // A little time passes between building soon and the call, so up to a second's margin is
        // allowed.
        assertTrue(left > 89000 && left <= 90000);
        soon.add(Calendar.SECOND, -180);
        // Moved to 90 s in the past, the result is negative rather than clamped at zero.
        assertTrue(TimeUtils.getMillisUntil(soon) < 0);
    }
}

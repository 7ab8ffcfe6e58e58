package com.cytetra.paramind.Platform.Time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The time arithmetic of automatic login: stamps in seconds, compared against 50 for a saved
 * session image (MainActivity) and a per-user login context (CFragmentClientLoading), and a
 * date text whose age is taken in milliseconds (MainActivity.getIfLongEnoughFromLastLoginTime).
 */
public class CPfBaseTimeTest {

    @Test
    public void stampsCountSecondsSoTheFiftyUnitAgeIsFiftySeconds() {
        long now = CPfBaseTime.getTimeStamp();
        assertTrue(Math.abs(now - System.currentTimeMillis() / 1000L) <= 1);
        assertEquals(now, Long.parseLong(CPfBaseTime.getTimeStampString()), 1);
        assertEquals(60, CPfBaseTime.getTimeGapFromNowV1(Long.toString(now - 60)), 1);
    }

    @Test
    public void dateTextAgeIsInMillisecondsAndUnreadableTextGivesMinusOne() {
        long gap = CPfBaseTime.getTimeGapFromNow(CPfBaseTime.getCurrentTime());
        assertTrue(String.valueOf(gap), gap >= 0 && gap < 2000);
        String twoMinutesAgo = CPfBaseTime.setConvertTimeStampToDefaultFormatV2((int) (CPfBaseTime.getTimeStamp() - 120));
        gap = CPfBaseTime.getTimeGapFromNow(twoMinutesAgo);
        assertTrue(String.valueOf(gap), gap >= 120000 && gap < 122000);
        assertEquals(-1, CPfBaseTime.getTimeGapFromNow(""));
        assertEquals("2 minutes ago", CPfBaseTime.getOutlineOfTimeGapFromNow(twoMinutesAgo));
    }
}

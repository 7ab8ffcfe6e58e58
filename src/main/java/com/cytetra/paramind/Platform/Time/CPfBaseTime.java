package com.cytetra.paramind.Platform.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers. Time stamps (getTimeStamp, getTimeStampString) count seconds since the epoch;
 * date texts use the default format "yyyy-MM-dd HH:mm:ss" in the device time zone.
 */
public class CPfBaseTime {

    private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static SimpleDateFormat getDefaultFormat() {
        return new SimpleDateFormat(DEFAULT_FORMAT, Locale.US);
    }

    /** Seconds since the epoch. */
    public static long getTimeStamp() {
        return System.currentTimeMillis() / 1000L;
    }

    /** getTimeStamp() as text, e.g. "1718000000". */
    public static String getTimeStampString() {
        return Long.toString(getTimeStamp());
    }

    /** Now in the default format, e.g. "2024-06-10 08:30:00". */
    public static String getCurrentTime() {
        return getDefaultFormat().format(new Date());
    }

    /** Now as digits only, e.g. "20240610083000", usable inside names. */
    public static String getCurrentTimeV2() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /** A time stamp in seconds in the default format. */
    public static String setConvertTimeStampToDefaultFormatV2(int iTimeStamp) {
        return getDefaultFormat().format(new Date(iTimeStamp * 1000L));
    }

    /** The current time stamp in the default format. */
    public static String setConvertTimeStampToDefaultFormatV3() {
        return getDefaultFormat().format(new Date(getTimeStamp() * 1000L));
    }

    /**
     * Milliseconds from a default-format time (as made by getCurrentTime) to now; -1 when the
     * text cannot be parsed.
     */
    public static long getTimeGapFromNow(String strTime) {
        try {
            return System.currentTimeMillis() - getDefaultFormat().parse(strTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Seconds from a time stamp text (as made by getTimeStampString) to now.
     */
    public static long getTimeGapFromNowV1(String strTimeStamp) {
        return getTimeStamp() - Long.parseLong(strTimeStamp);
    }

    /**
     * How long ago a default-format time was, e.g. "5 minutes ago". Text that cannot be parsed is
     * returned as it is.
     */
    public static String getOutlineOfTimeGapFromNow(String strTime) {
        long lGap = getTimeGapFromNow(strTime);
        if (lGap < 0) return strTime;
        return getOutlineOfSeconds(lGap / 1000L);
    }

    /**
     * How long ago a time stamp text (seconds) was, e.g. "3 hours ago".
     */
    public static String getOutlineOfTimeGapFromNowV1(String strTimeStamp) {
        return getOutlineOfSeconds(getTimeGapFromNowV1(strTimeStamp));
    }

    private static String getOutlineOfSeconds(long lSeconds) {
        if (lSeconds < 60) return "just now";
        if (lSeconds < 3600) return getCountText(lSeconds / 60, "minute");
        if (lSeconds < 86400) return getCountText(lSeconds / 3600, "hour");
        if (lSeconds < 30L * 86400) return getCountText(lSeconds / 86400, "day");
        if (lSeconds < 365L * 86400) return getCountText(lSeconds / (30L * 86400), "month");
        return getCountText(lSeconds / (365L * 86400), "year");
    }

    private static String getCountText(long lCount, String strUnit) {
        return lCount + " " + strUnit + (lCount == 1 ? "" : "s") + " ago";
    }

    public static void setSleepForSecond(int iSeconds) {
        try {
            Thread.sleep(iSeconds * 1000L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void setSleepForNanoSecond(long lNanos) {
        try {
            Thread.sleep(lNanos / 1000000L, (int) (lNanos % 1000000L));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

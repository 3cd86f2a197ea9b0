/*
 * Parses server time strings in the form "dd.MM.YYYY, HH:mm:ss" with Joda-Time. It formats times
 * as relative price-age labels, as "today", "yesterday" or date labels, and as a current-time
 * stamp. Today and yesterday are decided by calendar date against the device's default-zone
 * LocalDate.
 */
package at.ixtevia.pv.utils;

import at.ixtevia.pv.IxteviaApplication;
import at.ixtevia.pv.R;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateUtils {

    /**
     * The month has no padding, so the third month prints as 3, not 03. The today and yesterday
     * patterns quote their German words as literal text.
     */
    private static final String DATE_FORMAT = "dd.M.yyyy";
    private static final String TODAY_TIME_FORMAT = "'Heute 'HH:mm";
    private static final String YESTERDAY_TIME_FORMAT = "'Gestern 'HH:mm";
    /**
     * All durations are in milliseconds.
     */
    private static final long ONE_MINUTE = 60000L;
    private static final long TWO_MINUTES = 2 * ONE_MINUTE;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;

    /**
     * Returns null when the string does not parse, so callers must handle null.
     */
    public static DateTime getDateTime(String time) {
        DateTimeFormatter dtf = DateTimeFormat.forPattern("dd.MM.YYYY, HH:mm:ss");
        DateTime dateTime = null;
        try {
            dateTime = dtf.parseDateTime(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateTime;
    }

    public static String getDayDateString(DateTime dateTime) {
        DateTimeFormatter dtf = DateTimeFormat.forPattern("dd.MM.YYYY");
        return dtf.print(dateTime);
    }

    /**
     * diff is the elapsed time in milliseconds, and integer division truncates it. 30 s gives the
     * now label. 90 s gives the singular minutes label with 1. 30 min gives the plural minutes
     * label with 30. Anything past a day still counts in hours, so 50 h gives the plural label
     * with 50.
     */
    public static String getPriceLevelTime(String time) {
        DateTimeFormatter dtf = DateTimeFormat.forPattern("dd.MM.YYYY, HH:mm:ss");
        DateTime dtNow = DateTime.now();
        DateTime dateTime = null;
        try {
            dateTime = dtf.parseDateTime(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // unparseable or future times are returned unchanged
        if (dateTime != null) {
            long diff = dtNow.getMillis() - dateTime.getMillis();
            if (diff >= 0) {
                if (diff < ONE_MINUTE) {
                    time = IxteviaApplication.getContext().getString(R.string.price_level_now);
                } else if (diff < TWO_MINUTES) {
                    time = String.format(IxteviaApplication.getContext().getString(R.string.price_level_minutes_s), diff / ONE_MINUTE);
                } else if (diff < ONE_HOUR) {
                    time = String.format(IxteviaApplication.getContext().getString(R.string.price_level_minutes_p), diff / ONE_MINUTE);
                } else if (diff < ONE_DAY) {
                    // Only whole hours above one take the plural. Both 1 h and 1 h 59 min give 1
                    // with the singular label.
                    if ((diff / ONE_HOUR) > 1) {
                        time = String.format(IxteviaApplication.getContext().getString(R.string.price_level_hours_p), diff / ONE_HOUR);
                    } else {
                        time = String.format(IxteviaApplication.getContext().getString(R.string.price_level_hours_s), diff / ONE_HOUR);
                    }
                } else {
                    time = String.format(IxteviaApplication.getContext().getString(R.string.price_level_hours_p), diff / ONE_HOUR);
                }
            }
        }
        return time;
    }

    /**
     * Same-day times show "Heute" and the time. Other days show only the date.
     */
    public static final String getTodayTimeOrDateString(DateTime dateTime) {
        return isToday(dateTime) ? DateTimeFormat.forPattern(TODAY_TIME_FORMAT).print(dateTime) : DateTimeFormat.forPattern(DATE_FORMAT).print(dateTime);
    }

    /**
     * The timestamp is epoch milliseconds, read in the default time zone.
     */
    public static final String getTodayYesterdayOrDateString(long timestamp) {
        return getTodayYesterdayOrDateString(new DateTime(timestamp));
    }

    public static final String getTodayYesterdayOrDateString(DateTime dateTime) {
        return isToday(dateTime) ? DateTimeFormat.forPattern(TODAY_TIME_FORMAT).print(dateTime) : isYesterday(dateTime) ? DateTimeFormat.forPattern(YESTERDAY_TIME_FORMAT).print(dateTime) : DateTimeFormat.forPattern(DATE_FORMAT).print(dateTime);
    }

    /**
     * Compares the DateTime's calendar date with the current date in the default zone. The time of
     * day is ignored.
     */
    public static final boolean isToday(DateTime dateTime) {
        return dateTime.toLocalDate().equals(new LocalDate());
    }

    public static final boolean isYesterday(DateTime dateTime) {
        return dateTime.toLocalDate().equals(new LocalDate().minusDays(1));
    }

    /**
     * The current time to the minute, in the same day-first order as the server strings.
     */
    public static String getCopyDateString() {
        DateTimeFormatter dtfOut = DateTimeFormat.forPattern("dd.MM.YYYY, HH:mm");
        DateTime now = DateTime.now();
        return dtfOut.print(now);
    }
}

/*
 * Works in the default time zone through Calendar. truncateToDay snaps a time to local midnight,
 * and getRelativeDay compares those midnights to label today, yesterday and the day before. The
 * name helpers turn dates into localized text for list headers.
 */
package ru.velralin.browser.util;

import com.quarevel.lib.cache.LocaleStrings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ru.velralin.sibnet_browser.R;

/**
 * Day arithmetic and day names for the history and download lists.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * Returns the start (local midnight) of the day holding the given time.
     */
    public static long truncateToDay(long time) {
        // Calendar.getInstance uses the default time zone and locale, so the result follows them
        // if they change.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static RelativeDay getRelativeDay(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(truncateToDay(date.getTime()));
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(truncateToDay(System.currentTimeMillis()));
        // Both calendars are built the same way, so equals compares only the truncated instants.
        // Stepping by calendar days instead of subtracting 24 hours keeps the answer right across
        // daylight-saving changes.
        if (day.equals(today)) {
            return RelativeDay.TODAY;
        }
        // Steps back one calendar day in place. Example: with today at day 10 midnight, a visit at
        // 23:50 on day 9 truncates to day 9 midnight and matches here as YESTERDAY.
        today.add(Calendar.DAY_OF_MONTH, -1);
        if (day.equals(today)) {
            return RelativeDay.YESTERDAY;
        }
        today.add(Calendar.DAY_OF_MONTH, -1);
        if (day.equals(today)) {
            return RelativeDay.DAY_BEFORE_YESTERDAY;
        }
        // Future dates and anything older than the day before yesterday land here.
        return RelativeDay.OTHER;
    }

    /**
     * Day of month and month name, e.g. "14 December".
     */
    public static String formatDayMonth(Date date) {
        // A new SimpleDateFormat is built on each call, so callers on different threads share no
        // formatter; month names follow the default locale.
        return new SimpleDateFormat("d MMMM", Locale.getDefault()).format(date);
    }

    /**
     * Returns the Calendar.DAY_OF_WEEK of the date (Calendar.SUNDAY .. Calendar.SATURDAY).
     */
    public static int getDayOfWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Localized name of a Calendar.DAY_OF_WEEK value.
     */
    public static String getDayOfWeekName(int dayOfWeek) {
        int res;
        switch (dayOfWeek) {
            case Calendar.MONDAY:
                res = R.string.day_of_week_monday;
                break;
            case Calendar.TUESDAY:
                res = R.string.day_of_week_tuesday;
                break;
            case Calendar.WEDNESDAY:
                res = R.string.day_of_week_wednesday;
                break;
            case Calendar.THURSDAY:
                res = R.string.day_of_week_thursday;
                break;
            case Calendar.FRIDAY:
                res = R.string.day_of_week_friday;
                break;
            case Calendar.SATURDAY:
                res = R.string.day_of_week_saturday;
                break;
            // Calendar.SUNDAY and any value outside 1..7 get the Sunday name.
            default:
                res = R.string.day_of_week_sunday;
                break;
        }
        return LocaleStrings.getInstance().getString(res);
    }
}

package com.beldetia.radio.mobile.app.mari;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formats of the app: relative times in lists, ISO 8601 for the API, year-month-day for
 * forms.
 */
public class DateUtils {

    /** "just now", "5 minutes ago", "yesterday", ... for a time in epoch milliseconds. */
    public static String getTimeAgo(long time) {
        long now = System.currentTimeMillis();
        if (now - time < android.text.format.DateUtils.MINUTE_IN_MILLIS && now >= time) {
            return "just now";
        }
        return android.text.format.DateUtils.getRelativeTimeSpanString(time, now,
                android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /** The date in UTC as yyyy-MM-dd'T'HH:mm:ss.SSS'Z', the form the API pages by; null stays null. */
    public static String dateToStringISO8601(Date date) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /**
     * The calendar date of an API date ("2000-01-05T00:00:00.000Z", "2000-1-5") as yyyy-MM-dd;
     * "" for null, and text that is no date comes back unchanged.
     */
    public static String toDateYMD(String date) {
        if (date == null) {
            return "";
        }
        int t = date.indexOf('T');
        String day = t >= 0 ? date.substring(0, t) : date;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setLenient(false);
        try {
            return format.format(format.parse(day));
        } catch (ParseException e) {
            return date;
        }
    }
}

/*
 * Parses and formats dates between the server's fixed pattern, read in the device's time zone, and
 * display patterns in the default locale. Each helper builds its own SimpleDateFormat, so the
 * helpers can run on any thread, unlike the shared DATE_FORMAT. A missing date is carried as 0
 * millis and formatted as "".
 */
package com.solvavik.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server writes them ("yyyy-MM-dd HH:mm:ss", local time) and as the screens show
 * them.
 */
public final class DateUtils {
    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** Day tabs, for example "sáb 15/06". */
    public static final String DAY_FORMAT = "EEE dd/MM";

    /** The server's format; use on the main thread only (SimpleDateFormat is not thread-safe). */
    public static final DateFormat DATE_FORMAT = serverFormat();

    private DateUtils() {
    }

    private static SimpleDateFormat serverFormat() {
        // Locale.US keeps the digits ASCII whatever the device language; strict parsing rejects
        // out-of-range fields, such as a 13th month, instead of rolling them into the next year.
        SimpleDateFormat format = new SimpleDateFormat(SERVER_PATTERN, Locale.US);
        format.setLenient(false);
        return format;
    }

    /** The server date in millis, 0 when it is missing or not a date (like "0000-00-00 00:00:00"). */
    public static long toMillis(String serverDate) {
        if (serverDate == null) {
            return 0;
        }
        try {
            // parse reads from the start of the text and stops where the pattern ends, so extra
            // text after the seconds is ignored.
            return serverFormat().parse(serverDate).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Back in the server's format; "" for 0 (no date). */
    public static String formatDateTime(long millis) {
        // Negative millis, which are before 1970, also give "".
        return millis > 0 ? serverFormat().format(new Date(millis)) : "";
    }

    /** "HH:mm" of a server date, "" when it is not a date. */
    public static String getTime(String serverDate) {
        long millis = toMillis(serverDate);
        return millis > 0 ? new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(millis)) : "";
    }

    /** With a java.text.DateFormat style, such as DateFormat.SHORT. */
    public static String format(Date date, int style) {
        return DateFormat.getDateInstance(style, Locale.getDefault()).format(date);
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String format(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    public static boolean isSameDay(long millis, Date date) {
        if (date == null) {
            return false;
        }
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(millis);
        Calendar b = Calendar.getInstance();
        b.setTime(date);
        // Both calendars use the default time zone, so local days are compared; checking the year
        // as well as the day of year keeps the same date in different years apart.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}

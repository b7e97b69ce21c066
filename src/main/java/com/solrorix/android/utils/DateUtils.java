package com.solrorix.android.utils;

import android.content.Context;

import com.solrorix.android.R;
import com.solrorix.android.SolberioApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/**
 * Date formatting and parsing in the app's fixed layouts. Dates go to the server and to date4j as
 * "yyyy-MM-dd" / "yyyy-MM-dd HH:mm:ss"; the text shown to the user follows the app language
 * (the resources' locale). Parsing a malformed string gives null.
 */
public class DateUtils {

    private static final String YMD = "yyyy-MM-dd";
    private static final String YMD_HM = "yyyy-MM-dd HH:mm";
    private static final String YMD_HMS = "yyyy-MM-dd HH:mm:ss";
    /**
     * The long literal keeps the minute arithmetic in long.
     */
    private static final long MINUTE = 60 * 1000L;

    private static String formatWith(String pattern, Date date) {
        // Locale.CHINA fixes ASCII digits and the 年月日 text whatever the device locale. A new
        // formatter each call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parseWith(String pattern, String text) {
        if (text == null) {
            return null;
        }
        try {
            // parse reads only what the pattern needs, so text after a match is ignored. The
            // formatter is lenient by default, so an out-of-range field such as month 13 rolls
            // over rather than failing.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim());
        } catch (ParseException e) {
            // Malformed text gives null instead of an exception, so callers must check for null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The app language as CommonHelper.isEnlishLanuage reads it: the resources' locale is "en".
     */
    private static boolean isEnglish(Context context) {
        // Reads the resources' configuration rather than Locale.getDefault(), so it follows the
        // app language.
        return "en".equals(context.getResources().getConfiguration().locale.getLanguage());
    }

    // ---- current time ----

    /**
     * Today's date (no time part) in the default time zone.
     */
    public static DateTime getCurrentDate() {
        return DateTime.today(TimeZone.getDefault());
    }

    /**
     * The current time as "yyyy-MM-dd HH:mm:ss", the order time sent for a ride wanted now.
     */
    public static String getProcessTime() {
        return formatWith(YMD_HMS, new Date());
    }

    // ---- Date / long to text ----

    /**
     * "yyyy-MM-dd", a form date4j's DateTime accepts.
     */
    public static String formatDate(Date date) {
        return formatWith(YMD, date);
    }

    /**
     * "yyyy-MM-dd HH:mm".
     */
    public static String formatDateWithTime(Date date) {
        return formatWith(YMD_HM, date);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"; toDateOnly turns it back into the date part.
     */
    public static String formatDateTime(Date date) {
        return formatWith(YMD_HMS, date);
    }

    /**
     * "HH:mm".
     */
    public static String formatTime(Date date) {
        return formatWith("HH:mm", date);
    }

    /**
     * "yyyy-MM-dd HH:mm", a form date4j's DateTime accepts.
     */
    public static String format(Date date) {
        return formatWith(YMD_HM, date);
    }

    public static String format(long time) {
        return format(new Date(time));
    }

    /**
     * "yyyy-MM-dd HH:mm".
     */
    public static String getDateFromLong2(long time) {
        return formatWith(YMD_HM, new Date(time));
    }

    /**
     * "yyyy-MM-dd".
     */
    public static String getDateFromLong3(long time) {
        return formatWith(YMD, new Date(time));
    }

    /**
     * Chinese: "yyyy年MM月dd日 HH:mm" (substring(5, 17) is "MM月dd日 HH:mm"); English:
     * "yyyy-MM-dd HH:mm:ss" (substring(5, 16) is "MM-dd HH:mm"; callers that cut to 17 in either
     * language get a whole string).
     */
    public static String getDateFromLong5(long time, Context context) {
        if (isEnglish(context)) {
            // Locale.ENGLISH keeps the digits ASCII in the English form.
            return new SimpleDateFormat(YMD_HM + ":ss", Locale.ENGLISH).format(new Date(time));
        }
        return formatWith("yyyy年MM月dd日 HH:mm", new Date(time));
    }

    /**
     * "yyyy-MM-dd HH:mm", the form dateFromString7 reads.
     */
    public static String getDateFromLong7(long time) {
        return formatWith(YMD_HM, new Date(time));
    }

    /**
     * "MM-dd".
     */
    public static String getDateFromLong8(long time) {
        return formatWith("MM-dd", new Date(time));
    }

    /**
     * "MM-dd HH:mm".
     */
    public static String getDateFromLongX(long time) {
        return formatWith("MM-dd HH:mm", new Date(time));
    }

    /**
     * "HH:mm".
     */
    public static String getDateFromLongMMHH(long time) {
        return formatWith("HH:mm", new Date(time));
    }

    /**
     * Always 17 characters: Chinese "yyyy年MM月dd日 HH:mm", English "dd MMM yyyy HH:mm".
     */
    public static String getDateFromLongYMDHM(long time, Context context) {
        if (isEnglish(context)) {
            // With Locale.ENGLISH, "MMM" gives English month abbreviations such as "May".
            return new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH).format(new Date(time));
        }
        return formatWith("yyyy年MM月dd日 HH:mm", new Date(time));
    }

    /**
     * Chinese "MM月dd日 HH:mm"; the single space separates date and time.
     */
    public static String shortDate2(Date date) {
        return formatWith("MM月dd日 HH:mm", date);
    }

    /**
     * Chinese "MM月dd日".
     */
    public static String shortDate(Date date) {
        return formatWith("MM月dd日", date);
    }

    /**
     * Month and day in the app language: "MM月DD日" or "MM-DD".
     */
    public static String shortDate(DateTime dateTime, Context context) {
        // These are date4j tokens: "MM" is the month and "DD" the day, unlike SimpleDateFormat's
        // "dd".
        return isEnglish(context) ? dateTime.format("MM-DD") : dateTime.format("MM月DD日");
    }

    /**
     * The first ten characters, the date of a "yyyy-MM-dd HH:mm:ss" text; shorter text is returned
     * as it is.
     */
    public static String toDateOnly(String dateTime) {
        // null and text under ten characters come back unchanged.
        if (dateTime == null || dateTime.length() < 10) {
            return dateTime;
        }
        return dateTime.substring(0, 10);
    }

    // ---- text to Date ----

    /**
     * Reads the leading "yyyy-MM-dd" of the text; a time after it is ignored.
     */
    public static Date dateFromString(String date) {
        return parseWith(YMD, date);
    }

    /**
     * Reads "yyyy-MM-dd HH:mm" (seconds after it are ignored).
     */
    public static Date dateFromString4(String date) {
        return parseWith(YMD_HM, date);
    }

    /**
     * Reads "yyyy-MM-dd HH:mm" (seconds after it are ignored).
     */
    public static Date dateFromString7(String date) {
        return parseWith(YMD_HM, date);
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss".
     */
    public static Date dateFromYYYYHHMMSS(String date) {
        return parseWith(YMD_HMS, date);
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss", or "yyyy-MM-dd HH:mm" when there are no seconds.
     */
    public static Date parse(String date) {
        Date result = parseWith(YMD_HMS, date);
        // Seconds are tried first. The "HH:mm" pattern would also accept "12:30:45" but drop the
        // seconds, so swapping the order loses them.
        return result != null ? result : parseWith(YMD_HM, date);
    }

    public static Date parseDate(String date) {
        return parse(date);
    }

    public static Date parseDateTime(String date) {
        return parse(date);
    }

    public static Date stringToDate(String date) {
        return parse(date);
    }

    public static Date toDate(long time) {
        return new Date(time);
    }

    /**
     * The DateTime's date and time in the default time zone.
     */
    public static Date toDate(DateTime dateTime) {
        // A date4j DateTime has no zone, so its fields are read as wall time in the default zone.
        return new Date(dateTime.getMilliseconds(TimeZone.getDefault()));
    }

    /**
     * Epoch milliseconds of the DateTime in the default time zone.
     */
    public static long getDateTimeFromLong(DateTime dateTime) {
        return dateTime.getMilliseconds(TimeZone.getDefault());
    }

    // ---- checks ----

    /**
     * True when the time lies more than advance milliseconds after now, so a ride can still be
     * booked that far ahead of it.
     */
    public static boolean isPassBookingTime(Date date, long advance) {
        // The comparison is strict: with advance at two hours, a time exactly two hours ahead
        // gives false. A null date gives false.
        return date != null && date.getTime() - advance > System.currentTimeMillis();
    }

    /**
     * True when the time lies more than ahead milliseconds after now.
     */
    public static boolean isAheadOfNow(Date date, long ahead) {
        return date != null && date.getTime() - ahead > System.currentTimeMillis();
    }

    // ---- weekdays ----

    /**
     * weekDay as date4j counts it: 1 is Sunday through 7 Saturday; gives "星期一" / "Monday".
     */
    public static String getWeek2(Context context, int weekDay) {
        String[] names = context.getResources().getStringArray(R.array.week_names);
        // weekDay 1 (Sunday) maps to index 0 and 7 to 6, so week_names must run Sunday to
        // Saturday. A weekDay of 0 wraps to index 6.
        return names[(weekDay - 1 + 7) % 7];
    }

    /**
     * The weekday of a "yyyy-MM-dd" date; an unreadable date gives "".
     */
    public static String getWeek(Context context, String date) {
        Date d = dateFromString(date);
        if (d == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        // Calendar.DAY_OF_WEEK also counts Sunday as 1, so it can be passed on unchanged.
        return getWeek2(context, calendar.get(Calendar.DAY_OF_WEEK));
    }

    public static String getWeek(Context context, DateTime dateTime) {
        return getWeek2(context, dateTime.getWeekDay());
    }

    /**
     * "周一" / "Mon".
     */
    public static String getWeekShortName(DateTime dateTime, Context context) {
        String[] names = context.getResources().getStringArray(R.array.week_short_names);
        // There is no wrap here: weekDay must be 1 to 7, and week_short_names must be in the same
        // Sunday-first order.
        return names[dateTime.getWeekDay() - 1];
    }

    // ---- durations ----

    /**
     * "HH:mm" to minutes after midnight; "21:00" gives 1260.
     */
    public static int convertTimeStrToMinute(String time) {
        String[] parts = time.trim().split(":");
        // "9:5" reads as 545. Text without a colon throws ArrayIndexOutOfBoundsException, and
        // non-digits throw NumberFormatException.
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /**
     * Minutes from the first "HH:mm" to the second; a second time earlier than the first is taken
     * to be on the next day, so "23:58" to "00:03" gives 5.
     */
    public static int getMinuteBetweenTimes(String from, String to) {
        int minutes = convertTimeStrToMinute(to) - convertTimeStrToMinute(from);
        // "23:58" is 1438 and "00:03" is 3: 3 - 1438 = -1435, plus 1440 is 5. Equal times give 0,
        // not a full day.
        return minutes < 0 ? minutes + 24 * 60 : minutes;
    }

    /**
     * Minutes as hours and minutes, always both parts: 125 gives "2小时5分" / "2h5m".
     */
    public static String convertDuration(int minutes) {
        // The resource takes two integer arguments, hours then minutes.
        return getString(R.string.duration_hour_minute, minutes / 60, minutes % 60);
    }

    /**
     * Like convertDuration but a zero part is left out: 120 gives "2小时", 45 gives "45分".
     */
    public static String zeroGoneConvertDuration(int minutes) {
        int hours = minutes / 60;
        int rest = minutes % 60;
        // 0 minutes lands here and shows as "0分".
        if (hours == 0) {
            return getString(R.string.duration_minute, rest);
        }
        if (rest == 0) {
            return getString(R.string.duration_hour, hours);
        }
        return getString(R.string.duration_hour_minute, hours, rest);
    }

    /**
     * A span in milliseconds as hours and minutes (seconds dropped); 9,000,000 gives "2小时30分".
     */
    public static String formatDuration(long millis) {
        // 9,000,000 ms is 150 minutes, which is 2 hours 30 minutes.
        return convertDuration((int) (millis / MINUTE));
    }

    /**
     * Time left in milliseconds as days, hours and minutes (seconds dropped).
     */
    public static String formatRemainingTime(long millis) {
        long minutes = millis / MINUTE;
        long days = minutes / (24 * 60);
        long hours = minutes % (24 * 60) / 60;
        // 90,060,000 ms is 1501 minutes: 1 day, 1 hour and 1 minute.
        return getString(R.string.duration_day_hour_minute, (int) days, (int) hours, (int) (minutes % 60));
    }

    private static String getString(int resId, Object... args) {
        // Uses the application context, so the text follows the application's resources rather
        // than any caller's context.
        return SolberioApplication.getInstance().getString(resId, args);
    }
}

/*
 * Formats and parses dates for display, mostly with Chinese labels. The relative helpers bucket
 * elapsed seconds into just now, minutes, hours, yesterday or days. The duration helpers split
 * milliseconds into day, hour, minute and second parts. The chat and label helpers compare
 * calendar fields with the current time. Parsing picks a shared pattern by whether the text ends
 * in Z, and sets that pattern's time zone before parsing.
 */
package com.talribex.swingers.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Every format uses the device locale captured when the class loads.
     */
    public static final Locale DEFAULT_LOCALE = Locale.getDefault();
    /**
     * Public and shared: parseLocalDate changes its time zone, and that zone stays set for any
     * other user of this field.
     */
    public static final DateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", DEFAULT_LOCALE);
    private static final DateFormat UTC_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DEFAULT_LOCALE);
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", DEFAULT_LOCALE);
    private static final DateFormat DATE_MINUTE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", DEFAULT_LOCALE);
    private static final DateFormat COMPACT_DATE_MINUTE_FORMAT = new SimpleDateFormat("yy-MM-dd HH:mm", DEFAULT_LOCALE);
    private static final DateFormat DATE_NO_YEAR_FORMAT = new SimpleDateFormat("MM-dd HH:mm", DEFAULT_LOCALE);
    private static final DateFormat DATE_NO_YEAR_FORMAT2 = new SimpleDateFormat("MM-dd", DEFAULT_LOCALE);
    private static final DateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", DEFAULT_LOCALE);

    // 返回人性化時間格式 "X分鍾前", "X小時前" ...
    public static String formatRelativeTime(Date date) {
        long now = System.currentTimeMillis();
        // Elapsed whole seconds; a date in the future gives a negative value and lands in the
        // first bucket.
        long diff = (now - date.getTime()) / 1000;
        if (diff < 60) {
            return "刚刚";
        }

        long minute = diff / 60;
        if (minute < 60) {
            return minute + "分钟前";
        }

        long hour = minute / 60;
        if (hour < 24) {
            return hour + "小时前";
        }

        // 5400 s is 90 minutes, then hour 1, giving "1小时前"; 30 hours is day 1, giving "昨天"; 72
        // hours gives "3天前".
        long day = hour / 24;
        if (day < 2) {
            return "昨天";
        } else {
            return day + "天前";
        }
    }

    /**
     * Splits ms into hours, minutes and leftover seconds, then moves whole days out of the hours.
     * It shows two units starting from the largest nonzero one; under one second it returns an
     * empty string. For example, 3725000 ms is 3725 s: hour 1, remainder 125 s, minute 2, seconds
     * 5, giving "1小时2分". 90000000 ms is hour 25, giving "1天1小时".
     */
    public static String formatDuration(long ms) {
        long seconds = ms / 1000;
        long hour = seconds / 3600;
        seconds = seconds - hour * 3600;
        long minute = seconds / 60;
        seconds = seconds - minute * 60;

        if (seconds >= 60) {
            seconds = seconds % 60;
            minute += seconds / 60;
        }

        if (minute >= 60) {
            minute = minute % 60;
            hour += minute / 60;
        }

        if (hour / 24 > 0) {
            long day = hour / 24;
            hour -= day * 24;
            return String.format("%s天%s小时", day, hour);
        }

        if (hour > 0) {
            return String.format("%s小时%s分", hour, minute);
        }

        if (minute > 0) {
            return String.format("%s分%s秒", minute, seconds);
        }
        if (seconds > 0) {
            return String.format("%s秒", seconds);
        }
        return "";
    }

    /**
     * Always answers in hours and minutes, or in days and hours once the total reaches 24 hours;
     * seconds are dropped, so 45000 ms gives "0小时0分" and 5400000 ms gives "1小时30分".
     */
    public static String formatDurationHours(long ms) {
        long seconds = ms / 1000;
        long hour = seconds / 3600;
        seconds = seconds - hour * 3600;
        long minute = seconds / 60;
        seconds = seconds - minute * 60;
        if (seconds >= 60) {
            minute += seconds % 60 / 60;
        }

        if (minute >= 60) {
            minute = minute % 60;
            hour += minute / 60;
        }

        if (hour / 24 > 0) {
            long day = hour / 24;
            hour -= day * 24;
            return String.format("%s天%s小时", day, hour);
        }

        return String.format("%s小时%s分", hour, minute);
    }

    // 返回人性化時間格式 "刚刚", "X分钟前", "X小时前", "昨天", "X天前"
    public static String formatRelativeTimeCompact(Date date) {
        long now = System.currentTimeMillis();
        long diff = (now - date.getTime()) / 1000;
        if (diff < 60) {
            return "刚刚";
        }

        long minute = diff / 60;
        if (minute < 60) {
            return minute + "分钟前";
        }

        long hour = minute / 60;
        if (hour < 24) {
            return hour + "小时前";
        }

        long day = hour / 24;
        if (day < 2) {
            return "昨天";
        } else {
            return day + "天前";
        }
    }

    /**
     * Reads yyyy-MM-dd HH:mm:ss text as a wall time in tz; a ParseException propagates when the
     * text does not match.
     */
    public static Date parseLocalDate(String s, TimeZone tz) throws ParseException {
        DATE_TIME_FORMAT.setTimeZone(tz);
        return DATE_TIME_FORMAT.parse(s);
    }

    /**
     * Text ending in Z is read with the UTC pattern in GMT; anything else is read with the
     * yyyy-MM-dd HH:mm:ss pattern in GMT+08:00. A null s throws NullPointerException at endsWith.
     */
    public static Date parseDate(String s) throws ParseException {
        if (s.endsWith("Z")) {
            return parseUtcDate(s, TimeZone.getTimeZone("GMT+00:00"));
        } else {
            return parseLocalDate(s, TimeZone.getTimeZone("GMT+08:00"));
        }
    }

    /**
     * Needs milliseconds in the text; the Z is matched as a literal, so the zone comes only from
     * tz.
     */
    public static Date parseUtcDate(String s, TimeZone tz) throws ParseException {
        UTC_FORMAT.setTimeZone(tz);
        return UTC_FORMAT.parse(s);
    }

    /**
     * Compares year, month and day of month with now: the same day gives HH:mm, the previous day
     * of the same month gives 昨天 with the time, other days this year give M-d HH:mm, and other
     * years add the year.
     */
    public static String formatChatTime(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTime(date);

        boolean sameYear = now.get(Calendar.YEAR) == time.get(Calendar.YEAR);
        boolean sameMonth = now.get(Calendar.MONTH) == time.get(Calendar.MONTH);

        if (sameYear && sameMonth) {
            // Computed only within one month; a date later in this month gives a negative value
            // and takes the M-d branch.
            int diffDay = now.get(Calendar.DAY_OF_MONTH) - time.get(Calendar.DAY_OF_MONTH);
            if (diffDay == 0) {
                // 今天
                // 02:21
                return new SimpleDateFormat("HH:mm", Locale.CHINESE).format(date);
            } else if (diffDay == 1) {
                // 昨天
                return new SimpleDateFormat("昨天 HH:mm", Locale.CHINESE).format(date);

            } else {
                // 3-29
                return new SimpleDateFormat("M-d HH:mm", Locale.CHINESE).format(date);
            }
        } else if (sameYear) {
            // 6-9
            return new SimpleDateFormat("M-d HH:mm", Locale.CHINESE).format(date);
        } else {
            // 2015年4月29日
            return new SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.CHINESE).format(date);
        }
    }

    /**
     * Same calendar buckets as formatChatTime, but only today keeps a time: today gives HH:mm, the
     * previous day gives 昨天, the same year gives M月d日, and otherwise yyyy年M月d日.
     */
    public static String formatDateLabel(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTime(date);

        boolean sameYear = now.get(Calendar.YEAR) == time.get(Calendar.YEAR);
        boolean sameMonth = now.get(Calendar.MONTH) == time.get(Calendar.MONTH);

        if (sameYear && sameMonth) {
            int diffDay = now.get(Calendar.DAY_OF_MONTH) - time.get(Calendar.DAY_OF_MONTH);
            if (diffDay == 0) {
                // 今天
                // 21:21
                return new SimpleDateFormat("HH:mm", Locale.CHINESE).format(date);
            } else if (diffDay == 1) {
                // 昨天
                return "昨天";
            } else {
                // 5月4日
                return new SimpleDateFormat("M月d日", Locale.CHINESE).format(date);
            }
        } else if (sameYear) {
            // 5月4日
            return new SimpleDateFormat("M月d日", Locale.CHINESE).format(date);
        } else {
            // 2015年5月4日
            return new SimpleDateFormat("yyyy年M月d日", Locale.CHINESE).format(date);
        }
    }

    public static int daysBetween(long beginTime, long endTime) {
        long diff = endTime - beginTime;
        // Whole days by truncating division of the millisecond gap: 36 hours gives 1, and an
        // endTime before beginTime gives zero or a negative count; the divisor 86400000 fits in an
        // int.
        return (int) (diff / (24 * 60 * 60 * 1000));
    }
}

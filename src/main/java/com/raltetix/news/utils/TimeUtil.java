package com.raltetix.news.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Publish-time texts of the lists. Times come as "yyyy-MM-dd HH:mm:ss". */
public class TimeUtil {
    private static Date parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** "刚刚", "x分钟前", "x小时前" within a day, else the date; an unreadable time is returned as is. */
    public static String getTimeDifference(String time) {
        Date d = parse(time);
        if (d == null) {
            return time;
        }
        long minutes = (System.currentTimeMillis() - d.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return (minutes / 60) + "小时前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(d);
    }

    /** "MM-dd" of the time; an unreadable time is returned as is. */
    public static String datetimeMDFormat(String time) {
        Date d = parse(time);
        return d == null ? time : new SimpleDateFormat("MM-dd", Locale.CHINA).format(d);
    }
}

/*
 * Turns date strings into epoch milliseconds. It tries a date-time pattern first, then a date-only
 * pattern, and returns 0 for null or unparseable input.
 */
package com.bradavia.cywl.utils.system;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {

    //"yyyy-MM-dd HH:mm:ss" 或 "yyyy-MM-dd" 转毫秒，空或无法解析时为 0
    public static long getDateTimestamp(String date) {
        long time = getTimestamp(date, "yyyy-MM-dd HH:mm:ss");
        // The date-time pattern fails on "2020-01-02", so it falls through to the date-only
        // pattern.
        return time != 0 ? time : getTimestamp(date, "yyyy-MM-dd");
    }

    public static long getTimestamp(String date, String pattern) {
        if (date == null) {
            return 0;
        }
        try {
            // SimpleDateFormat is not thread-safe, and a fresh instance per call avoids sharing
            // one.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}

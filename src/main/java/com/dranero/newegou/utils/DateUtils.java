/*
 * Formats and parses times and durations in milliseconds. Timestamp methods create a new
 * SimpleDateFormat per call, with the China locale and the default time zone. Duration methods
 * split milliseconds with integer division and clamp negative input to zero.
 */
package com.dranero.newegou.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具，时间戳均为毫秒
 */
public class DateUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 时间戳转 "yyyy-MM-dd HH:mm:ss"
     */
    public static String timeStamp2Date(long timeStamp) {
        return timeStamp2Date(timeStamp, DEFAULT_PATTERN);
    }

    /**
     * 时间戳按 pattern 格式化
     */
    public static String timeStamp2Date(long timeStamp, String pattern) {
        // A fresh formatter per call means no formatter state is shared between calls or threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeStamp));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转时间戳，无法解析时返回 0
     */
    public static long dateToLong(String date) {
        try {
            // A null date throws NullPointerException inside parse, which is caught here and also
            // yields 0.
            return new SimpleDateFormat(DEFAULT_PATTERN, Locale.CHINA).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * 今天的 "yyyy-MM-dd"
     */
    public static String getYearMonthDayData() {
        return timeStamp2Date(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    /**
     * 毫秒数转 "X天HH时mm分ss秒"
     */
    public static String getDDHHMMSS(long millis) {
        // Leftover milliseconds are dropped. For example, 90061000 ms is 90061 s, which gives
        // "1天01时01分01秒".
        long seconds = Math.max(0, millis / 1000);
        long days = seconds / (24 * 3600);
        long hours = seconds % (24 * 3600) / 3600;
        long minutes = seconds % 3600 / 60;
        return String.format(Locale.CHINA, "%d天%02d时%02d分%02d秒", days, hours, minutes, seconds % 60);
    }

    /**
     * 毫秒数转 "HH:mm:ss"，小时数不按天折算
     */
    public static String getHHMMSS(long millis) {
        long seconds = Math.max(0, millis / 1000);
        // Hours keep growing past a day: 90061000 ms gives "25:01:01".
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * 毫秒数转 "X天X小时"
     */
    public static String getDDHH(long millis) {
        // Whole hours only, without zero padding: 90000000 ms is 25 hours, which gives "1天1小时".
        long hours = Math.max(0, millis / (3600 * 1000));
        return hours / 24 + "天" + hours % 24 + "小时";
    }
}

/*
 * Formats server timestamps given in seconds as relative Chinese labels: just now, then minutes,
 * hours, days and weeks ago, then a month and day or the full date. The current year is used only
 * to decide whether a timestamp 28 or more days old drops its year.
 */
package com.evrovan.groupwenwen.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    /**
     * Read once at class load and never refreshed in this class, so getCurrentYear reports the
     * year of that moment.
     */
    public static Calendar calendar = Calendar.getInstance();

    public static String getCurrentYear() {
        return String.valueOf(calendar.get(Calendar.YEAR));
    }

    /**
     * 格式化时间
     *
     * @param timestampSecond 待转换的服务器时间戳/s
     * @return 用于展示在界面上的时间
     */
    public static String formatRelativeTime(long timestampSecond) {
        long minutes = 60;
        long hours = 60 * minutes;
        long days = 24 * hours;
        long currentTime = System.currentTimeMillis() / 1000;
        long diffSecond = currentTime - timestampSecond;
        // Uses the default locale and time zone. This full date remains the result for future
        // timestamps and for ones 28 or more days old whose year differs from the current year.
        String displayTime = new SimpleDateFormat("yyyy/MM/dd").format(new Date(timestampSecond * 1000));
        String currentYear = getCurrentYear();
        if (diffSecond >= 0 && diffSecond < minutes) {
            displayTime = "刚刚";
        } else if (diffSecond >= minutes && diffSecond < hours) {
            // Counts are whole units, truncated: 7500 seconds falls in the hours range and shows
            // 2小时前.
            displayTime = diffSecond / minutes + "分钟前";
        } else if (diffSecond >= hours && diffSecond < days) {
            displayTime = diffSecond / hours + "小时前";
        } else if (diffSecond >= days && diffSecond < 2 * days) {
            displayTime = "1天前";
        } else if (diffSecond >= 2 * days && diffSecond < 3 * days) {
            displayTime = "2天前";
        } else if (diffSecond >= 3 * days && diffSecond < 4 * days) {
            displayTime = "3天前";
        } else if (diffSecond >= 4 * days && diffSecond < 5 * days) {
            displayTime = "4天前";
        } else if (diffSecond >= 5 * days && diffSecond < 6 * days) {
            displayTime = "5天前";
        } else if (diffSecond >= 6 * days && diffSecond < 7 * days) {
            displayTime = "6天前";
        } else if (diffSecond >= 7 * days && diffSecond < 14 * days) {
            displayTime = "1周前";
        } else if (diffSecond >= 14 * days && diffSecond < 21 * days) {
            displayTime = "2周前";
        } else if (diffSecond >= 21 * days && diffSecond < 28 * days) {
            displayTime = "3周前";
        } else if (diffSecond >= 28 * days && displayTime.startsWith(currentYear)) {
            // Characters 5 to 9 of yyyy/MM/dd keep only MM/dd.
            displayTime = displayTime.substring(5, 10);
        }
        return displayTime;
    }
}

/*
 * Turns counts and durations into display strings: video lengths from seconds, like and comment
 * counts with a 万 suffix from 10000 up, and audio lengths from milliseconds. The two
 * formatDuration overloads are chosen by argument type: an int means seconds and a long means
 * milliseconds.
 */
package com.evrovan.groupwenwen.util;

/**
 * 格式工具类
 *
 */
public class FormatUtils {
    /**
     * 格式化视频时长，从秒数转换为 分:秒 格式，一小时以上为 时:分:秒
     * @param duration 传入要格式化的时间，单位为 秒
     */
    public static String formatDuration(int duration) {
        String durationStr;
        // Zero and negative values show 00:00. Below one hour the minutes are padded to two
        // digits; for example, 125 gives 02:05 and 754 gives 12:34.
        if (duration <= 0) {
            durationStr = "00:00";
        } else if (duration < 10) {
            durationStr = "00:0" + duration;
        } else if (duration < 60) {
            durationStr = "00:" + duration;
        } else if (duration == 60) {
            durationStr = "01:00";
        } else if (duration < 10 * 60) {
            int m = duration / 60;
            int s = duration % 60;
            if (s < 10) {
                durationStr = "0" + m + ":0" + s;
            } else {
                durationStr = "0" + m + ":" + s;
            }
        } else if (duration < 3600) {
            int m = duration / 60;
            int s = duration % 60;
            if (s < 10) {
                durationStr = m + ":0" + s;
            } else {
                durationStr = m + ":" + s;
            }
        } else if (duration == 3600) {
            durationStr = "01:00:00";
        } else {
            int m = duration / 3600;
            int h = duration % 3600 / 60;
            int s = duration % 3600 % 60;
            durationStr = m + ":" + h + ":" + s;
        }
        return durationStr;
    }

    /**
     * 格式化点赞数、评论数，增加 "万" 的处理
     */
    public static String formatCount(String count) {
        // Non-numeric text makes parseInt throw NumberFormatException.
        int countInt = Integer.parseInt(count);
        return formatCount(countInt);
    }

    public static String formatCount(int countInt) {
        if (countInt <= 0) {
            return "0";
        } else if (countInt < 10000) {
            return String.valueOf(countInt);
        } else {
            // Keeps one truncated decimal: 12345 gives 1 and 2345*10/10000 = 2, so 1.2万; 19999
            // gives 1.9万.
            return countInt / 10000 + "." + countInt % 10000 * 10 / 10000 + "万";
        }
    }

    /**
     * 格式化声音毫秒数
     * @param ms 传入要格式化的时间，单位为 毫秒
     */
    public static String formatDuration(long ms) {

        long millisecond = (ms % 1000) * 60 / 1000;
        // For example, 65000 ms gives minute 1 and second 5, and the result reads 01:05:00.
        long seconds = ms / 1000;
        long minute = seconds / 60;
        long second = seconds % 60;
        String sMillisecond="";
        String sSecond;
        String sMinute;

        if (millisecond < 0 || millisecond > 9) {
            sMillisecond = "" + millisecond;
        } else {
            sMillisecond = "0" + millisecond;
        }

        if (second < 0 || second > 9) {
            sSecond = "" + second;
        } else {
            sSecond = "0" + second;
        }
        if (minute < 0 || minute > 9) {
            sMinute = "" + minute;
        } else {
            sMinute = "0" + minute;
        }

        return sMinute + ":" + sSecond + ":" + sMillisecond;
    }
}

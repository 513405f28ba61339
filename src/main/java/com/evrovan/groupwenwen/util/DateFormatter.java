package com.evrovan.groupwenwen.util;

import java.util.Date;

/**
 * 发布时间的界面显示，规则同 TimeUtils.formatRelativeTime（刚刚、x分钟前……月/日、年/月/日）
 */
public class DateFormatter {

    public static String format(Date date) {
        return TimeUtils.formatRelativeTime(date.getTime() / 1000);
    }
}

package com.ralrorex.util;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 数字与字符串格式工具
 */
public class NumberFormatUtil {
    private static final Pattern CHINESE_MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 去掉首尾空白和换行、制表等控制字符，便于放进请求头；null 返回空串
     */
    public static String format(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (!Character.isISOControl(c)) {
                sb.append(c);
            }
        }
        return sb.toString().trim();
    }

    /**
     * 最多保留两位小数，例如 12.5 得到 "12.5"，3.14159 得到 "3.14"，2.0 得到 "2"
     */
    public static String format(double number) {
        return new DecimalFormat("0.##").format(number);
    }

    /**
     * 中国大陆手机号：1开头的11位数字，第二位为3到9
     */
    public static boolean isChineseMobile(String mobile) {
        return mobile != null && CHINESE_MOBILE.matcher(mobile.trim()).matches();
    }

    /**
     * 标题是否带单字前缀标签，形如 "X hello"：首字符非空白，紧跟一个空白
     */
    public static boolean hasPrefixLabel(String text) {
        return text != null && text.length() > 2
                && !Character.isWhitespace(text.charAt(0))
                && Character.isWhitespace(text.charAt(1));
    }

    /**
     * 显示长度：ASCII 字符算 1，其它字符（如汉字）算 2
     */
    public static int getLength(String str) {
        if (str == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            length += charLength(str.charAt(i));
        }
        return length;
    }

    /**
     * 按 getLength 的计法不超过 maxLength 时，最后一个字符的下标（含）；-1 表示一个字符也放不下
     */
    public static int getCutIndex(String str, int maxLength) {
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            length += charLength(str.charAt(i));
            if (length > maxLength) {
                return i - 1;
            }
        }
        return str.length() - 1;
    }

    private static int charLength(char c) {
        return c < 128 ? 1 : 2;
    }
}

package com.ralrorex.model;

/**
 * com.ralrorex.model 统一的字符串管理类
 */

public final class R {

    public static final class string {
        public static final int app_name = 2131165228;
    }
}

package com.ralrorex.model.domain;

import com.ralrorex.model.distinct.BaseData;

import java.util.HashMap;

/**
 * 信息流一次请求解析后交给界面的结果：baseData 是原始返回，isEnd 表示没有更多，
 * 其余按名字存取（如 "list"、"replace"、"topic"）。
 */
public class FeedListResult {
    public BaseData baseData;
    public boolean isEnd;
    private HashMap<String, Object> values = new HashMap<>();

    public void put(String key, Object value) {
        values.put(key, value);
    }

    /**
     * Returns null for a key that was never put.
     */
    public Object get(String key) {
        return values.get(key);
    }
}

package com.evrovan.groupwenwen.core.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：按加入顺序保存，GET 时拼成查询串，POST 时直接作为表单参数表使用
 */
public class RequestParams extends LinkedHashMap<String, String> {

    public RequestParams() {
        super();
    }

    /**
     * A null value leaves the parameter out, since neither a query nor a form body can carry it.
     */
    @Override
    public String put(String key, String value) {
        if (key == null || value == null) {
            return null;
        }
        return super.put(key, value);
    }

    public String put(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public String put(String key, long value) {
        return put(key, String.valueOf(value));
    }

    /**
     * 拼成 "?a=1&b=2" 形式（UTF-8 编码），没有参数时返回空串
     */
    public String toQueryString() {
        if (isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder("?");
        for (Map.Entry<String, String> entry : entrySet()) {
            if (sb.length() > 1) {
                sb.append('&');
            }
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}

/*
 * Builds a User-Agent value of the form "<model>,Android<os version>,<network status>",
 * URL-encoding the device model when it contains non-ASCII characters.
 */
package com.ralrorex.network;

import android.content.Context;

import com.ralrorex.util.DeviceUtil;
import com.ralrorex.util.NetworkUtil2;
import com.ralrorex.util.NumberFormatUtil;

import java.net.URLEncoder;

/**
 *  请求头中，user-agent的生成
 *
 */

public class UserAgentBuilder {

    /**
     * 获取用户代理
     *
     * @param context
     * @return
     */
    public static String getUserAgent(Context context) {
        String brand = encodeIfNeeded(DeviceUtil.getDeviceModel());
        return brand + ",Android" + DeviceUtil.getOsVersion() + "," + NetworkUtil2.getNetworkStatus(context);
    }

    /**
     * 有需要时编码
     *
     * @param str
     * @return
     */
    private static String encodeIfNeeded(String str) {
        str = NumberFormatUtil.format(str);
        // Fewer characters than bytes means some character took several bytes. For example, a
        // two-character Chinese model name gives 6 bytes in UTF-8, Android's default charset.
        // Encoding keeps the header value ASCII.
        if (str.length() < str.getBytes().length) {
            try {
                str = URLEncoder.encode(str, "UTF-8");
            } catch (Exception e) {
                str = "";
                e.printStackTrace();
            }

        }
        return str;
    }
}

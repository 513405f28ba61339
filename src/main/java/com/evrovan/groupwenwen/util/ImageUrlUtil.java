/*
 * Reads the image width and height encoded in a URL's underscore-separated segments. It uses their
 * ratio to decide whether to swap in a resized, cropped thumbnail URL.
 */
package com.evrovan.groupwenwen.util;

import android.text.TextUtils;

public class ImageUrlUtil {

    public static int[] parseSize(String url) {
        int[] size = null;
        if (TextUtils.isEmpty(url))
            return size;
        // Needs at least four segments. Width is third from last and height second from last, so
        // "a_b_640_480_x.jpg" gives [640, 480]. Non-numeric segments yield null.
        String[] list = url.split("_");
        if (list == null || list.length < 4)
            return size;
        try {
            size = new int[2];
            size[0] = Integer.parseInt(list[list.length - 3]);
            size[1] = Integer.parseInt(list[list.length - 2]);
        } catch (Exception e) {
            size = null;
        }
        return size;
    }

    public static float parseRatio(String url) {
        float ratio = -1F;
        int[] size = parseSize(url);
        if (size == null || size.length != 2) {
            // No op
        } else {
            try {
                // Ratio is height over width, so 640x480 gives 0.75. A value of -1 means the size
                // could not be parsed.
                ratio = 1.0F * size[1] / (1.0F * size[0]);
            } catch (Exception e) {
                ratio = -1F;
            }
        }
        return ratio;
    }

    public static String buildThumbUrl(int w, int h, String url, String defaultUrl) {
        // The box is cut to integer thirds, so w=300, h=200 builds a 100x66 crop. Otherwise
        // defaultUrl passes through unchanged.
        if (url != null && isRatioExceeding(url, w, h)) {
            int iw = w / 3;
            int ih = h / 3;
            defaultUrl = "http://img01.thumbcdn.example/v2/thumb/resize/w/" + iw + "/h/" + ih +
                    "/t/2/zi/on/crop/x/0/y/0/w/"
                    + iw + "/h/" + ih + "/t/0/retype/ext/auto?appid=YOUR_APP_ID&url=" + url + "/0";
        }
        return defaultUrl;
    }

    /**
     * 给定比例，判断url对应的图片的比例是否超过限定值
     */
    public static boolean isRatioExceeding(String url, int w, int h) {
        // True when the image is relatively taller than the w x h box. For example, w=300, h=200
        // sets a limit of 0.667, which 640x480 (0.75) exceeds. For positive w and h, an unparsable
        // URL's -1 never exceeds it.
        return parseRatio(url) > (h * 1.0F / w);
    }

    public static boolean isWideImage(String url) {
        return parseRatio(url) > 2.0F;
    }
}

package com.evrovan.groupwenwen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestOptions;
import com.ralrorex.image.ImageLoader;

/**
 * 图片加载与解码：网络图片经 Glide 加载，本地拍照图片按采样率解码
 */
public class BitmapUtil {
    /** 本地照片解码时的目标边长（像素），用于列表缩略图。 */
    private static final int THUMBNAIL_SIZE = 480;

    public static GlideUrl toGlideUrl(String url) {
        return ImageLoader.buildGlideUrl(url);
    }

    /**
     * http(s) addresses load with the app's Accept header; other strings and uris load as given.
     * The request follows the image view's lifecycle.
     */
    public static void loadImage(Context context, ImageView imageView, String url) {
        loadImage(context, imageView, url, null);
    }

    public static void loadImage(Context context, ImageView imageView, String url, RequestOptions options) {
        ImageLoader.forView(imageView).loadObject(url, options);
    }

    public static void loadImage(Context context, ImageView imageView, Uri uri, RequestOptions options) {
        ImageLoader.forView(imageView).loadObject(uri, options);
    }

    public static void display(Context context, ImageView imageView, String url) {
        loadImage(context, imageView, url);
    }

    public static void load(Context context, ImageView imageView, String url) {
        loadImage(context, imageView, url);
    }

    /**
     * 解码本地（file://）照片的缩略图并按EXIF方向旋转；失败返回 null。耗时，需在后台线程调用
     */
    public static Bitmap decodeUri(Uri uri) {
        if (uri == null || uri.getPath() == null) {
            return null;
        }
        return BitmapUtils.loadSampledBitmap(uri.getPath(), THUMBNAIL_SIZE);
    }

    public static Bitmap loadBitmap(Uri uri) {
        return decodeUri(uri);
    }
}

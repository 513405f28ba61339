/*
 * Shares a web page to WeChat, either to a single chat or to the timeline, with a small JPEG
 * thumbnail of a remote image. shareWebpage loads the image as a Bitmap through Glide. Once it is
 * ready, sendWebpage builds the SDK message, shrinks the thumbnail and posts the request on the UI
 * thread through the application's IWXAPI instance. No state is kept between calls.
 */
package com.evrovan.groupwenwen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.ralrorex.image.ImageLoader;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.GlideApp;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.SGApplication;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class WeChatShareUtil {

    private static String buildTransaction(final String type) {
        // A timestamp suffix gives each request a distinct transaction id, e.g. "share_photo"
        // followed by the current milliseconds. A null type yields the milliseconds alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    public static void shareWebpage(final String url, final String title, final String description,
                                    final String imgUrl, final int scene, final Context context) {
        GlideApp.with(context).asBitmap().load(ImageLoader.buildGlideUrl(imgUrl))
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
                        // Sending happens only in onResourceReady, so a share starts once the
                        // image has loaded.
                        sendWebpage(url, title, description, resource, scene);
                    }
                });

    }

    public static void sendWebpage(final String url, final String title, final String description, Bitmap bitmap,
                                   final int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // The thumbnail is a separate 100x100 bitmap whose JPEG bytes are capped at 32768. It is
        // recycled once the bytes are taken.
        Bitmap thumb = getThumbnailBitmap(bitmap);
        msg.thumbData = compressThumb(thumb, false, 32768);
        thumb.recycle();


        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("share_photo");
        req.message = msg;
        // 0 表示朋友圈，其余为会话
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (SGApplication.getInstance().getIwxapi() != null) {
                    SGApplication.getInstance().getIwxapi().sendReq(req);
                }
            }
        });
    }

    private static Bitmap getThumbnailBitmap(Bitmap bitmapThumb) {
        Bitmap thumb = null;

        try {
            if (bitmapThumb != null) {
                // Scales to a fixed 100x100 without keeping the aspect ratio and without
                // filtering.
                thumb = Bitmap.createScaledBitmap(bitmapThumb, 100, 100, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (thumb == null) {
            // Falls back to a copy of the launcher icon when there is no source bitmap or scaling
            // throws. Copying keeps the later recycle from touching the drawable's shared bitmap.
            thumb = ((BitmapDrawable) SGApplication.getInstance().getResources()
                    .getDrawable(R.drawable.ic_launcher)).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        }
        return thumb;
    }

    public static byte[] compressThumb(Bitmap thumb, boolean doRecycle, int thumbCompressQuality) {
        int quality = 95;
        byte[] imgByteArr = null;
        while (true) {
            // Quality starts at 90 and drops by 5 per pass until the JPEG is at most
            // thumbCompressQuality bytes, so a 40000-byte result at 90 retries at 85. Any
            // exception ends the loop and returns the last array made, or null if none was made.
            quality -= 5;
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                thumb.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                imgByteArr = baos.toByteArray();
                baos.close();
                //循环压缩，保证大小
                if (imgByteArr.length > thumbCompressQuality) {
                    continue;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }

        if (doRecycle) {
            thumb.recycle();
        }
        return imgByteArr;
    }

}

package com.evrovan.groupwenwen.util.imagecompress;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.groupwenwen.util.FileUtils;
import com.ralrorex.util.Logger;
import com.ralrorex.util.NetworkUtils;
import com.ralrorex.util.ThreadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 上传前的图片压缩：每张图片一个 BitmapCompressThread 并行压缩为 JPEG，全部完成后按原顺序回调文件列表。
 * GIF files are passed through unchanged so they keep their animation, and an image that fails to
 * compress is sent as the original file.
 */
public class ImageUploader {

    public interface UploadCallback {
        void onSuccess(List<String> files);

        void onFailure(String error);
    }

    /**
     * @param images    本地图片路径，顺序即上传顺序
     * @param targetDir 压缩结果目录，null 时用应用缓存目录下的 compress
     * @param callback  在后台线程回调
     */
    public static void upload(final List<String> images, final String targetDir, final UploadCallback callback,
                              final Context context) {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (images == null || images.isEmpty()) {
                    callback.onSuccess(new ArrayList<String>());
                    return;
                }
                String dir = NetworkUtils.prepare(targetDir != null ? targetDir
                        : NetworkUtils.getCacheDirPath(context) + "/compress");
                CountDownLatch latch = new CountDownLatch(images.size());
                List<BitmapCompressThread> threads = new ArrayList<>();
                for (int i = 0; i < images.size(); i++) {
                    String source = images.get(i);
                    boolean compress = !TextUtils.isEmpty(source) && !source.toLowerCase().endsWith(".gif");
                    // The index keeps two sources with the same file name apart.
                    String target = dir + "/" + FileUtils.getFileNameWithoutExtension(source) + "_" + i + ".jpg";
                    BitmapCompressThread thread = new BitmapCompressThread(latch, false, source, target, compress);
                    threads.add(thread);
                    thread.start();
                }
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    Logger.logError(e);
                    callback.onFailure("图片压缩被中断");
                    return;
                }
                List<String> files = new ArrayList<>();
                for (BitmapCompressThread thread : threads) {
                    boolean compressed = thread.compress && thread.result != null && thread.result
                            && new File(thread.targetPath).exists();
                    files.add(compressed ? thread.targetPath : thread.sourcePath);
                }
                callback.onSuccess(files);
            }
        });
    }
}

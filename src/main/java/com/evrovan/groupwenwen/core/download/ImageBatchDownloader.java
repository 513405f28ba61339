package com.evrovan.groupwenwen.core.download;

import android.content.Context;
import android.os.AsyncTask;

import com.ralrorex.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageBatchDownloader {

    public interface DownloadCallback {
        void onSuccess(List<String> list);

        void onFailure(String str);
    }

    /**
     * Downloads every url into settingLocalRootPath in parallel. Once all threads have ended, it
     * reports the paths on the main thread, or a failure when any file was not written.
     */
    public static void downloadImages(final Context context, final List<String> list, final String settingLocalRootPath, final String fileName, final DownloadCallback callback) {
        final List<String> paths = new ArrayList<String>();
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return performDownload(params);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                notifyResult(result);
            }

            // Downloads every url on its own thread and waits for all of them
            protected Boolean performDownload(Void... params) {
                boolean success = false;
                // One count per url. Each thread counts down whether it succeeds or fails. An
                // empty list gives a zero latch, which yields an immediate success with no paths.
                CountDownLatch latch = new CountDownLatch(list.size());
                // Each thread calls its listener only once its file is written.
                final AtomicInteger written = new AtomicInteger();
                int startIndex = NetworkUtils.getStartIndex(settingLocalRootPath);
                for (int index = 0; index < list.size(); index++) {
                    String url = list.get(index);
                    // Files are numbered from startIndex. For example, startIndex 3 and fileName
                    // "img" give img3.jpg, img4.jpg and so on.
                    String path = settingLocalRootPath + "/" + fileName + (startIndex + index) + ".jpg";
                    paths.add(path);
                    new FileDownloadThread(context, latch, url, path, new FileDownloadThread.DownloadListener() {
                        @Override
                        public void onDownloaded(String url, String path) {
                            written.incrementAndGet();
                        }
                    }).start();
                }
                try {
                    latch.await();
                    // True once every thread has ended with its file written.
                    success = written.get() == list.size();
                } catch (InterruptedException e) {
                    // An interrupted wait is reported through onFailure.
                    e.printStackTrace();
                }
                return success;
            }

            protected void notifyResult(Boolean result) {
                super.onPostExecute(result);
                if (result.booleanValue()) {
                    callback.onSuccess(paths);
                } else {
                    callback.onFailure("文件下载失败！！");
                }
            }
        }.execute(new Void[0]);
    }
}

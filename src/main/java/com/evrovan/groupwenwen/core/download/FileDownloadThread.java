/*
 * Downloads one URL to a local file on its own thread and counts down a shared CountDownLatch when
 * done, so a caller waiting on the latch learns that this thread has ended. The listener hears
 * only of downloads that reached the end of the stream; on a malformed URL or IOException the
 * latch is counted down without calling it.
 */
package com.evrovan.groupwenwen.core.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.CountDownLatch;

public class FileDownloadThread extends Thread {
    CountDownLatch latch;
    DownloadListener listener;
    String path;
    String url;
    Context context;

    public interface DownloadListener {
        /**
         * Receives the url first, then the local path.
         */
        void onDownloaded(String str, String str2);
    }

    public FileDownloadThread(Context context, CountDownLatch latch, String url, String path, DownloadListener listener) {
        this.context = context;
        this.latch = latch;
        this.url = url;
        this.path = path;
        this.listener = listener;
    }

    @Override
    public void run() {
        download();
    }

    private void download() {
        try {
            InputStream in = ((HttpURLConnection) new URL(this.url).openConnection()).getInputStream();
            byte[] bytes = new byte[4096];
            File file = new File(this.path);
            FileOutputStream out = new FileOutputStream(file);
            while (true) {
                // Each write covers only the len bytes read, so a short final chunk adds no stale
                // bytes from the 4096-byte buffer.
                int len = in.read(bytes);
                if (len != -1) {
                    out.write(bytes, 0, len);
                } else {
                    out.flush();
                    out.close();
                    in.close();
                    if (this.listener != null) {
                        this.listener.onDownloaded(this.url, this.path);
                    }
                    // Counting down after the listener means a thread waiting on the latch already
                    // sees the listener's effect.
                    this.latch.countDown();
                    return;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            this.latch.countDown();
        } catch (IOException e2) {
            e2.printStackTrace();
            this.latch.countDown();
        }
    }
}

/*
 * Holds the shared OkHttp client, whose network interceptor wraps each response body in a
 * ProgressResponseBody. It fans the progress that body reports out to every registered listener.
 * Listeners are held through weak references in a synchronized list, and the broadcast purges
 * entries whose referent has been cleared. Registration is by identity, so adding the same
 * instance twice keeps one entry.
 */
package com.ralrorex.image.progress;

import com.bumptech.glide.load.engine.GlideException;
import com.ralrorex.image.listener.ProgressListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ProgressManager {
    private static OkHttpClient client;
    /**
     * Holds each listener once; the list itself is the lock for iteration in the broadcast and in
     * findReference.
     */
    private static List<WeakReference<ProgressListener>> listeners = Collections.synchronizedList(new ArrayList<WeakReference<ProgressListener>>());

    private static final ProgressListener broadcastListener = new ProgressListener() {
        @Override
        public void onProgress(String url, long bytesRead, long totalBytes, boolean isFinished, GlideException exception) {
            if (listeners == null || listeners.size() == 0) return;

            synchronized (listeners) {
            // i is stepped back after a removal so the element that shifted into slot i is not
            // skipped.
            for (int i = 0; i < listeners.size(); i++) {
                WeakReference<ProgressListener> ref = listeners.get(i);
                ProgressListener listener = ref.get();
                if (listener == null) {
                    listeners.remove(i);
                    i--;
                } else {
                    listener.onProgress(url, bytesRead, totalBytes, isFinished, exception);
                }
            }
            }
        }
    };

    /**
     * Built lazily on first call and reused afterwards.
     */
    public static OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            Response response = chain.proceed(request);
                            return response.newBuilder().body(new ProgressResponseBody(request.url().toString(),
                                    response.body(), broadcastListener)).build();
                        }
                    })
                    .build();
        }
        return client;
    }

    public static void addListener(ProgressListener listener) {
        if (listener != null) {
            WeakReference<ProgressListener> ref = findReference(listener);
            if (ref != null) return;
            listeners.add(new WeakReference<ProgressListener>(listener));
        }
    }

    public static void removeListener(ProgressListener listener) {
        if (listener != null) {
            WeakReference<ProgressListener> ref = findReference(listener);
            if (ref != null) {
                listeners.remove(ref);
            }
        }
    }

    /**
     * Matches by reference identity, not equals; returns null for null input, an empty list or no
     * match.
     */
    private static WeakReference<ProgressListener> findReference(ProgressListener listener) {
        if (listener == null || listeners == null || listeners.size() == 0) return null;
        synchronized (listeners) {
        for (int i = 0; i < listeners.size(); i++) {
            WeakReference<ProgressListener> ref = listeners.get(i);
            ProgressListener l = ref.get();
            if (l == listener) {
                return ref;
            }
        }
        }
        return null;
    }
}

/*
 * Loads images with Glide into an ImageView held weakly, or into a target the caller passes in,
 * and can forward download progress for one URL to the caller's listener. Progress comes from
 * ProgressManager on the thread that reads the response. An internal listener registered there
 * keeps only events for the current imageUrl and stores the latest counts. It then posts them
 * through a main-looper Handler to the caller's listener. A Glide request listener sends one final
 * finished event, with any error, and deregisters the internal listener; setListener must run
 * before the load, because it creates the handler and registers the internal listener.
 */
package com.ralrorex.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.ralrorex.image.listener.ProgressListener;
import com.ralrorex.image.progress.ProgressManager;

import java.lang.ref.WeakReference;

public class ImageLoader {
    /**
     * URL of the current request: progress events for any other URL are ignored, and this is the
     * url handed to the caller's listener.
     */
    private String              imageUrl;
    private ProgressListener    listener;
    private Handler             handler;
    /**
     * Last counts and finished flag seen from ProgressManager; the Glide callbacks reuse them for
     * the final event, so they stay 0 if no progress arrived.
     */
    private long                totalBytes = 0;
    private long                bytesRead = 0;
    private boolean             finished = false;
    private boolean             crossFade = true;
    /**
     * Weak so the loader does not keep the view alive; once it is cleared, getView and getContext2
     * return null and the view-based loads do nothing.
     */
    private WeakReference<ImageView> viewRef;
    /**
     * Kept as a field because ProgressManager holds listeners only weakly; this reference keeps it
     * registered while the loader lives.
     */
    private ProgressListener internalListener;

    private ImageLoader(ImageView view) {
        viewRef = new WeakReference<>(view);
    }

    public static ImageLoader forView(ImageView view) {
        return new ImageLoader(view);
    }

    /**
     * Without a view, only loadWithListener, which takes its own context and target, can load
     * anything.
     */
    public static ImageLoader create() {
        return new ImageLoader(null);
    }

    /**
     * Asks for WebP first, with any other type at lower priority (q=0.8).
     */
    public static GlideUrl  buildGlideUrl(String imageUrl) {
        return new GlideUrl(imageUrl,
                new LazyHeaders.Builder()
                        .addHeader("Accept", "image/webp,*/*;q=0.8")
                        .build());
    }

    public void setCrossFade(boolean crossFade) {
        this.crossFade = crossFade;
    }

    public ImageView getView() {
        if (viewRef != null) {
            return viewRef.get();
        }
        return null;
    }

    public Context getContext2() {
        if (getView() != null) {
            return getView().getContext();
        }
        return null;
    }

    private Uri resourceUri(int resId) {
        if (getContext2() == null) return null;
        return Uri.parse("android.resource://" + getContext2().getPackageName() + "/" + resId);
    }

    /**
     * Integer models are taken as resource ids and turned into URIs first; if the view is gone
     * that URI is null and nothing loads.
     */
    public void loadObject(Object imageObj, RequestOptions options) {
        if (imageObj instanceof Integer) {
            int resId = (Integer) imageObj;
            Uri uri = resourceUri(resId);
            imageObj = uri;
        }
        if (imageObj != null && getContext2() != null) {
            buildRequest(getContext2(), imageObj, options).into(getView());
        }
    }

    public void loadUrl(String imageUrl) {
        loadUrlWithOptions(imageUrl, null);
    }

    /**
     * Loads nothing for a null or empty URL or a cleared view. This path sets neither imageUrl nor
     * a request listener, so no progress reaches the caller's listener.
     */
    public void loadUrlWithOptions(String imageUrl, RequestOptions options) {
        if (!TextUtils.isEmpty(imageUrl) && getView() != null && getContext2() != null) {
            GlideUrl url = buildGlideUrl(imageUrl);

            // withCrossFade() is always added here; the crossFade flag gates it only in buildRequest.
            RequestBuilder<Drawable> requestBuilder = Glide.with(getView())
                    .load(url)
                    .transition(DrawableTransitionOptions.withCrossFade());

            if (options != null) {
                requestBuilder = requestBuilder.apply(options);
            }
            requestBuilder.into(getView());
        }
    }

    @SuppressLint("CheckResult")
    private RequestBuilder<Drawable> buildRequest(Context context, Object imageObj, RequestOptions options) {
        String imageUrl = "";
        boolean http = false;
        if (imageObj instanceof String) {
            imageUrl= (String) imageObj;
            imageObj = imageUrl;
            http = imageUrl.startsWith("http");
        } else if (imageObj instanceof Uri) {
            Uri uri = (Uri) imageObj;
            imageUrl = uri.toString();
            String scheme = uri.getScheme();
            if (!TextUtils.isEmpty(scheme)) {
                http = scheme.startsWith("http");
            }
            imageObj = imageUrl;
        } else {
            // only strings and URIs are passed on as models
            imageObj = imageUrl;
        }

        // Stored so the internal listener can match events whose url equals this string.
        this.imageUrl = imageUrl;

        RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .load(http ? buildGlideUrl(imageUrl) : imageObj);

        // Cross-fade applies only to network loads, and only while crossFade is true.
        if (http && crossFade) {
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        }

        if (options != null) {
            requestBuilder.apply(options);
        }

        // Only network loads get progress handling. Both callbacks send the finished event with
        // the last stored counts and deregister the internal listener; returning false lets Glide
        // still deliver the image or error to the target.
        if (http) {
            return requestBuilder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException exception0, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                    notifyProgress(bytesRead, totalBytes, true, exception0);
                    ProgressManager.removeListener(internalListener);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    notifyProgress(bytesRead, totalBytes, true, null);
                    ProgressManager.removeListener(internalListener);
                    return false;
                }
            });
        }

        return requestBuilder;
    }

    /**
     * Creates a new listener on each call and registers it with ProgressManager; it runs on
     * whichever thread reads the response body.
     */
    private void registerInternalListener() {
        internalListener = new ProgressListener() {
            @Override
            public void onProgress(String url, long bytesRead0, long totalBytes0, boolean isFinished, GlideException exception0) {
                // Events with total 0 are dropped. An event passes only when the URL matches and
                // bytes read or finished differ from the last one; e.g. a repeated (500, 1000,
                // false) is skipped.
                if (totalBytes0 == 0) return;
                if (imageUrl != null && imageUrl.equals(url) && (bytesRead != bytesRead0 || finished != isFinished)) {
                    bytesRead = bytesRead0;
                    totalBytes = totalBytes0;
                    finished = isFinished;
                    notifyProgress(bytesRead0, totalBytes0, isFinished, exception0);
                    // Deregisters itself once the body reports end of stream.
                    if (finished) {
                        ProgressManager.removeListener(this);
                    }
                }
            }
        };
        ProgressManager.addListener(internalListener);
    }

    /**
     * Does nothing before setListener has created the handler; otherwise the call is posted to the
     * main thread, where the caller's listener is read at run time and may be null.
     */
    private void notifyProgress(final long bytesRead, final long totalBytes, final boolean isFinished, final GlideException exception) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                        listener.onProgress(imageUrl, bytesRead, totalBytes, isFinished, exception);
                }
            });
        }
    }

    /**
     * Replaces the caller's listener and makes a main-looper handler so callbacks run on the UI
     * thread. It also registers a fresh internal listener.
     */
    public void setListener(ProgressListener listener) {
        this.listener = listener;
        handler = new Handler(Looper.getMainLooper());
        registerInternalListener();
    }

    @SuppressLint("CheckResult")
    public void loadWithListener(Context context, String imageUrl, com.bumptech.glide.request.target.BaseTarget target, RequestOptions options, ProgressListener listener) {
        if (!TextUtils.isEmpty(imageUrl)) {
            if (listener != null) {
                setListener(listener);
            }

            this.imageUrl = imageUrl;
            // Any URL containing gif or GIF is decoded as an animated GIF from the plain string;
            // all others are decoded as a bitmap from the GlideUrl with the Accept header.
            boolean isGif = imageUrl.contains("gif") || imageUrl.contains("GIF");
            GlideUrl url = buildGlideUrl(imageUrl);

            RequestBuilder requestBuilder;
            if (isGif) {
                requestBuilder = Glide.with(context).asGif().load(imageUrl);
            } else {
                requestBuilder = Glide.with(context).asBitmap().load(url);
            }

            if (options != null) {
                requestBuilder.apply(options);
            }

            if (listener != null) {
                requestBuilder.listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException exception0, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
                        notifyProgress(bytesRead, totalBytes, true, exception0);
                        ProgressManager.removeListener(internalListener);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, DataSource dataSource, boolean isFirstResource) {
                        notifyProgress(bytesRead, totalBytes, true, null);
                        ProgressManager.removeListener(internalListener);
                        return false;
                    }
                });
            }

            requestBuilder.into(target);
        }
    }
}

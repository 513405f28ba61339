/*
 * Registers an OkHttp-backed loader for GlideUrl models, so Glide's network image fetches use the
 * ProgressManager client, whose interceptor reports download progress.
 */
package com.ralrorex.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.ralrorex.image.progress.ProgressManager;

import java.io.InputStream;

public final class ImageGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
        // Using replace rather than append swaps out the default GlideUrl to InputStream loader
        // for this one.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(ProgressManager.getClient()));
    }
}

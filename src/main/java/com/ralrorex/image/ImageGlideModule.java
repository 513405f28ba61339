package com.ralrorex.image;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.c.d;
import com.bumptech.glide.e_2;
import com.bumptech.glide.integration.okhttp3.b;
import com.bumptech.glide.load.b.g;
import com.ralrorex.image.progress.ProgressManager;

import java.io.InputStream;

public final class ImageGlideModule extends d {

    /**
     * Builds the registered factory on ProgressManager's shared client, whose interceptor produces
     * all progress events.
     */
    @Override
    public void a(Context context, e_2 glide, Registry registry) {
        super.a(context, glide, registry);
        registry.b(g.class, InputStream.class, new b.a(ProgressManager.getClient()));
    }
}

// Stand-in for the image preview library (com.previewlibrary, not served): collects the images to
// preview and opens GPreviewActivity at the tapped one. Member names are the ones the app calls:
// static from(Context) makes a builder, the setData(...) overloads set the data, start() opens the preview.
package com.previewlibrary;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GPreviewBuilder {
    private final Context context;
    private final ArrayList<String> urls = new ArrayList<String>();
    private int position;

    private GPreviewBuilder(Context context) {
        this.context = context;
    }

    public static GPreviewBuilder from(Context context) {
        return new GPreviewBuilder(context);
    }

    public GPreviewBuilder setData(View view, String url) {
        return setData(0, Collections.singletonList(view), Collections.singletonList(url));
    }

    /**
     * type: 0 plain, 1 long image, 2 GIF.
     */
    public GPreviewBuilder setData(View view, String thumbUrl, String url, int type) {
        return setData(0, Collections.singletonList(view), Collections.singletonList(thumbUrl),
                Collections.singletonList(url), Collections.singletonList(type));
    }

    public GPreviewBuilder setData(int position, List<? extends View> views, List<String> urls) {
        return setData(position, views, urls, urls, null);
    }

    /**
     * The big url of each image is shown, or its thumbnail url when the big one is empty.
     */
    public GPreviewBuilder setData(int position, List<? extends View> views, List<String> thumbUrls, List<String> urls,
                             List<?> types) {
        this.position = position;
        this.urls.clear();
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            if (TextUtils.isEmpty(url) && thumbUrls != null && i < thumbUrls.size()) {
                url = thumbUrls.get(i);
            }
            this.urls.add(url);
        }
        return this;
    }

    public void start() {
        Intent intent = new Intent(context, GPreviewActivity.class);
        intent.putStringArrayListExtra(GPreviewActivity.EXTRA_URLS, urls);
        intent.putExtra(GPreviewActivity.EXTRA_POSITION, position);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

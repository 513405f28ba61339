package com.evrovan.groupwenwen;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Glide 的应用入口（通常由 Glide 注解处理器根据 AppGlideModule 生成，这里按调用方用到的部分写出）。
 * Requests go through the app's {@link com.ralrorex.image.ImageGlideModule} registrations.
 */
public final class GlideApp {
    private GlideApp() {
    }

    /**
     * 以 Context 的生命周期管理请求
     */
    @NonNull
    public static RequestManager with(@NonNull Context context) {
        return Glide.with(context);
    }

    /**
     * 以 View 所在 Fragment/Activity 的生命周期管理请求
     */
    @NonNull
    public static RequestManager with(@NonNull View view) {
        return Glide.with(view);
    }
}

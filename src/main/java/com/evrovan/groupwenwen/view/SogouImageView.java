/*
 * Image view that reads corner radius, placeholder, color and circle settings from layout
 * attributes once, at construction, and applies them to each load started with a URL string or a
 * Uri. Each load builds fresh Glide request options from those fields and passes them, with this
 * view, to BitmapUtil, which runs the request.
 */
package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.request.RequestOptions;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.BitmapUtil;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 自定义ImageView
 * 封装 glide 和 自定义属性
 */
public class SogouImageView extends AppCompatImageView {

    private int cornerRadius = 0;
    /**
     * -1 means no placeholder; each use checks for a positive id, so 0 is treated the same way.
     */
    private int placeholderRes = -1;
    private int color = 0;
    private boolean circle = false;

    public SogouImageView(Context context) {
        this(context, null);
    }

    public SogouImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SogouImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SogouImage);

        // Attributes missing from the layout keep the field defaults passed as fallbacks, so a
        // plain view gets no rounding, no placeholder and no circle.
        cornerRadius = typedArray.getDimensionPixelOffset(R.styleable.SogouImage_sogouImage0_cornerRadius, cornerRadius);
        placeholderRes = typedArray.getResourceId(R.styleable.SogouImage_sogouImage1_placeholder, placeholderRes);
        color = typedArray.getColor(R.styleable.SogouImage_sogouImage3_color, color);
        circle = typedArray.getBoolean(R.styleable.SogouImage_sogouImage2_circle, circle);

        typedArray.recycle();

        // Shows the placeholder at once, so the view is not blank before the first load begins.
        if (placeholderRes > 0) {
            setImageResource(placeholderRes);
        }
    }

    private RequestOptions getDefaultRequestOptions() {
        RequestOptions options = new RequestOptions();
        // Circle wins: with circle set and a radius of 8 px, only circleCrop is applied and the
        // radius is ignored.
        if (!circle && cornerRadius > 0) {
            options.apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(cornerRadius, 0)));
        } else if (circle) {
            options.circleCrop();
        }

        if (placeholderRes > 0) {
            options.placeholder(placeholderRes);
        }
        return options;
    }

    /**
     * 使用布局中配置的属性加载图片
     */
    @Override
    public void setImageURI(Uri uri) {
        // Replaces the platform's Uri decoding, so Uri loads also go through Glide with the
        // configured shape and placeholder.
        loadUriWithOptions(uri, getDefaultRequestOptions());
    }

    /**
     * 使用布局中配置的属性加载图片地址
     */
    public void loadImage(String url) {
        loadImageWithOptions(url, getDefaultRequestOptions());
    }


    private void loadImageWithOptions(String url, RequestOptions options) {
        BitmapUtil.loadImage(getContext(), this, url, options);
    }

    private void loadUriWithOptions(Uri uri, RequestOptions options) {
        BitmapUtil.loadImage(getContext(), this, uri, options);
    }
}

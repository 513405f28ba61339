/*
 * An AppCompatImageView that reads rounding, border, placeholder and quality settings from XML
 * attributes once, then turns each load call into an ImageLoader request with a matching Glide
 * transformation. The typed loadResource, loadUri and loadString methods drop invalid input and
 * funnel into loadObject. loadObject skips a source whose string matches the one recorded in a
 * view tag, then picks a crop branch from roundAsCircle, borderWidth, diameter and cornerRadius.
 * load bypasses both the tag check and the shaping, and the setters change only fields read by
 * later loads.
 */
package com.ralrorex.image.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.ralrorex.image.ImageLoader;
import com.ralrorex.image.ViewResources;
import com.ralrorex.image.transformation.CircleCrop;
import com.ralrorex.image.transformation.RoundedTransformation;

import jp.wasabeef.glide.transformations.CropTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class SoGoImageView extends AppCompatImageView {
    private ImageLoader imageLoader;

    /**
     * Border thickness in pixels; only a value above zero routes loadObject to the bordered
     * transformations, and borderColor is read only on those paths.
     */
    private int borderWidth;
    private int borderColor;
    private boolean roundAsCircle = false;
    private int cornerRadius;
    protected int placeholderResId;
    private boolean transformationEnabled;
    private boolean highQuality;
    /**
     * Only read when borderWidth > 0, where a positive value adds a square diameter×diameter crop
     * ahead of the circle or rounded transformation.
     */
    private int diameter;//值对应圆角裁剪的尺寸
    /**
     * Set as the Glide placeholder on each loadObject request when positive; unlike
     * placeholderResId it is not loaded by itself at construction.
     */
    private int defaultPlaceholderResId;

    public SoGoImageView(Context context) {
        this(context, null);
    }

    public SoGoImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes are read and the TypedArray recycled before initImageLoader runs, because
     * that call may load placeholderResId through loadObject, which already needs every field;
     * transformationEnable defaults to true, the rest to false or 0.
     */
    public SoGoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, ViewResources.styleable.SoGoImageView, defStyleAttr, 0);
        borderWidth = a.getDimensionPixelSize(ViewResources.styleable.SoGoImageView_roundingBorderWidth, 0);
        borderColor = a.getColor(ViewResources.styleable.SoGoImageView_roundingBorderColor, 0);
        roundAsCircle = a.getBoolean(ViewResources.styleable.SoGoImageView_roundAsCircle, false);
        cornerRadius = a.getDimensionPixelSize(ViewResources.styleable.SoGoImageView_roundedCornerRadius, 0);
        placeholderResId = a.getResourceId(ViewResources.styleable.SoGoImageView_placeholderImage, 0);
        transformationEnabled = a.getBoolean(ViewResources.styleable.SoGoImageView_transformationEnable, true);
        highQuality = a.getBoolean(ViewResources.styleable.SoGoImageView_highQuality, false);
        diameter = a.getDimensionPixelSize(ViewResources.styleable.SoGoImageView_diameter, 0);
        defaultPlaceholderResId = a.getResourceId(ViewResources.styleable.SoGoImageView_defaultPlaceholder, 0);
        a.recycle();

        initImageLoader();
    }

    private void initImageLoader() {
        imageLoader = ImageLoader.forView(this);
        // Cross-fade follows transformationEnabled, which is true when the attribute is absent.
        imageLoader.setCrossFade(transformationEnabled);
        // The placeholder goes through loadObject, so its id string is recorded in the tag and a
        // later loadResource with the same id does nothing.
        if (placeholderResId > 0) loadResource(placeholderResId);
    }

    public ImageLoader getImageLoader() {
        // Creates the loader on demand if it is absent, so loadObject and load can call this at
        // any time.
        if (imageLoader == null) imageLoader = ImageLoader.forView(this);
        return imageLoader;
    }


    /**
     * Non-positive ids are ignored and the view is still returned, so calls can be chained.
     */
    public SoGoImageView loadResource(int resId, RequestOptions requestOptions) {
        if (resId > 0)
            loadObject(resId, requestOptions);
        return this;
    }

    public SoGoImageView loadResource(int resId) {
        return resId > 0 ? loadResource(resId, new RequestOptions()) : this;
    }


    public SoGoImageView loadUri(Uri uri, RequestOptions requestOptions) {
        if (uri != null)
            loadObject(uri, requestOptions);
        return this;
    }

    public SoGoImageView loadUri(Uri uri) {
        return uri != null ? loadUri(uri, new RequestOptions()) : this;
    }


    public SoGoImageView loadString(String str, RequestOptions requestOptions) {
        // TextUtils.isEmpty treats both null and "" as empty, so neither reaches loadObject.
        if (!TextUtils.isEmpty(str))
            loadObject(str, requestOptions);
        return this;
    }

    public SoGoImageView loadString(String str) {
        return !TextUtils.isEmpty(str) ? loadString(str, new RequestOptions()) : this;
    }


    /**
     * Sources are compared by String.valueOf, so resource id 123 and the string "123" count as the
     * same; loading one URL twice in a row returns at the first check without a new request, while
     * a different source overwrites the tag and proceeds.
     */
    private void loadObject(Object bean, RequestOptions requestOptions) {
        //判断执行加载操作之前是否对相同资源做过操作
        Object oldTag = getTag(ViewResources.id.glide_image_tag);
        if (oldTag != null) {
            if (String.valueOf(oldTag).equals(String.valueOf(bean))) {
                return;
            } else {
                setTag(ViewResources.id.glide_image_tag, String.valueOf(bean));
            }
        } else {
            setTag(ViewResources.id.glide_image_tag, String.valueOf(bean));
        }

        // ARGB_8888 decoding is requested only when highQuality is set; otherwise the caller's
        // format stays.
        if (highQuality) {
            requestOptions = requestOptions.format(DecodeFormat.PREFER_ARGB_8888);
        }

        if (defaultPlaceholderResId > 0) {
            requestOptions.placeholder(defaultPlaceholderResId);
        }

        // Branch example: roundAsCircle false, borderWidth 0, cornerRadius 8 gives
        // RoundedCornersTransformation(8, 0); with all three at zero the options go through
        // unshaped.
        if (roundAsCircle) {
            if (borderWidth > 0) {
                if (diameter > 0) {
                    // The square crop runs first, so CircleCrop draws its border on a
                    // diameter×diameter bitmap.
                    getImageLoader().loadObject(bean, requestOptions.transforms(new Transformation[]{new CropTransformation(diameter, diameter), new CircleCrop(borderWidth, borderColor)}));
                } else {
                    getImageLoader().loadObject(bean, requestOptions.transform(new CircleCrop(borderWidth, borderColor)));
                }
            } else {
                getImageLoader().loadObject(bean, requestOptions.circleCrop());
            }
        } else {
            if (borderWidth > 0) {
                if (diameter > 0) {
                    getImageLoader().loadObject(bean, requestOptions.transforms(new Transformation[]{new CropTransformation(diameter, diameter), new RoundedTransformation(cornerRadius, 0, borderWidth, borderColor)}));
                } else {
                    getImageLoader().loadObject(bean, requestOptions.transform(new RoundedTransformation(cornerRadius, 0, borderWidth, borderColor)));
                }
            } else {
                if (cornerRadius > 0) {
                    getImageLoader().loadObject(bean, requestOptions.transform(new RoundedCornersTransformation(cornerRadius, 0)));
                } else {
                    getImageLoader().loadObject(bean, requestOptions);
                }
            }
        }
    }


    /**
     * Passes null so the two-argument form builds fresh options.
     */
    public void load(Object in) {
        load(in, null);
    }

    public void load(Object in, RequestOptions requestOptions) {
        if (requestOptions == null) requestOptions = new RequestOptions();
        // Clearing the tag means the next typed load call is not skipped as a duplicate, whatever
        // this call loaded; this path applies no placeholder or rounding.
        setTag(ViewResources.id.glide_image_tag, null);
        getImageLoader().loadObject(in, highQuality ? requestOptions.format(DecodeFormat.PREFER_ARGB_8888) : requestOptions);
    }

    // Setter 方法

    public SoGoImageView setBorderWidth(int borderWidth) {
        // Affects only later loads; the image already shown is not reloaded.
        this.borderWidth = borderWidth;
        return this;
    }

    public SoGoImageView setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        return this;
    }

    public SoGoImageView setRoundAsCircle(boolean roundAsCircle) {
        this.roundAsCircle = roundAsCircle;
        return this;
    }

    public SoGoImageView setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }
}

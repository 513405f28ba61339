package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Fresco图片控件：setUri加载图片，图片解码后回调onImageInfoSet，子类可以在adjustSizeToImage里按图片尺寸调整自身大小。
 */
public class SogouDraweeView extends SimpleDraweeView {

    public SogouDraweeView(Context context) {
        super(context);
    }

    public SogouDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SogouDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SogouDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    /**
     * Loads the image; null clears it (resetImage).
     */
    public void setUri(Uri uri) {
        if (uri == null) {
            resetImage();
            return;
        }
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (imageInfo != null) {
                            onImageInfoSet(imageInfo);
                        }
                    }
                })
                .build());
    }

    /**
     * Called once the image is decoded, with its pixel size.
     */
    protected void onImageInfoSet(ImageInfo imageInfo) {
        adjustSizeToImage(imageInfo);
    }

    /**
     * Where a subclass fits its layout to the image; this view keeps the size its layout gives.
     */
    protected void adjustSizeToImage(ImageInfo imageInfo) {
    }

    /**
     * Drops the current image and shows the placeholder again.
     */
    protected void resetImage() {
        setController(null);
    }
}

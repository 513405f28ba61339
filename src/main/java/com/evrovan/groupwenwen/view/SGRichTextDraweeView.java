/*
 * Sizes a rich-text image view from the first loaded image and caches the result in zoomedWidth
 * and zoomedHeight. Later calls with a nonzero cache only request a layout and keep the layout
 * params already set. setWidth supplies a target width that is used only for images wider than 360
 * pixels.
 */
package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.image.ImageInfo;
import com.ralrorex.util.Logger;

public class SGRichTextDraweeView extends SogouDraweeView {

    public SGRichTextDraweeView(Context context) {
        super(context);
    }

    public SGRichTextDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SGRichTextDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SGRichTextDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }


    private int zoomedWidth = 0;
    private int zoomedHeight = 0;

    /**
     * -1 means no target width. It must be set before the first image is sized, because later
     * calls use the cache.
     */
    private int targetWidth = -1; //宽,外部传入
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void setWidth(int width) {
        this.targetWidth = width;
    }

    @Override
    protected void adjustSizeToImage(ImageInfo imageInfo) {
        super.adjustSizeToImage(imageInfo);
        try {
            // Nothing in this class clears the cache, so a later image in the same view keeps the
            // first image's size.
            if (zoomedWidth > 0 && zoomedHeight > 0) {
                requestLayout();
                Logger.log("get by cache zoom:h=" + zoomedWidth + " w=" + zoomedHeight
                        + " vh=" + getWidth() + " vw=" + getHeight());
            } else {
                int h = imageInfo.getHeight();
                int w = imageInfo.getWidth();
                int vw = getWidth();
                int vh;
                if (vw > w) {
                    // Integer math: a view width of 1080 with a 720x480 image gives 1080*480/720 =
                    // 720. A zero image width throws here, and the catch leaves the params
                    // untouched.
                    vh = vw * h / w;
                } else {
                    vw = w;
                    vh = h;
                }

                Logger.log("before zoom:h=" + h + " w=" + w + " vh=" + getWidth() + " vw=" + getHeight());
                ViewGroup.LayoutParams params = getLayoutParams();
                // Example: a 720x480 image with targetWidth 360 gives a ratio of 0.5 and a size of
                // 360x240. A small 200x100 image in a 150-wide view takes vw=200 and vh=100, and
                // is doubled to 400x200.
                if (w > 360) {
                    if (targetWidth != -1) {
                        params.width = targetWidth;
                        float ratio = targetWidth / (w * 1.0f);
                        int targetHeight = (int) (h * ratio);
                        params.height = targetHeight;
                    } else {
                        params.width = vw;
                        params.height = vh;
                    }
                }else {
                    params.width = vw*2;
                    params.height = vh * 2;
                }
                zoomedWidth = params.width;
                zoomedHeight = params.height;
                Logger.log("after zoom:h=" + params.height + " w=" + params.width
                        + " vh=" + getWidth() + " vw=" + getHeight());
                requestLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void resetImage() {
        super.resetImage();
    }
}

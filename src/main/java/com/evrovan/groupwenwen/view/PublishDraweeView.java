/*
 * Image view that, after the base class adjusts to a loaded image, resizes its own layout params.
 * A view wider than the image keeps its width and scales its height to the image's aspect ratio;
 * otherwise the image's pixel size is used.
 */
package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.image.ImageInfo;
import com.ralrorex.util.Logger;

public class PublishDraweeView extends SogouDraweeView {

    public PublishDraweeView(Context context) {
        super(context);
    }

    public PublishDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PublishDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PublishDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    @Override
    protected void adjustSizeToImage(ImageInfo imageInfo) {
        super.adjustSizeToImage(imageInfo);
        try {
            int h = imageInfo.getHeight();
            int w = imageInfo.getWidth();
            int vw = getWidth();
            int vh;
            // Example: a view width of 1080 with a 540x300 image gives 1080/540*300 = 600, so
            // 1080x600; a 1080-wide view with a 2000x1000 image becomes 2000x1000.
            if (vw > w) {
                vh = (int) ((float) vw / w * h);
            } else {
                vw = w;
                vh = h;
            }
            Logger.log("h=" + h + " w=" + w + " vh=" + getWidth() + " vw=" + getHeight());
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = vw;
            params.height = vh;
            requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void resetImage() {
        super.resetImage();
    }
}

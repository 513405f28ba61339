/*
 * Resizes an image view on a detail page to fit the image it has just loaded. When the image
 * library reports the image's size, onImageInfoSet caps or replaces that width and height
 * according to type, writes them into the layout params and requests a layout. setType and
 * setWidth only take effect if called before the image loads.
 */
package com.evrovan.groupwenwen.view.detailpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.image.ImageInfo;
import com.evrovan.groupwenwen.SGApplication;
import com.evrovan.groupwenwen.util.DensityUtil;
import com.ralrorex.util.Logger;
import com.evrovan.groupwenwen.view.SogouDraweeView;

public class SGDetailDraweeView extends SogouDraweeView {

    /**
     * Measured once, when the class loads, from the application context.
     */
    private static final int screenWidth;
    /**
     * 1 by default; 1 and 2 pick the two sizing rules in onImageInfoSet, and any other value gives
     * the view zero size.
     */
    private int type = 1;

    static {
        screenWidth = DensityUtil.getScreenWidth(SGApplication.getAppContext());
    }

    public SGDetailDraweeView(Context context) {
        super(context);
    }

    public SGDetailDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public SGDetailDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SGDetailDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Width used when a wide image is narrowed; the default -1 equals
     * ViewGroup.LayoutParams.MATCH_PARENT, so without setWidth such an image fills its parent.
     */
    private int width = -1;

    public void setWidth(int width) {
        this.width = width;
        Logger.logDebug("SGDetailDraweeView mWidth=" + this.width);
    }

    @Override
    protected void onImageInfoSet(ImageInfo imageInfo) {
        super.onImageInfoSet(imageInfo);
        try {
            int height = imageInfo.getHeight();
            int width = imageInfo.getWidth();
            Logger.logDebug("SGDetailDraweeView before zoom:h=" + height + " w=" + width + " vh=" + getWidth() + " vw="
                    + getHeight());
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // Type 1 caps height at 1200 and swaps any width over 500 for the set width, so an 800
            // by 1600 image becomes the set width by 1200.
            if (type == 1) {
                height = height > 1200 ? 1200 : height;
                width = width > 500 ? this.width : width;
            }
            // Type 2 caps landscape images at 470 high. A portrait or square image 180 or more
            // wide becomes 380 by 470, so 300 by 900 gives 380 by 470. A narrower one keeps its
            // width and is capped at 470 high, so 100 by 900 gives 100 by 470.
            if (type == 2) {
                if (width > height) {
                    height = height < 470 ? height : 470;
                    width = width > 500 ? this.width : width;
                } else if (width < 180 && height > 470) {
                    height = 470;
                } else if (width >= 180 || width >= 470) {
                	width = 380;
                	height = 470;
                }
            } else if (type != 1) {
                // any other type gets a zero size
                height = 0;
                width = 0;
            }
            // Width and height go in as pixel counts and are set separately, so a capped image can
            // change shape.
            layoutParams.height = height;
            layoutParams.width = width;
            Logger.logDebug("SGDetailDraweeView after zoom:h=" + layoutParams.height + " w=" + layoutParams.width + " vh="
                    + getWidth() + " vw=" + getHeight());
            requestLayout();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void resetImage() {
        super.resetImage();
    }
}

/*
 * Stacks an image view and an overlay view of the same frame inside a RelativeLayout. The image is
 * inflated from a layout and inset 3dp on every side. The overlay is added after it, so it is
 * drawn above the image and reaches 3dp past it on each side. Background resources go to the
 * overlay, and URIs go to the image.
 */
package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.DensityUtil;

public class SogouCircleDraweeView extends RelativeLayout {

    private SogouDraweeView imageView;
    private View backgroundView;

    public SogouCircleDraweeView(Context context) {
        super(context);
        initViews(context);
    }

    public SogouCircleDraweeView(Context context,
                                 AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SogouCircleDraweeView(Context context,
                                 AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated without a parent, so the layout root's own layout params are dropped in favour
        // of the ones built below; the root must be a SogouDraweeView for the cast to work.
        imageView = (SogouDraweeView) LayoutInflater.from(context)
                .inflate(R.layout.layout_sogou_circle_draweeview, null, false);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        // 3dp converted to pixels for the screen density and used as the margin on all four sides.
        int pading = DensityUtil.dpToPx(context, 3.0F);
        layoutParams.setMargins(pading, pading, pading, pading);
        addView(imageView, layoutParams);

        LayoutParams layoutParams2 = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutParams2.addRule(CENTER_IN_PARENT);
        backgroundView = new View(context);
        addView(backgroundView, layoutParams2);
    }

    @Override
    public void setBackgroundResource(int resid) {
        backgroundView.setBackgroundResource(resid);
    }

    public void setUri(Uri uri) {
        imageView.setUri(uri);
    }
}

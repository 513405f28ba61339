/*
 * A TextureView that measures itself to the video's aspect ratio within the space its parent
 * offers. When the view is turned 90 or 270 degrees, it measures against the rotated space
 * instead. setVideoSize and setRotation request a new layout only when the value changes, and
 * onMeasure then fits the stored video size into the measure specs.
 */
package com.evrovan.groupwenwen.view.video;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

public class VideoTextureView extends TextureView {
    private int videoWidth;
    private int videoHeight;

    public VideoTextureView(Context context) {
        super(context);
    }

    public void setVideoSize(int width, int height) {
        // Updates when either dimension differs.
        if (this.videoWidth != width || this.videoHeight != height) {
            this.videoWidth = width;
            this.videoHeight = height;
            this.requestLayout();
        }

    }

    @Override
    public void setRotation(float rotation) {
        if (rotation != this.getRotation()) {
            super.setRotation(rotation);
            this.requestLayout();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float viewRotation = this.getRotation();
        // At 90 or 270 degrees the view's own width is shown vertically, so the two specs are
        // swapped to fit the video to the rotated space.
        if (viewRotation == 90.0F || viewRotation == 270.0F) {
            int tempMeasureSpec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tempMeasureSpec;
        }

        // These defaults are used as-is while the video size is still 0.
        int width = getDefaultSize(this.videoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.videoHeight, heightMeasureSpec);
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);
            // 1073741824 is MeasureSpec.EXACTLY. When both sides are exact, the axis that would
            // overflow is shrunk. For example, specs of 1080x1920 and a 1920x1080 video compare
            // 3686400 with 1166400, so the height becomes 1080*1080/1920 = 607 and the width stays
            // 1080.
            if (widthSpecMode == 1073741824 && heightSpecMode == 1073741824) {
                width = widthSpecSize;
                height = heightSpecSize;
                if (this.videoWidth * heightSpecSize < this.videoHeight * widthSpecSize) {
                    width = (int) ((float) heightSpecSize * this.videoWidth / this.videoHeight);
                } else if (this.videoWidth * heightSpecSize > this.videoHeight * widthSpecSize) {
                    height = widthSpecSize * this.videoHeight / this.videoWidth;
                    width = widthSpecSize;
                }
            } else if (widthSpecMode == 1073741824) {
                width = widthSpecSize;
                height = widthSpecSize * this.videoHeight / this.videoWidth;
                if (heightSpecMode == -2147483648 && height > heightSpecSize) {
                    height = heightSpecSize;
                    width = heightSpecSize * this.videoWidth / this.videoHeight;
                }
            } else if (heightSpecMode == 1073741824) {
                height = heightSpecSize;
                width = heightSpecSize * this.videoWidth / this.videoHeight;
                if (widthSpecMode == -2147483648 && width > widthSpecSize) {
                    width = widthSpecSize;
                    height = widthSpecSize * this.videoHeight / this.videoWidth;
                }
            } else {
                width = this.videoWidth;
                height = this.videoHeight;
                if (heightSpecMode == -2147483648 && height > heightSpecSize) {
                    height = heightSpecSize;
                    width = heightSpecSize * this.videoWidth / this.videoHeight;
                }

                if (widthSpecMode == -2147483648 && width > widthSpecSize) {
                    width = widthSpecSize;
                    height = widthSpecSize * this.videoHeight / this.videoWidth;
                }
            }
        }

        // Two pixels are added to the width after every branch, including when the video size is
        // unknown.
        width += 2;
        this.setMeasuredDimension(width, height);
    }
}

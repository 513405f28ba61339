package com.ralrorex.image;

import com.evrovan.groupwenwen.R;

/**
 * Resource ids the image views read, taken from the app's R: the SoGoImageView attributes
 * (declared with the prefix sgiv_) and the view tag that remembers the loaded url.
 */
public final class ViewResources {

    private ViewResources() {
    }

    public static final class styleable {
        public static final int[] SoGoImageView = R.styleable.SoGoImageView;
        public static final int SoGoImageView_diameter = R.styleable.SoGoImageView_sgiv_diameter;
        public static final int SoGoImageView_highQuality = R.styleable.SoGoImageView_sgiv_highQuality;
        public static final int SoGoImageView_roundAsCircle = R.styleable.SoGoImageView_sgiv_roundAsCircle;
        public static final int SoGoImageView_placeholderImage = R.styleable.SoGoImageView_sgiv_placeholderImage;
        public static final int SoGoImageView_defaultPlaceholder = R.styleable.SoGoImageView_sgiv_defaultPlaceholder;
        public static final int SoGoImageView_roundedCornerRadius = R.styleable.SoGoImageView_sgiv_roundedCornerRadius;
        public static final int SoGoImageView_roundingBorderColor = R.styleable.SoGoImageView_sgiv_roundingBorderColor;
        public static final int SoGoImageView_roundingBorderWidth = R.styleable.SoGoImageView_sgiv_roundingBorderWidth;
        public static final int SoGoImageView_transformationEnable = R.styleable.SoGoImageView_sgiv_transformationEnable;
    }

    public static final class id {
        public static final int glide_image_tag = R.id.glide_image_tag;
    }
}

/*
 * Lays out a horizontal row of round avatar images from a list of URLs. The list is capped at
 * maxCount, and any free slots up to maxCount are filled with bundled placeholder icons. When the
 * list is non-empty, a fixed user icon follows the avatars. A null or empty list instead shows the
 * seven placeholders on their own, with a different border colour and no trailing icon. Each
 * setData call rebuilds every child view.
 */
package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralrorex.image.view.SoGoImageView;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.DensityUtil;
import com.evrovan.groupwenwen.util.DrawableUtils;

import java.util.List;

public class AvatarLayout extends LinearLayout {
    /**
     * Kept so that child views and dp conversions can be created inside setData.
     */
    private Context context;

    public AvatarLayout(Context context) {
        this(context, null);
    }

    public AvatarLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AvatarLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        // Avatars are placed left to right in a single row.
        setOrientation(HORIZONTAL);
    }

    private List<String> avatarUrls;
    private int maxCount = 7;
    /**
     * Sizes and margins are in dp and are converted to pixels each time a child is built.
     */
    private int avatarSize = 23;
    private int avatarMargin = 13;
    private int lastAvatarMargin = 19;

    /**
     * Takes effect only on the next setData call; views already shown are not rebuilt.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Normalises the input before building views: lists longer than maxCount are cut to their
     * first maxCount entries, and an empty list is treated like null.
     */
    public void setData(List<String> avatarUrls) {
        if (avatarUrls != null && avatarUrls.size() > 0) {
            if (avatarUrls.size() > maxCount) {
                // subList returns a view backed by the caller's list, not a copy, so later changes
                // to that list show through this field.
                this.avatarUrls = avatarUrls.subList(0, maxCount);
            } else {
                this.avatarUrls = avatarUrls;
            }
        } else {
            this.avatarUrls = null;
        }
        // Clears the children from any earlier call, so repeated setData calls never stack rows.
        removeAllViews();
        SoGoImageView avatarView;
        LinearLayout.LayoutParams avatarParams;
        if (this.avatarUrls != null) {
            if (this.avatarUrls.size() > maxCount) {
                for (int i = 0; i < this.avatarUrls.size(); i++) {
                    String url = this.avatarUrls.get(i);
                    avatarView = new SoGoImageView(context);
                    avatarParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, avatarSize), DensityUtil.dpToPx(context, avatarSize));
                    avatarParams.gravity = Gravity.CENTER_VERTICAL;

                    if (i == this.avatarUrls.size() - 1) {
                        //最后一项 使用较大的右边距
                        avatarParams.rightMargin = DensityUtil.dpToPx(context, lastAvatarMargin);
                        avatarView.setLayoutParams(avatarParams);
                        avatarView
                                .setBorderWidth(getResources().getDimensionPixelSize(R.dimen.homecard_icon_border_width));
                        avatarView.setBorderColor(DrawableUtils.getColor2(context, R.color.white));
                        avatarView.setRoundAsCircle(true);
                        addView(avatarView);
                        avatarView.loadString(url);
                    } else {
                        avatarParams.rightMargin = DensityUtil.dpToPx(context, avatarMargin);
                        avatarView.setLayoutParams(avatarParams);
                        avatarView
                                .setBorderWidth(getResources().getDimensionPixelSize(R.dimen.homecard_icon_border_width));
                        avatarView.setBorderColor(DrawableUtils.getColor2(context, R.color.white));
                        avatarView.setRoundAsCircle(true);
                        addView(avatarView);
                        avatarView.loadString(url);
                    }
                }
            } else {
                // Each URL gets a circular avatar 23 dp square, vertically centred, with a white
                // border and a 13 dp right margin.
                for (int i = 0; i < this.avatarUrls.size(); i++) {
                    String url = this.avatarUrls.get(i);
                    avatarView = new SoGoImageView(context);
                    avatarParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, avatarSize), DensityUtil.dpToPx(context, avatarSize));
                    avatarParams.gravity = Gravity.CENTER_VERTICAL;
                    avatarParams.rightMargin = DensityUtil.dpToPx(context, avatarMargin);
                    avatarView.setLayoutParams(avatarParams);
                    avatarView
                            .setBorderWidth(getResources().getDimensionPixelSize(R.dimen.homecard_icon_border_width));
                    avatarView.setBorderColor(DrawableUtils.getColor2(context, R.color.white));
                    avatarView.setRoundAsCircle(true);
                    addView(avatarView);
                    avatarView.loadString(url);
                }
                // Pads the row to exactly maxCount avatars with bundled icons.
                if (this.avatarUrls.size() < maxCount) {
                    //是否要填充假头像？
                    int[] iconResIds = new int[]{R.drawable.icon_account_1, R.drawable.icon_account_2, R
                            .drawable.icon_account_3, R.drawable.icon_account_4, R.drawable.icon_account_5, R
                            .drawable.icon_account_6, R.drawable.icon_account_7};
                    // Placeholders are picked by slot index, not from the start of the array. With
                    // 3 URLs and maxCount 7, slots 3 to 6 load icon_account_4 through
                    // icon_account_7.
                    for (int i = this.avatarUrls.size(); i < maxCount; i++) {
                        avatarView = new SoGoImageView(context);
                        avatarParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, avatarSize), DensityUtil.dpToPx(context, avatarSize));
                        avatarParams.gravity = Gravity.CENTER_VERTICAL;
                        avatarParams.rightMargin = DensityUtil.dpToPx(context, avatarMargin);
                        avatarView.setLayoutParams(avatarParams);
                        avatarView
                                .setBorderWidth(getResources().getDimensionPixelSize(R.dimen.homecard_icon_border_width));
                        avatarView.setBorderColor(DrawableUtils.getColor2(context, R.color.white));
                        avatarView.setRoundAsCircle(true);
                        addView(avatarView);
                        avatarView.loadResource(iconResIds[i]);
                    }
                }
            }

            // The user icon keeps its natural size and is added only when at least one URL was
            // given.
            ImageView child = new ImageView(context);
            LinearLayout.LayoutParams childrenParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            childrenParams.gravity = Gravity.CENTER_VERTICAL;
            child.setImageResource(R
                    .drawable.ic_topic_detail_user);
            addView(child, childrenParams);
        } else {
            // With no URLs all seven placeholders are shown whatever maxCount is set to, bordered
            // in homepage_topic_icon_stroke rather than white.
            int[] iconResIds = new int[]{R.drawable.icon_account_1, R.drawable.icon_account_2, R
                    .drawable.icon_account_3, R.drawable.icon_account_4, R.drawable.icon_account_5, R
                    .drawable.icon_account_6, R.drawable.icon_account_7};
            for (int i = 0; i < iconResIds.length; i++) {
                avatarView = new SoGoImageView(context);
                avatarParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, avatarSize), DensityUtil.dpToPx(context, avatarSize));
                avatarParams.gravity = Gravity.CENTER_VERTICAL;
                avatarParams.rightMargin = DensityUtil.dpToPx(context, avatarMargin);
                avatarView.setLayoutParams(avatarParams);
                // Each setter in this chain returns the image view, so the three calls apply to
                // the same child.
                avatarView.setRoundAsCircle(true)
                        .setBorderColor(getResources().getColor(R.color.homepage_topic_icon_stroke))
                        .setBorderWidth(getResources().getDimensionPixelSize(R.dimen.homecard_icon_border_width));
                addView(avatarView);
                avatarView.loadResource(iconResIds[i]);
            }
        }
    }
}

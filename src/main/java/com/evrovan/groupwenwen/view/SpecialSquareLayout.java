/*
 * Grid of up to nine image thumbnails in rows of three, rebuilt on each bindImages call. Labels
 * set a badge and a numeric type code, thumbnails load through Glide from imageUrls with an Accept
 * header, and a tap reports a click and then opens GPreviewBuilder at the tapped position. One
 * image spans the width, two share a three-column row with a Space filling the third, and three or
 * more flow row by row, with margins only between tiles. Click listeners read the stored list
 * fields when they fire, so they see the last bound data.
 */
package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.Space;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.previewlibrary.GPreviewBuilder;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.GlideApp;
import com.evrovan.groupwenwen.util.DensityUtil;
import com.evrovan.groupwenwen.deeplink.StatisticReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 最多展示九张图片的网格布局
 */
public class SpecialSquareLayout extends GridLayout {

    /**
     * Held so that the listeners can start the preview after binding returns.
     */
    private Context context;
    private LayoutInflater inflater;
    private List<String> imageUrls;
    private List<String> previewUrls;
    private List<String> labels;
    /**
     * Three columns; the row, column and lastPos math and the two-image Space depend on it.
     */
    private int columnCount = 3;
    private List<ImageView> imageViews;
    private int spacingDp = 3;
    /**
     * Pixel gap applied to the right and bottom of inner tiles; it defaults to 3 dp converted to
     * pixels.
     */
    private int spacing;
    private int placeholderColorRes;
    /**
     * Used only by reportClick to tag the statistics event.
     */
    private String sourceTag;
    private String sourceId;
    private int sourceType;
    private String sourcePage;

    public SpecialSquareLayout(Context context) {
        this(context, null);
    }

    public SpecialSquareLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SpecialSquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpecialSquareLayout);

        // A resource id used as the Glide placeholder.
        placeholderColorRes = a.getResourceId(R.styleable.SpecialSquareLayout_specialSquare0_placeholderColor, R.color.color_F2F3F4);
        spacing = a.getDimensionPixelOffset(R.styleable.SpecialSquareLayout_specialSquare1_spacing, DensityUtil.dpToPx(context, spacingDp));

        a.recycle();

        setColumnCount(columnCount);
        setOrientation(HORIZONTAL);
        // ALIGN_BOUNDS aligns the cell edges, keeping the margin gaps uniform across rows.
        setAlignmentMode(GridLayout.ALIGN_BOUNDS);
    }

    /**
     * imageUrls and labels must have entries for each index read; labels must cover the whole
     * previewUrls list when there are three or more images. A null or empty previewUrls returns
     * without clearing, so the old tiles remain.
     */
    public void bindImages(List<String> previewUrls, List<String> imageUrls, List<String> labels){
        if (previewUrls == null || previewUrls.size() <= 0) {
            return;
        }

        // Removes the previous tiles so that rebinding replaces them instead of adding more.
        removeAllViews();

        inflater = LayoutInflater.from(context);
        // Kept as fields because the click listeners read them later.
        this.previewUrls = previewUrls;
        this.imageUrls = imageUrls;
        this.labels = labels;

        // 保存，放大的时候获取大小
        imageViews = new ArrayList<>(this.previewUrls.size());

        if (this.previewUrls.size() == 1) {
            // Parent is passed only to get grid layout params; attachToRoot is false so that
            // addView applies the params built below.
            View wrapSingleImage = inflater.inflate(R.layout.layout_tag_single_image, this, false);
            final ImageView ivSingleImage = wrapSingleImage.findViewById(R.id.iv_single_image);
            TextView tvTypeLabel = wrapSingleImage.findViewById(R.id.tv_type_label);
            TextView tvNumberLabel = wrapSingleImage.findViewById(R.id.tv_number_label);

            // One cell at row 0, column 0, with full width.
            final LayoutParams slp = new LayoutParams(GridLayout.spec(0), GridLayout.spec(0));
            slp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            slp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            addView(wrapSingleImage, slp);

            imageViews.add(ivSingleImage);

            // 类型
            final int type;

            // GIF maps to type 2, large to type 1 with the 长图 badge, and anything else to 0 with
            // no badge.
            final String label = labels.get(0);
            if ("GIF".equalsIgnoreCase(label)) {
                tvTypeLabel.setVisibility(VISIBLE);
                tvTypeLabel.setText("GIF");
                type = 2;
            } else if ("large".equalsIgnoreCase(label)) {
                tvTypeLabel.setVisibility(VISIBLE);
                tvTypeLabel.setText("长图");
                type = 1;
            } else {
                tvTypeLabel.setVisibility(GONE);
                type = 0;
            }

            // 带 Accept 请求头加载图片
            GlideUrl thumbImage = new GlideUrl(this.imageUrls.get(0), new LazyHeaders.Builder().addHeader("Accept", "image/webp,*/*;q=0.8").build());
            // asBitmap loads a still image, so GIFs show one frame and rely on the badge.
            GlideApp.with(this).asBitmap()
                    .load(thumbImage)
                    .placeholder(placeholderColorRes)
                    .into(ivSingleImage);


            // The single-image preview takes the view, both URLs and the type directly, not lists.
            wrapSingleImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportClick();
                    GPreviewBuilder.from(context)
                            .setData(imageViews.get(0), SpecialSquareLayout.this.imageUrls.get(0), SpecialSquareLayout.this.previewUrls.get(0), type)
                            .start();
                }
            });
        } else if (previewUrls.size() == 2) {
            // 2张图片, 缩略图显示为2格
            List<Integer> types = new ArrayList<>(2);
            for (int i = 0; i < this.previewUrls.size(); i++) {
                View wrapMultipleImage = inflater.inflate(R.layout.layout_tag_multiple_image, this, false);
                final SquareImageView ivMultipleImage = wrapMultipleImage.findViewById(R.id.iv_multiple_image);
                TextView tvTypeLabel = wrapMultipleImage.findViewById(R.id.tv_type_label);
                TextView tvNumberLabel = wrapMultipleImage.findViewById(R.id.tv_number_label);

                // Width 0 with weight 1.0 divides the row among the weighted cells; together with
                // the Space, each image gets one third.
                LayoutParams mlp = new LayoutParams(GridLayout.spec(0), GridLayout.spec(i, 1.0F));
                mlp.width = 0;
                mlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mlp.rightMargin = spacing;

                addView(wrapMultipleImage, mlp);
                imageViews.add(ivMultipleImage);

                // Final copy of the index so that each tile's listener opens the preview at
                // itself.
                final int position = i;

                int type;
                final String label = labels.get(i);
                if ("GIF".equalsIgnoreCase(label)) {
                    tvTypeLabel.setVisibility(VISIBLE);
                    tvTypeLabel.setText("GIF");
                    type = 2;
                } else if ("large".equalsIgnoreCase(label)) {
                    tvTypeLabel.setVisibility(VISIBLE);
                    tvTypeLabel.setText("长图");
                    type = 1;
                } else {
                    tvTypeLabel.setVisibility(GONE);
                    type = 0;
                }

                // Filled in the same order as imageViews so that positions match.
                types.add(type);

                GlideUrl thumbImage = new GlideUrl(this.imageUrls.get(i), new LazyHeaders.Builder().addHeader("Accept", "image/webp,*/*;q=0.8").build());
                GlideApp.with(this).asBitmap()
                        .load(thumbImage)
                        .placeholder(placeholderColorRes)
                        .into(ivMultipleImage);

                wrapMultipleImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportClick();
                        GPreviewBuilder.from(context)
                                .setData(position, imageViews, SpecialSquareLayout.this.imageUrls, SpecialSquareLayout.this.previewUrls, types)
                                .start();
                    }
                });
            }

            // Weighted spacer in column 2 keeps the two images at one-third width.
            Space wrapSpace = new Space(context);
            final LayoutParams slp = new LayoutParams(GridLayout.spec(0), GridLayout.spec(2, 1.0F));
            slp.width = 0;
            slp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            addView(wrapSpace, slp);
        } else {
            int count;

            // At most nine tiles; 12 images give count 9.
            if (this.previewUrls.size() > 9) {
                count = 9;
            } else {
                count = this.previewUrls.size();
            }

            // Index of the last row; count 7 gives (7 - 1) / 3 = 2, so rows 0 and 1 get a bottom
            // margin and row 2 does not.
            int lastPos = (count - 1) / columnCount;

            // Capacity covers hidden images, whose types are appended later.
            List<Integer> types = new ArrayList<>(this.previewUrls.size());

            for (int i = 0; i < count; i++) {
                View wrapMultipleImage = inflater.inflate(R.layout.layout_tag_multiple_image, this, false);
                final SquareImageView ivMultipleImage = wrapMultipleImage.findViewById(R.id.iv_multiple_image);
                TextView tvTypeLabel = wrapMultipleImage.findViewById(R.id.tv_type_label);
                TextView tvNumberLabel = wrapMultipleImage.findViewById(R.id.tv_number_label);

                // Row-major placement: i = 4 gives row 1, column 1.
                int row = i / columnCount;
                int column = i % columnCount;

                LayoutParams mlp = new LayoutParams(GridLayout.spec(row), GridLayout.spec(column, 1.0F));
                mlp.width = 0;
                mlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                // The right column has no right margin, so the grid's right edge is flush.
                if (column != columnCount - 1) {
                    mlp.rightMargin = spacing;
                }

                // The bottom row has no bottom margin, so the grid ends without a trailing gap.
                if (row != lastPos) {
                    mlp.bottomMargin = spacing;
                }

                addView(wrapMultipleImage, mlp);
                imageViews.add(ivMultipleImage);

                final int position = i;

                final int type;

                final String label = labels.get(i);
                if ("GIF".equalsIgnoreCase(label)) {
                    tvTypeLabel.setVisibility(VISIBLE);
                    tvTypeLabel.setText("GIF");
                    type = 2;
                } else if ("large".equalsIgnoreCase(label)) {
                    tvTypeLabel.setVisibility(VISIBLE);
                    tvTypeLabel.setText("长图");
                    type = 1;
                } else {
                    tvTypeLabel.setVisibility(GONE);
                    type = 0;
                }

                types.add(type);

                // 未展示的图片也记录类型，供预览使用
                if (i == count - 1 && count < this.previewUrls.size()) {

                    // On the last visible tile, appends the types of the images beyond nine; with
                    // 12 images, types ends with 12 entries to match the URL lists.
                    for (int j = count; j < this.previewUrls.size(); j++) {
                        String labelMore = labels.get(j);
                        int typeMore = ("GIF".equalsIgnoreCase(labelMore) ? 2 : ("large".equalsIgnoreCase(labelMore) ? 1 : 0));

                        types.add(typeMore);
                    }
                }

                GlideUrl thumbImage = new GlideUrl(this.imageUrls.get(i), new LazyHeaders.Builder().addHeader("Accept", "image/webp,*/*;q=0.8").build());
                GlideApp.with(this).asBitmap()
                        .load(thumbImage)
                        .placeholder(placeholderColorRes)
                        .into(ivMultipleImage);

                // The preview receives the visible imageViews along with the full URL and type
                // lists.
                wrapMultipleImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportClick();
                        GPreviewBuilder.from(context)
                                .setData(position, imageViews, SpecialSquareLayout.this.imageUrls, SpecialSquareLayout.this.previewUrls, types)
                                .start();
                    }
                });
            }
        }

        // Triggers a new layout pass for the rebuilt children.
        requestLayout();
    }

    /**
     * Skips reporting when sourceId is empty; otherwise it sends sourceType and sourceId as the
     * item, under sourceTag and sourcePage.
     */
    private void reportClick(){
        if(!TextUtils.isEmpty(sourceId)){
            StatisticReporter.ReportItem item = new StatisticReporter.ReportItem();
            item.setItemId(sourceType);
            item.setItemValue(sourceId);

            StatisticReporter.reportAction(
                    sourceTag, sourcePage,
                    item);
        }
    }
}

/*
 * A three-column grid of image thumbnails, rebuilt by setImages, that opens a preview gallery when
 * a thumbnail is tapped. One or two images fill the first columns, and Space views fill the rest
 * so each thumbnail keeps one third of the width. With three or more images only the first three
 * are shown, and the third carries the total count. Each cell shows a tag from the matching entry
 * of the type list. A size code list (2 for GIF, 1 for large, 0 otherwise) with one entry per URL
 * is handed to GPreviewBuilder along with the views and both URL lists. openPreview reports the
 * tap to StatisticReporter only when sourceId is non-empty.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.previewlibrary.GPreviewBuilder;
import com.evrovan.groupwenwen.GlideApp;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.deeplink.StatisticReporter;
import com.evrovan.groupwenwen.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageLayout extends GridLayout {
    private int maxImages = 3;
    private int columnCount = 3;
    /**
     * Placeholder shown while a thumbnail loads; it defaults to the color_F2F3F4 resource.
     */
    private int placeholderRes;
    /**
     * Right margin placed between cells.
     */
    private int gapSpacing;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Parallel lists: index i of each describes the same image. The type list must be at least as
     * long as urls, and originUrls must cover every shown index.
     */
    private List<String> imageUrls;
    private List<String> originalUrls;
    private List<String> imageTypes;
    /**
     * Thumbnails in display order, passed to the preview together with the tapped index.
     */
    private List<ImageView> imageViews;
    /**
     * Statistics context read by openPreview.
     */
    private String sourceTag;
    private String sourceName;
    private String sourceId;
    private int sourceType;


    public ImageLayout(Context context) {
        this(context, null);
    }

    public ImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray typedArray = this.context.obtainStyledAttributes(attrs, R.styleable.SpecialImageLayout);
        placeholderRes = typedArray.getResourceId(R.styleable.SpecialImageLayout_specialImage0_placeholder, R.color.color_F2F3F4);
        gapSpacing = typedArray.getDimensionPixelOffset(R.styleable.SpecialImageLayout_specialImage1_spacing, DensityUtil.dpToPx(context, maxImages));
        typedArray.recycle();
        // Fixes three columns filled left to right.
        setColumnCount(columnCount);
        setOrientation(GridLayout.HORIZONTAL);
        setAlignmentMode(GridLayout.ALIGN_BOUNDS);
    }

    public void setImages(List<String> urls, List<String> originUrls, List<String> type) {
        // A null or empty list leaves the existing cells and state untouched.
        if (urls != null && urls.size() > 0) {
            // Repeated calls replace the previous cells instead of adding to them.
            removeAllViews();
            inflater = LayoutInflater.from(context);
            imageUrls = urls;
            originalUrls = originUrls;
            imageTypes = type;
            imageViews = new ArrayList<>();
            int row;
            int column;
            if (urls.size() == 1 || urls.size() == 2) {
                final List<Integer> sizes = new ArrayList<>(imageUrls.size());
                for (int i = 0; i < urls.size(); ++i) {
                    final View view = inflater.inflate(R.layout.layout_tag_multiple_image, this, false);
                    SquareImageView image = (SquareImageView) view.findViewById(R.id.iv_multiple_image);
                    TextView type_tag = (TextView) view.findViewById(R.id.tv_type_label);
                    TextView number_tag = (TextView) view.findViewById(R.id.tv_number_label);
                    row = 0;
                    column = i;
                    GridLayout.Spec rowSpec = GridLayout.spec(row, 1);
                    // A weight of 1 with a width of 0 makes the columns share the width equally.
                    GridLayout.Spec columSpec = GridLayout.spec(column, 1f);
                    LayoutParams layoutParams = new LayoutParams(rowSpec, columSpec);
                    layoutParams.width = 0;
                    layoutParams.height = LayoutParams.WRAP_CONTENT;
                    // Every image here gets a right margin; in this branch only the Space in the
                    // last column goes without one.
                    layoutParams.rightMargin = gapSpacing;
                    this.addView(view, layoutParams);
                    imageViews.add(image);
                    String typeStr = this.imageTypes.get(i);
                    // Sets the tag and records the size code at the same index as the image.
                    if ("GIF".equalsIgnoreCase(typeStr)) {
                        type_tag.setVisibility(View.VISIBLE);
                        type_tag.setText("GIF");
                        sizes.add(2);
                    } else if ("large".equalsIgnoreCase(typeStr)) {
                        type_tag.setVisibility(View.VISIBLE);
                        type_tag.setText("长图");
                        sizes.add(1);
                    } else {
                        type_tag.setVisibility(View.GONE);
                        sizes.add(0);
                    }
                    // Thumbnails load the originUrls entry, with an Accept header that prefers
                    // webp.
                    GlideApp.with(this).asBitmap().load(new GlideUrl(originalUrls.get(i),
                            new LazyHeaders.Builder().addHeader("Accept", "image/webp,*/*;q=0.8").build()))
                            .placeholder(placeholderRes).into(image);
                    final int index = i;
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports the tap first, then opens the gallery at the tapped index.
                            openPreview();
                            GPreviewBuilder.from(context)
                                    .setData(index
                                            , imageViews
                                            , originalUrls
                                            , imageUrls
                                            , sizes).start();
                        }
                    });
                }
                // fill the remaining columns so one or two images keep the three-column width
                for (int i = urls.size(); i < columnCount; i++) {
                    Space space = new Space(this.context);
                    GridLayout.Spec rowSpec = GridLayout.spec(0);
                    GridLayout.Spec columSpec = GridLayout.spec(i, 1f);
                    LayoutParams layoutParams = new LayoutParams(rowSpec, columSpec);
                    layoutParams.width = 0;
                    layoutParams.height = LayoutParams.WRAP_CONTENT;
                    // The last column gets no right margin, so the row ends flush.
                    if (!(i == columnCount - 1)) {
                        layoutParams.rightMargin = gapSpacing;
                    }
                    this.addView(space, layoutParams);
                }
            } else {
                // Caps the display at three cells.
                int maxDisplay = urls.size() > 3 ? 3 : urls.size();
                final List<Integer> sizes = new ArrayList<>(imageUrls.size());
                for (int i = 0; i < maxDisplay; i++) {
                    final View view = inflater.inflate(R.layout.layout_tag_multiple_image, this, false);
                    SquareImageView image = (SquareImageView) view.findViewById(R.id.iv_multiple_image);
                    TextView type_tag = (TextView) view.findViewById(R.id.tv_type_label);
                    TextView number_tag = (TextView) view.findViewById(R.id.tv_number_label);
                    // With at most three cells and three columns, row is always 0 and column
                    // equals i.
                    row = i / columnCount;
                    column = i % columnCount;
                    GridLayout.Spec columSpec = GridLayout.spec(column, 1f);
                    GridLayout.Spec rowSpec = GridLayout.spec(row);
                    LayoutParams layoutParams = new LayoutParams(rowSpec, columSpec);
                    layoutParams.width = 0;
                    layoutParams.height = LayoutParams.WRAP_CONTENT;
                    // Only the last column has no right margin.
                    if (!(column == columnCount - 1)) {
                        layoutParams.rightMargin = gapSpacing;
                    }
                    addView(view, layoutParams);
                    imageViews.add(image);
                    String typeStr = this.imageTypes.get(i);
                    if ("GIF".equalsIgnoreCase(typeStr)) {
                        type_tag.setVisibility(View.VISIBLE);
                        type_tag.setText("GIF");
                        sizes.add(2);
                    } else if ("large".equalsIgnoreCase(typeStr)) {
                        type_tag.setVisibility(View.VISIBLE);
                        type_tag.setText("长图");
                        sizes.add(1);
                    } else {
                        type_tag.setVisibility(View.GONE);
                        sizes.add(0);
                    }
                    // After the last shown cell, appends codes for the hidden images so sizes has
                    // one entry per URL. For example, 5 URLs give 3 codes from cells and 2 from
                    // here.
                    if (i == maxDisplay - 1 && maxDisplay < urls.size()) {
                        for (int j = maxDisplay; j < imageUrls.size(); j++) {
                            String typeStr1 = this.imageTypes.get(j);
                            if ("GIF".equalsIgnoreCase(typeStr1)) {
                                sizes.add(2);
                            } else if ("large".equalsIgnoreCase(typeStr1)) {
                                sizes.add(1);
                            } else {
                                sizes.add(0);
                            }
                        }
                    }
                    // Shows the total on the third cell. For example, 5 URLs label it 5张.
                    if (i == maxDisplay - 1 && urls.size() > 3) {
                        number_tag.setVisibility(View.VISIBLE);
                        number_tag.setText(urls.size() + "张");
                    } else {
                        number_tag.setVisibility(View.GONE);
                    }
                    GlideApp.with(this).asBitmap().load(new GlideUrl(originalUrls.get(i),
                            new LazyHeaders.Builder().addHeader("Accept", "image/webp,*/*;q=0.8").build()))
                            .placeholder(placeholderRes).into(image);
                    final int index = i;
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openPreview();
                            GPreviewBuilder.from(context)
                                    .setData(index
                                            , imageViews
                                            , originalUrls
                                            , imageUrls
                                            , sizes).start();

                        }
                    });
                }
            }
            // Asks for a new layout pass so the grid is rebuilt with the new cells.
            requestLayout();
        }
    }

    private void openPreview(){
        // Sends an action report with sourceType as the item id and sourceId as the value, tagged
        // with sourceTag and sourceName.
        if (!TextUtils.isEmpty(sourceId)){
            StatisticReporter.ReportItem reportItem = new StatisticReporter.ReportItem();
            reportItem.setItemId(sourceType);
            reportItem.setItemValue(sourceId);
            StatisticReporter.reportAction(sourceTag, sourceName, reportItem);
        }
    }
}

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

/**
 * <p>带有固定边距的正方形ImageView布局</P>
 * 使用方法：使用setImages设置图片url，然后调用view的显示逻辑
 */
public class SquareLayout extends GridLayout {
    /**
     * Fallback gap in dp, used only when the layout XML sets no spacing attribute.
     */
    private int spacingDp = 3;
    /**
     * Fixed grid width: rows are always filled three cells across.
     */
    private int columnCount = 3;
    private int spacing;                        //边距
    private List<ImageView> imageViews;         //图片View
    private List<String> picUrls;               //图片url
    private List<String> thumbUrls;             //缩略图url
    private List<String> imageTypes;            //存储图片类型(gif, large, etc.)
    private LayoutInflater inflater;            //Inflater，用户生成ImageView
    private int placeholderResId;               //占位符
    private Context context;                    //保存上下文

    private String pageId;      //当前的page_id，用于上报
    private String pageName;        // 页面名称
    private String sourceId;        // item id
    private int sourceType;     // 上报用的item类型

    public SquareLayout(Context context) {
        this(context, null);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Styleable attributes are read by position: index 0 is the placeholder and index 1 is the
     * spacing. With neither set, the placeholder is a plain color resource and the spacing is 3dp
     * converted to pixels.
     */
    public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // 获取占位图以及间隙长度
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SquareLayout);
        placeholderResId = ta.getResourceId(R.styleable.SquareLayout_square0_placeholder, R.color.color_F2F3F4); //初始化占位图
        spacing = ta.getDimensionPixelOffset(R.styleable.SquareLayout_square1_spacing,
                DensityUtil.dpToPx(context, spacingDp));    //初始化间距
        ta.recycle();

        setColumnCount(columnCount);    //默认为3列
        setOrientation(HORIZONTAL);     //只有横向分布的列与行
        setAlignmentMode(ALIGN_BOUNDS);
    }


    /**
     * 上报点击行为
     */
    private void reportClick(){
        // Nothing is reported without a sourceId. The report sends sourceType as the item id and
        // sourceId as the value.
        if (!TextUtils.isEmpty(sourceId)){
            StatisticReporter.ReportItem reportItem = new StatisticReporter.ReportItem();
            reportItem.setItemId(sourceType);
            reportItem.setItemValue(sourceId);
            StatisticReporter.reportAction(pageId, pageName, reportItem);
        }
    }

    /**
     * 设置图片
     *
     * @param realUrl 大图
     */
    public void setImages(List<String> realUrl, List<String> thumbUrl, List<String> imageTypes) {
        // A null or empty list returns early and leaves the current children as they are.
        if (realUrl == null || realUrl.size() <= 0) {
            return;
        }

        int columns;

        //重新配置一下View
        removeAllViews();

        inflater = LayoutInflater.from(context);
        this.picUrls = realUrl;
        this.thumbUrls = thumbUrl;
        this.imageTypes = imageTypes;
        // The click listeners read this field and the URL fields when tapped, so a tap always
        // previews the latest call's data.
        imageViews = new ArrayList<>(picUrls.size());

        // One or two images go in row 0, one column each. thumbUrl and imageTypes need at least as
        // many entries as realUrl, or get(index) throws.
        if (picUrls.size() == 1 || realUrl.size() == 2) {    //如果只有一张或者两张图，变成一行

            List<Integer> tagList = new ArrayList<>(realUrl.size());

            for (int index = 0; index < picUrls.size(); index++) {
                View mImageDraweeWrapper = inflater.inflate(R.layout.layout_tag_multiple_image, this, false);
                final SquareImageView imageDraweeView = (SquareImageView) mImageDraweeWrapper.findViewById(R.id.iv_multiple_image);
                final TextView tvTypeLabel = (TextView) mImageDraweeWrapper.findViewById(R.id.tv_type_label);
                final TextView tvNumberLabel = (TextView) mImageDraweeWrapper.findViewById(R.id.tv_number_label);
                GridLayout.Spec sx = GridLayout.spec(0);
                GridLayout.Spec sy = GridLayout.spec(index, 1.0f);    // 占据0行，index列，因为占据了一行，所以这里使用权重的方式填充剩余部分
                LayoutParams paramsm = new LayoutParams(sx, sy);

                paramsm.height = LayoutParams.WRAP_CONTENT;
                // Zero width with column weight 1.0 gives each column an equal share of the width.
                // The trailing Spaces fill the unused columns.
                paramsm.width = 0;
                paramsm.rightMargin = spacing;

                addView(mImageDraweeWrapper, paramsm);
                imageViews.add(imageDraweeView);

                // 根据图片类型显示标签
                String type = imageTypes.get(index);
                if ("GIF".equalsIgnoreCase(type)) {
                    tvTypeLabel.setVisibility(VISIBLE);
                    tvTypeLabel.setText("GIF");
                    // Preview tag codes are 2 for GIF, 1 for a long image and 0 for anything else.
                    // tagList stays aligned with picUrls by index.
                    tagList.add(2);
                } else if ("large".equalsIgnoreCase(type)) {
                    tvTypeLabel.setVisibility(VISIBLE);
                    tvTypeLabel.setText("长图");
                    tagList.add(1);
                } else {
                    tvTypeLabel.setVisibility(GONE);
                    tagList.add(0);
                }

                // Captured so the preview opens on the tapped image.
                final int finalI = index;

                String thumb = thumbUrls.get(index);
                // The Accept header prefers WebP but still allows any image type.
                GlideUrl imageUrl = new GlideUrl(thumb, new LazyHeaders.Builder().addHeader("Accept", "image/webp,*/*;q=0.8").build());
                GlideApp.with(this)
                        .asBitmap()
                        .load(imageUrl)
                        .placeholder(placeholderResId)
                        .into(imageDraweeView);
                mImageDraweeWrapper.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportClick();
                        GPreviewBuilder.from(context)
                                .setData(finalI, imageViews, thumbUrls, picUrls, tagList)
                                .start();
                    }
                });
            }
        } else {
            // Only up to nine cells are built. Past this point, "columns" is the cell count, not a
            // column count.
            if (picUrls.size() > 9) { //大于九张图片，只显示9张
                columns = 9;
            } else {
                columns = picUrls.size();
            }

            // This is the index of the last row. For example, 5 images gives (5-1)/3 = 1, so only
            // row 0 gets a bottom margin. 9 images gives 2.
            int rows = (columns - 1) / columnCount;
            List<Integer> tagList = new ArrayList<>(picUrls.size());

            for (int i = 0; i < columns; i++) {
                View mImageDraweeWrapper = inflater.inflate(R.layout.layout_tag_multiple_image, this, false);
                final SquareImageView imageDraweeView = (SquareImageView) mImageDraweeWrapper.findViewById(R.id.iv_multiple_image);
                final TextView tvTypeLabel = (TextView) mImageDraweeWrapper.findViewById(R.id.tv_type_label);
                final TextView tvNumberLabel = (TextView) mImageDraweeWrapper.findViewById(R.id.tv_number_label);
                // Row-major placement. For example, i=4 goes to row 1, column 1.
                GridLayout.Spec sx = spec(i / columnCount);
                GridLayout.Spec sy = spec(i % columnCount, 1.0f);    // 按行列排布，列使用权重的方式填充剩余部分
                LayoutParams paramsm = new LayoutParams(sx, sy);

                paramsm.height = LayoutParams.WRAP_CONTENT;
                paramsm.width = 0;
                // Gaps go only between cells: none after the last column and none below the last
                // row.
                if (i % columnCount != columnCount - 1) {
                    paramsm.rightMargin = spacing;
                }
                if (i / columnCount != rows) {
                    paramsm.bottomMargin = spacing;
                }

                addView(mImageDraweeWrapper, paramsm);
                imageViews.add(imageDraweeView);

                // 根据图片类型显示标签
                String type = imageTypes.get(i);
                if ("GIF".equalsIgnoreCase(type)) {
                    tvTypeLabel.setVisibility(VISIBLE);
                    tvTypeLabel.setText("GIF");
                    tagList.add(2);
                } else if ("large".equalsIgnoreCase(type)) {
                    tvTypeLabel.setVisibility(VISIBLE);
                    tvTypeLabel.setText("长图");
                    tagList.add(1);
                } else {
                    tvTypeLabel.setVisibility(GONE);
                    tagList.add(0);
                }

                // Tags for images beyond the ninth are added after the last visible cell, so
                // tagList keeps one entry per URL. For example, 12 images give 12 tags for 9
                // views. imageTypes must cover every URL.
                if (i == columns - 1) {
                    if (columns < picUrls.size()) {
                        // 把九宫格之后的图片类型也补上
                        for (int m = columns; m < picUrls.size(); m++) {
                            type = imageTypes.get(m);
                            if ("GIF".equalsIgnoreCase(type)) {
                                tagList.add(2);
                            } else if ("large".equalsIgnoreCase(type)) {
                                tagList.add(1);
                            } else {
                                tagList.add(0);
                            }
                        }
                    }
                }

                final int finalI = i;
                String thumb = thumbUrls.get(i);
                GlideUrl imageUrl = new GlideUrl(thumb, new LazyHeaders.Builder().addHeader("Accept", "image/webp,*/*;q=0.8").build());
                GlideApp.with(this)
                        .asBitmap()
                        .load(imageUrl)
                        .placeholder(placeholderResId)
                        .into(imageDraweeView);
                mImageDraweeWrapper.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportClick();
                        GPreviewBuilder.from(context)
                                .setData(finalI, imageViews, thumbUrls, picUrls, tagList)
                                .start();
                    }
                });
            }
        }

        //如果不够三张图，需要填充
        for (int i = picUrls.size(); i < columnCount; i++) {
            Space space = new Space(context);
            GridLayout.Spec sx = spec(0);
            GridLayout.Spec sy = spec(i, 1.0f);    //占据0行，index列，因为占据了一行，所以这里使用权重的方式填充剩余部分
            LayoutParams params = new LayoutParams(sx, sy);

            params.height = LayoutParams.WRAP_CONTENT;
            params.width = 0;
            if (i != columnCount - 1) {
                params.rightMargin = spacing;
            }
            addView(space, params);
        }
        requestLayout();
    }

}

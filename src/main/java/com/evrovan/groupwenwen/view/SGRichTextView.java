package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrovan.groupwenwen.view.video.VideoCoverView;
import com.previewlibrary.GPreviewBuilder;
import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.NewVideo;
import com.ralrorex.model.distinct.VideoFormData;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 富文本正文：把HTML正文拆成文字段和图片，按原顺序竖直排列，视频排在正文后面。
 * Tapping an image opens the preview at that image. The image urls, in order, are kept for
 * getImageList (e.g. to edit the answer).
 */
public class SGRichTextView extends LinearLayout {
    private static final Pattern IMG_PATTERN = Pattern.compile("<img[^>]*?src\\s*=\\s*[\"']([^\"']+)[\"'][^>]*>",
            Pattern.CASE_INSENSITIVE);
    private static final int TEXT_COLOR = 0xff333333;

    private final ArrayList<String> imageList = new ArrayList<>();
    private final List<ImageView> imageViews = new ArrayList<>();
    private VideoFormData videoFormData = new VideoFormData();
    private int textColor = TEXT_COLOR;
    private float lineSpacingExtra = -1;

    public SGRichTextView(Context context) {
        this(context, null);
    }

    public SGRichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Content the videos belong to (id and type), handed to each video cover.
     */
    public void setVideoFormData(VideoFormData formData) {
        if (formData != null) {
            videoFormData = formData;
            // covers already shown (content set first) take it too
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof VideoCoverView) {
                    ((VideoCoverView) getChildAt(i)).setFrom(formData);
                }
            }
        }
    }

    /**
     * Shows the HTML content (text and img tags) followed by the videos; either may be null.
     */
    public void setRichContent(String html, List<NewVideo> videos) {
        removeAllViews();
        imageList.clear();
        imageViews.clear();
        if (!TextUtils.isEmpty(html)) {
            Matcher matcher = IMG_PATTERN.matcher(html);
            int textStart = 0;
            while (matcher.find()) {
                addText(html.substring(textStart, matcher.start()));
                addImage(matcher.group(1));
                textStart = matcher.end();
            }
            addText(html.substring(textStart));
        }
        if (videos != null) {
            for (NewVideo video : videos) {
                VideoCoverView coverView = new VideoCoverView(getContext());
                coverView.setFrom(videoFormData);
                coverView.setVideoCoverData(video);
                coverView.setEnablePlay(true);
                addView(coverView, newParams());
            }
        }
    }

    public ArrayList<String> getImageList() {
        return new ArrayList<>(imageList);
    }

    private void addText(String htmlPart) {
        Spanned text = Html.fromHtml(htmlPart);
        if (TextUtils.isEmpty(text.toString().trim())) {
            return;
        }
        AppCompatTextView textView = new AppCompatTextView(getContext());
        textView.setText(trimTrailingNewlines(text));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(textColor);
        textView.setLineSpacing(lineSpacingExtra >= 0 ? lineSpacingExtra : dp(4), 1.0f);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        addView(textView, newParams());
    }

    private void addImage(String url) {
        final int position = imageList.size();
        imageList.add(url);
        SoGoImageView imageView = new SoGoImageView(getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.loadString(url);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GPreviewBuilder.from(getContext()).setData(position, imageViews, imageList).start();
            }
        });
        imageViews.add(imageView);
        addView(imageView, newParams());
    }

    private LayoutParams newParams() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = getChildCount() > 0 ? dp(8) : 0;
        return params;
    }

    // Html.fromHtml ends paragraphs with blank lines, which would pile up before each image
    private static CharSequence trimTrailingNewlines(CharSequence text) {
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(0, end);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Colour of the text parts, including those already shown.
     */
    public void setTextColor(int color) {
        textColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AppCompatTextView) {
                ((AppCompatTextView) getChildAt(i)).setTextColor(color);
            }
        }
    }

    /**
     * Extra space between the lines of the text parts, in pixels, including those already shown.
     */
    public void setLineSpacingExtra(float extra) {
        lineSpacingExtra = extra;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AppCompatTextView) {
                ((AppCompatTextView) getChildAt(i)).setLineSpacing(extra, 1.0f);
            }
        }
    }
}

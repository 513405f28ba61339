package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrovan.groupwenwen.ui.activity.PublishActivity;
import com.evrovan.groupwenwen.ui.adapter.InterestTagAdapter2;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.ralrorex.model.distinct.NewTagInfo;

import java.util.ArrayList;

/**
 * 兴趣标签组：标签从左到右排列，一行放不下时换行。
 * The type given to setTags decides what the tags do:
 * 0 发布页：标记了isDelete的标签可以删除，最后一个“+”打开标签搜索；
 * 1 已选标签：每个标签都可以删除，删除时通知onTagDelete；
 * 2 推荐标签：点击标签通知onTagAdd；
 * 不带type时只显示标签。
 */
public class SGTagViewGroup extends SGFlowLayout {
    public static final int TYPE_PUBLISH = 0;
    public static final int TYPE_SELECTED = 1;
    public static final int TYPE_RECOMMEND = 2;
    private static final int TYPE_SHOW = -1;

    private static final int TAG_COLOR = 0xff666666;
    private static final int TAG_ADD_COLOR = 0xffff6e2f;

    private final ArrayList<NewTagInfo> tags = new ArrayList<>();
    private InterestTagAdapter2.TagActionListener listener;
    private LayoutInflater inflater;
    private int type = TYPE_SHOW;

    public SGTagViewGroup(Context context) {
        super(context);
        setHorizontalSpacing(DisplayUtil.dpToPx(context, 8));
        setVerticalSpacing(DisplayUtil.dpToPx(context, 10));
    }

    public SGTagViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemChangeListenner(InterestTagAdapter2.TagActionListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the tags, which do nothing when clicked.
     */
    public void setTags(ArrayList<NewTagInfo> tags, LayoutInflater inflater) {
        setTags(tags, inflater, TYPE_SHOW);
    }

    /**
     * Shows a copy of the tags; a null list shows none (type 0 still shows the "+").
     */
    public void setTags(ArrayList<NewTagInfo> tags, LayoutInflater inflater, int type) {
        this.tags.clear();
        if (tags != null) {
            this.tags.addAll(tags);
        }
        this.inflater = inflater;
        this.type = type;
        render();
    }

    /**
     * The tags shown now, after any the user deleted.
     */
    public ArrayList<NewTagInfo> getTagsData() {
        return new ArrayList<>(tags);
    }

    private void render() {
        removeAllViews();
        for (final NewTagInfo tag : tags) {
            final boolean deletable = type == TYPE_SELECTED || (type == TYPE_PUBLISH && tag.isDelete);
            TextView tagView = createTagView(deletable ? tag.getTag_name() + "  ×" : tag.getTag_name(), TAG_COLOR);
            if (deletable) {
                tagView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tags.remove(tag);
                        render();
                        if (listener != null) {
                            listener.onTagDelete(tag);
                        }
                    }
                });
            } else if (type == TYPE_RECOMMEND) {
                tagView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onTagAdd(tag);
                        }
                    }
                });
            }
            addView(tagView);
        }
        if (type == TYPE_PUBLISH) {
            TextView addView = createTagView("+ 标签", TAG_ADD_COLOR);
            addView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The publish screen opens the tag search with the tags chosen so far; the
                    // chosen tags come back through its "tag_message" broadcast.
                    if (getContext() instanceof PublishActivity) {
                        ((PublishActivity) getContext()).openTagSearch(getTagsData());
                    }
                }
            });
            addView(addView);
        }
        requestLayout();
    }

    private TextView createTagView(String text, int color) {
        Context context = inflater != null ? inflater.getContext() : getContext();
        TextView tagView = new TextView(context);
        tagView.setText(text);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tagView.setTextColor(color);
        tagView.setGravity(Gravity.CENTER);
        tagView.setSingleLine(true);
        int horizontal = DisplayUtil.dpToPx(context, 10);
        int vertical = DisplayUtil.dpToPx(context, 4);
        tagView.setPadding(horizontal, vertical, horizontal, vertical);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DisplayUtil.dpToPx(context, 13));
        background.setStroke(Math.max(1, DisplayUtil.dpToPx(context, 0.5f)), color);
        tagView.setBackground(background);
        return tagView;
    }
}

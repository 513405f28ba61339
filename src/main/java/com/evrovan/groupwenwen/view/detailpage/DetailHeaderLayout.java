package com.evrovan.groupwenwen.view.detailpage;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.DrawableUtils;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.view.SGFlowLayout;
import com.evrovan.groupwenwen.view.SGTagLayout;
import com.evrovan.groupwenwen.view.interest.InterestListItemUserRoleView;
import com.ralrorex.model.distinct.NewTagInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the older detail page headers (DetailAnswerHeadView, DetailArticleHeadView). Holds what
 * both fill in: the context, the inflated header, the content type, the author's role row, the
 * category row, and the pictures of the shown item, which the audit view's edit action hands to
 * the publish page as PublishData.filePath.
 */
public abstract class DetailHeaderLayout extends LinearLayout {
    protected Context context;
    protected View rootView;
    protected View headerView;
    protected int type;
    protected InterestListItemUserRoleView userRoleView;
    protected SGTagLayout categoryLayout;
    private ArrayList<String> filePathList = new ArrayList<>();

    public DetailHeaderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setOrientation(VERTICAL);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Keeps a copy of the item's picture urls for getFilePathList; null keeps none. The publish
     * page takes the urls as the pictures of the post being edited.
     */
    public void preparePicFiles(Context context, List<String> pics) {
        filePathList = new ArrayList<>();
        if (pics != null) {
            filePathList.addAll(pics);
        }
    }

    public ArrayList<String> getFilePathList() {
        return filePathList;
    }

    /**
     * Fills the category row with one tag per category; a tap opens that interest page. Old tags
     * are removed first, so a refresh does not stack them.
     */
    public void setCategoryData(List<NewTagInfo> tags) {
        if (categoryLayout == null) {
            return;
        }
        SGFlowLayout flowLayout = categoryLayout.getTagLayout();
        flowLayout.removeAllViews();
        if (tags == null || tags.isEmpty()) {
            categoryLayout.setVisibility(GONE);
            return;
        }
        categoryLayout.setVisibility(VISIBLE);
        int height = DisplayUtil.dpToPx(context, 21);
        int padding = DisplayUtil.dpToPx(context, 6);
        for (final NewTagInfo tag : tags) {
            TextView tv = new TextView(context);
            tv.setBackgroundResource(R.drawable.shape_bg_round_rect_ring_orange);
            tv.setText(tag.getTag_name());
            tv.setTextSize(14);
            tv.setHeight(height);
            tv.setPadding(padding, 0, padding, 0);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextColor(DrawableUtils.getColor2(context, R.color.color_orange));
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openInterest(context, tag.getTag_id());
                }
            });
            flowLayout.addView(tv);
        }
    }

    /**
     * Headers without an all-answers entry have nothing to hide.
     */
    public void hideAllAnswerEntry(Activity activity) {
    }

    /**
     * Headers that need nothing from the hosting page ignore it.
     */
    public void onAttachActivity(Activity activity) {
    }
}

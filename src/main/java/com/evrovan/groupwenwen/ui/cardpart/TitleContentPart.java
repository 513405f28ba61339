/*
 * Lays out a title block and a content block, each with an optional prefix label, choosing which
 * to show from the card's textContent and simpleContent. bindData decides in three passes. The
 * first sets the title's visibility. The second sets the content's visibility and moves the
 * content into the title slot when the title is empty. The third, for cards with video or
 * pictures, keeps only the title block. It ends by wiring the row click through LayoutDataHelper,
 * and each pass checks for the containers because either may be absent.
 */
package com.evrovan.groupwenwen.ui.cardpart;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.model.layoutdata.CommonCardData;
import com.evrovan.groupwenwen.model.layoutdata.LayoutDataHelper;

public class TitleContentPart extends CardPart {

    public TitleContentPart(View rootView) {
        super(rootView);
        titleContainer = rootView.findViewById(R.id.container_topic_title);
        contentContainer = rootView.findViewById(R.id.container_topic_content);

        titleView = rootView.findViewById(R.id.tv_topic_title);
        titlePrefixView = (TextView) rootView.findViewById(R.id.tv_topic_title_prefix);
        contentView = (TextView) rootView.findViewById(R.id.tv_topic_content);
        contentPrefixView = (TextView) rootView.findViewById(R.id.tv_topic_content_prefix);
    }

    @Override
    public void bindData(Context context, CommonCardData ccd, int position) {
        Log.d("Title2ViewHolder", "bindData[" + position + "]: ..." + ccd.textContent);

        String title = ccd.textContent;
        // Without a title container the first pass is skipped. An empty title hides the block with
        // GONE.
        if (null != titleContainer) {
            if (!TextUtils.isEmpty(title)) {
                titleContainer.setVisibility(View.VISIBLE);
                setTitleWithPrefix(titleView, titlePrefixView, title);
            } else {
                titleContainer.setVisibility(View.GONE);
            }
        }
        // Without media a title "T" and content "C" show both blocks. An empty content hides the
        // content block.
        if (null != contentContainer) {
            if (!TextUtils.isEmpty(ccd.simpleContent)) {
                // Moving the content into the title needs the title container. Without it the
                // content stays in its own block.
                if (TextUtils.isEmpty(title) && null != titleContainer) {
                    // content 提升为title显示
                    titleContainer.setVisibility(View.VISIBLE);
                    setTitleWithPrefix(titleView, titlePrefixView, ccd.simpleContent);
                    contentContainer.setVisibility(View.GONE);
                } else {
                    contentContainer.setVisibility(View.VISIBLE);
                    setTitleWithPrefix(contentView, contentPrefixView, ccd.simpleContent);
                }
            } else {
                contentContainer.setVisibility(View.GONE);
            }
        }
        // 如果有视频或图片，只显示title，不显示content
        boolean isVideoOrPics = ccd.hasVideo() || ccd.hasPics();
        // This pass runs only when both containers exist, and it overrides the earlier passes.
        // E.g. an empty title, content "abc" and pictures show "abc" in the title block and hide
        // the content block. With title and content both empty neither branch runs, so both blocks
        // stay GONE from the earlier passes.
        if (null != titleContainer && null != contentContainer && isVideoOrPics) {
            if (!TextUtils.isEmpty(title)) {
                // 只显示标题
                titleContainer.setVisibility(View.VISIBLE);
                contentContainer.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(ccd.simpleContent)) {
                // 内容提升为title显示
                titleContainer.setVisibility(View.VISIBLE);
                setTitleWithPrefix(titleView, titlePrefixView, ccd.simpleContent);
                contentContainer.setVisibility(View.GONE);
            }
        }

        // This runs on every bind, even when both blocks are hidden.
        LayoutDataHelper.initItemViewOnClickListener(rootView, ccd);
    }

    private View titleContainer;
    private View contentContainer;
    public TextView titleView;
    public TextView titlePrefixView;
    public TextView contentView;
    public TextView contentPrefixView;
}

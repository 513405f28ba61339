/*
 * Shows a title line, falling back to the plain content when the title is empty, with an optional
 * prefix label, plus view and comment counts, and wires the row click through LayoutDataHelper.
 * The views are found once in the constructor, and the prefix margin is adjusted there too, so it
 * applies once per row view rather than on each bind.
 */
package com.evrovan.groupwenwen.ui.cardpart;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.model.layoutdata.CommonCardData;
import com.evrovan.groupwenwen.model.layoutdata.LayoutDataHelper;

public class ContentPart extends CardPart {

    private TextView topicTitleView;
    protected TextView lookCountView;
    protected TextView commentCountView;
    protected TextView titlePrefixView;

    public ContentPart(View rootView) {
        super(rootView);

        topicTitleView = (TextView) rootView.findViewById(R.id.tv_topic_title);
        lookCountView = (TextView) rootView.findViewById(R.id.tv_look_count);
        commentCountView = (TextView) rootView.findViewById(R.id.tv_comment_count);
        titlePrefixView = (TextView) rootView.findViewById(R.id.tv_topic_title_prefix);

        applyPrefixMargin(titlePrefixView);
    }

    @Override
    public void bindData(Context context, CommonCardData data, int pos) {
        // A null data leaves every view as the last bind left it.
        if (data != null) {
            String title = data.textContent;
            String content = data.simpleContent;
            // Empty means null or "", e.g. title "" with content "abc" shows "abc" in the title
            // view.
            if (TextUtils.isEmpty(title)) {
                title = content;
            }
            setTitleWithPrefix(topicTitleView, titlePrefixView, title);

            LayoutDataHelper.initItemViewOnClickListener(rootView, data);
            lookCountView.setText("" + data.pvNum);
            // Counts are shown as raw numbers, with no formatting.
            commentCountView.setText("" + data.commentNum);
        }
    }
}

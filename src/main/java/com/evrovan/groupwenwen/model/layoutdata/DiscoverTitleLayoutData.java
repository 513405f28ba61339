/*
 * A section header row for the discover feed. It shows titleText and, when hasMore is set, a
 * "more" icon plus a tap on the whole row that opens the topic square.
 */
package com.evrovan.groupwenwen.model.layoutdata;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.cardpart.CardViewHolder;
import com.evrovan.groupwenwen.ui.cardpart.LayoutData;
import com.evrovan.groupwenwen.util.IntentNavigator;

public class DiscoverTitleLayoutData extends LayoutData {
    public String titleText;
    public int titleType;
    /**
     * Defaults to false, so a header shows no "more" icon and takes no taps unless whoever builds
     * it sets this flag.
     */
    public boolean hasMore = false;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_discover3_title;
    }

    @Override
    public CardViewHolder createViewHolder(Context context, View itemView) {
        return new TitleViewHolder(itemView);
    }

    public static class TitleViewHolder extends CardViewHolder {
        private TextView mTitleView;
        private ImageView mMoreView;
        public TitleViewHolder(View itemView) {
            super(itemView);
            mTitleView = (TextView) itemView.findViewById(R.id.tv_title);
            mMoreView = (ImageView) itemView.findViewById(R.id.ic_more);
        }

        @Override
        public void bindData(Context context, LayoutData layoutData, int pos) {
            DiscoverTitleLayoutData titleLayoutData = (DiscoverTitleLayoutData) layoutData;
            mTitleView.setText(titleLayoutData.titleText);
            // Both branches set the row listener, so a reused holder that last showed a header
            // with "more" drops its click handler when rebound to one without.
            if (titleLayoutData.hasMore) {
                mMoreView.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the topic square with a null tag id, whereas the home card's
                        // square button passes the current tab's id.
                        IntentNavigator.openTopicSquare(mMoreView.getContext(), null);
                    }
                });
            } else {
                mMoreView.setVisibility(View.GONE);
                itemView.setOnClickListener(null);
            }
        }
    }
}

/*
 * Wraps either a CommonCardData or a TopicDataItem as one list entry. Its id comes from the card
 * data, and a card view is reported once the entry is completely visible.
 */
package com.evrovan.groupwenwen.model.layoutdata;

import android.content.Context;
import android.view.View;

import com.ralrorex.model.distinct.TopicDataItem;
import com.evrovan.groupwenwen.ui.cardpart.CardViewHolder;
import com.evrovan.groupwenwen.ui.cardpart.LayoutData;

public class CommonCardLayoutData extends LayoutData {
    private static final String TAG = "CommonCardLayoutData";
    public CommonCardData commonCardData;
    public TopicDataItem topicDataItem;

    /**
     * Only entries that carry card data are reported; one built from a TopicDataItem alone reports
     * nothing.
     */
    @Override
    public void onCompletelyVisible(int position) {
        super.onCompletelyVisible(position);
        if (commonCardData != null) {
            LayoutDataStatisticHelper.reportViewLong(commonCardData);
        }
    }

    @Deprecated
    public CommonCardLayoutData() {

    }

    public CommonCardLayoutData(CommonCardData commonCardData) {
        this.commonCardData = commonCardData;
    }

    public CommonCardLayoutData(TopicDataItem item) {
        topicDataItem = item;
    }


    public void setCommonCardData(CommonCardData data) {
        commonCardData = data;
    }


    @Override
    public int getItemLayoutId() {
        return 0;
    }

    /**
     * Returns an empty string instead of null when no card data is set.
     */
    @Override
    public String getId() {
        return commonCardData != null ? commonCardData.id : "";
    }

    @Override
    public CardViewHolder createViewHolder(Context context, View itemView) {
        return super.createViewHolder(context, itemView);
    }
}

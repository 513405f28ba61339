package com.evrovan.groupwenwen.adapter;

import android.content.Context;

import com.evrovan.groupwenwen.ui.adapter.UserCenterAdapter;
import com.ralrorex.model.domain.ListData;
import com.ralrorex.model.domain.UserCenterListData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Feed of one user's posts under ProfileFragment's ProfileHeadView. Rows use the user center's
 * row views (types 1 to 9); the header row is ProfileHeadView, so no type 0 row is added here.
 */
public class ProfileFeedAdapter extends UserCenterAdapter {

    /**
     * Feed types in row-type order, as UserCenterActivity maps them: index + 1 is the row type.
     * Items of any other type get no row.
     */
    private static final List<String> FEED_TYPES = Arrays.asList("article", "comment",
            "replyComment", "question", "answer", "commentAnswer", "replyAnswerComment",
            "ysComment", "replyYSComment");

    private String userId;
    private boolean isSelf;
    private boolean hasData;

    public ProfileFeedAdapter(Context context) {
        super(context);
    }

    /**
     * The user whose feed this is.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Replaces the rows with the first page. isSelf tells whether the viewer is that user.
     */
    public void setData(List<UserCenterListData> dataList, boolean isSelf) {
        this.isSelf = isSelf;
        hasData = true;
        setItems(toRows(dataList));
    }

    /**
     * Adds a later page after the rows shown; before any first page it becomes the first page.
     */
    public void appendData(List<UserCenterListData> dataList) {
        if (hasData) {
            appendItems(toRows(dataList));
        } else {
            hasData = true;
            setItems(toRows(dataList));
        }
    }

    private List<ListData> toRows(List<UserCenterListData> dataList) {
        List<ListData> rows = new ArrayList<>();
        if (dataList == null) {
            return rows;
        }
        for (UserCenterListData data : dataList) {
            int index = data.getType() == null ? -1 : FEED_TYPES.indexOf(data.getType().trim());
            if (index >= 0) {
                ListData row = new ListData();
                row.setType(index + 1);
                row.setData(data);
                rows.add(row);
            }
        }
        return rows;
    }
}

package com.evrovan.groupwenwen.view.detailpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evrovan.groupwenwen.ui.activity.DetailActivity;

/**
 * 详情页列表的头部（问题、帖子、PK、投票），由DetailHeaderFactory按类型创建。
 * Taps on the header go to the listener given with setClickListener (the detail page).
 */
public class DetailHeaderView extends LinearLayout {
    private final DetailActivity.DetailType type;

    public DetailHeaderView(Context context, DetailActivity.DetailType type) {
        super(context);
        this.type = type;
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public DetailActivity.DetailType getType() {
        return type;
    }

    public void setClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}

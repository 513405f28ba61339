/*
 * Shows the top three of a user ranking for a category in three fixed slots from the inflated
 * layout, plus a "more" link to the full rank screen. initView gathers each slot's avatar, name,
 * count and clickable row into four parallel lists indexed 0 to 2, and setData fills slot i from
 * user i. The category id given through setCid is read at click time by both listeners, so it can
 * be set before or after setData. Until it is set, it is null.
 */
package com.evrovan.groupwenwen.view.interest;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.NewUser;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.UserRankActivity;
import com.evrovan.groupwenwen.util.FormatUtils;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class InterestWeekRankView extends RelativeLayout {

    /**
     * These four lists are parallel: index i in each one belongs to the same slot, in rank order.
     */
    private List<SoGoImageView> avatarViews = new ArrayList<>();
    private List<TextView> nameViews = new ArrayList<>();
    private List<TextView> praiseViews = new ArrayList<>();
    private List<View> rankViews = new ArrayList<>();
    private Context context;
    private View rootView;
    // 分类id
    private String cid = null;

    public InterestWeekRankView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterestWeekRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    public InterestWeekRankView(Context context) {
        this(context, null);
    }

    private void initView(final Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        rootView = inflate(this.context, R.layout.layout_interest_week_rank_view, this);

        SoGoImageView sdvNo1 = (SoGoImageView) rootView.findViewById(R.id.sdv_no1);
        SoGoImageView sdvNo2 = (SoGoImageView) rootView.findViewById(R.id.sdv_no2);
        SoGoImageView sdvNo3 = (SoGoImageView) rootView.findViewById(R.id.sdv_no3);
        avatarViews.add(sdvNo1);
        avatarViews.add(sdvNo2);
        avatarViews.add(sdvNo3);

        nameViews.add((TextView) rootView.findViewById(R.id.tv_name1));
        nameViews.add((TextView) rootView.findViewById(R.id.tv_name2));
        nameViews.add((TextView) rootView.findViewById(R.id.tv_name3));

        praiseViews.add((TextView) rootView.findViewById(R.id.tv_num1));
        praiseViews.add((TextView) rootView.findViewById(R.id.tv_num2));
        praiseViews.add((TextView) rootView.findViewById(R.id.tv_num3));

        rankViews.add(rootView.findViewById(R.id.rank_no1));
        rankViews.add(rootView.findViewById(R.id.rank_no2));
        rankViews.add(rootView.findViewById(R.id.rank_no3));

        rootView.findViewById(R.id.rank_more).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserRankActivity.class);
                // The rank screen gets the category id only when it has been set. The second event
                // below concatenates cid, so an unset id logs "null_like_honourslist_more_click".
                if (cid != null) {
                    intent.putExtra("cid", cid);
                }
                context.startActivity(intent);
                MobclickAgent.onEvent(context, "disco_honourslist_more_click");
                MobclickAgent.onEvent(context, cid + "_like_honourslist_more_click");
            }
        });
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setData(final List<NewUser> users) {
        // A null or empty list hides the view.
        if (users != null && users.size() > 0) {
            setVisibility(VISIBLE);
            for (int i = 0; i < users.size(); i++) {
                // Only the first three users are shown. With fewer than three, the remaining slots
                // keep whatever an earlier call or the layout left in them.
                if (i < 3) {
                    avatarViews.get(i).loadString(users.get(i).getPortraitUrl());
                    nameViews.get(i).setText(users.get(i).getNickName());
                    praiseViews.get(i).setText(FormatUtils.formatCount(users.get(i).getRecvPraiseNum()));

                    final int position = i;
                    // Each call replaces the row's listener, which captures this call's list and
                    // index. For example, row 0 opens users.get(0)'s user center.
                    rankViews.get(i).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentNavigator.openUserCenter(context, String.valueOf(users.get(position).getUid()));
                            MobclickAgent.onEvent(context, cid + "_like_honourslist_head_click");
                        }
                    });
                }
            }
        } else {
            setVisibility(GONE);
        }
    }
}

/*
 * Shows a strip of sign-in avatars for an interest tag, together with a "more" control that opens
 * the full sign ranking. setSignUsers stores the tag, rebuilds the strip as five fixed-size
 * circular slots, fills slots from the sign list and wires each filled slot to open that user's
 * center. The "more" listener is set once in initView and reads the stored tag at click time, so
 * it does nothing until setSignUsers has supplied a non-null tag.
 */
package com.evrovan.groupwenwen.view.interest;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.NewTagInfo;
import com.ralrorex.model.distinct.TopicDetail;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.SignRankActivity;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class InterestSignRankView extends LinearLayout {
    private LinearLayout usersLayout;
    private int avatarSize = 0;
    private int avatarMargin = 0;
    private NewTagInfo tagInfo;
    private Context context;
    private View rootView;

    public InterestSignRankView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterestSignRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    public InterestSignRankView(Context context) {
        this(context, null);
    }

    private void initView(final Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        rootView = inflate(this.context, R.layout.layout_interest_sign_rank_view, this);
        usersLayout = (LinearLayout) rootView.findViewById(R.id.lay_sign_rank_users);

        // The sizes are converted to pixels once, so every slot is a 42dp square with an 11dp left
        // margin.
        avatarSize = DisplayUtil.dpToPx(this.context, 42.0f);
        avatarMargin = DisplayUtil.dpToPx(this.context, 11.0f);

        rootView.findViewById(R.id.sign_rank_more).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // tagInfo is the field written by setSignUsers, not a constructor argument. Until
                // it is set, the click is ignored.
                if (tagInfo != null) {
                    Intent intent = new Intent(context, SignRankActivity.class);
                    intent.putExtra("cid", tagInfo.getTag_id());
                    context.startActivity(intent);
                    MobclickAgent.onEvent(context, tagInfo.getTag_id() + "_like_signlist_more_click");
                }
            }
        });
    }

    public void setSignUsers(final NewTagInfo tagInfo, final List<TopicDetail.Sign> signs) {
        this.tagInfo = tagInfo;
        usersLayout.removeAllViews();
        // signs must be non-null. An empty list hides the whole view.
        if (signs.size() <= 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // 只显示5个用户
            for (int i = 0; i < 5; i++) {
                SoGoImageView avatar = new SoGoImageView(context);
                // The avatar is added before its params are read because addView supplies the
                // row's default LinearLayout params that are cast and edited below.
                usersLayout.addView(avatar);
                LinearLayout.LayoutParams layoutParams = (LayoutParams) avatar.getLayoutParams();
                layoutParams.height = avatarSize;
                layoutParams.width = avatarSize;
                layoutParams.leftMargin = avatarMargin;
                avatar.setRoundAsCircle(true);
                if (i <= signs.size() - 1) {
                    avatar.loadString(signs.get(i).getPortraitUrl());
                    final int position = i;

                    avatar.setOnClickListener(new OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            IntentNavigator.openUserCenter(context, String.valueOf(signs.get(position).getUid()));
                        }
                    });
                }
            }
        }
    }

}

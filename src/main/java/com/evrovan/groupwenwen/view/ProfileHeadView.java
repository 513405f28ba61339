/*
 * Shows a user's profile header, with avatar, nickname, counts, roles, a follow button and
 * tappable count areas. The constructor wires every listener, but the listeners read the user
 * field, which only setUser fills, so setUser must run before taps do anything useful. The follow
 * button sends a follow or unfollow request through HttpExecutor. On success it flips the user's
 * follow flag and redraws the button through updateFollowButton. The count areas open list
 * activities keyed by uid and a type number, and they log analytics events whose prefix comes from
 * isSelf, which setUser decides by comparing uids with the logged-in user.
 */
package com.evrovan.groupwenwen.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.dialog.LoginDialog;
import com.evrovan.groupwenwen.ui.activity.UserFollowListActivity;
import com.evrovan.groupwenwen.ui.activity.UserFollowListActivity2;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.NewUser;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.view.interest.InterestListItemUserRoleView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

public class ProfileHeadView extends LinearLayout {
    private View rootView;
    /**
     * Assigned only by setUser with a non-null value and shared by all click handlers; the follow
     * handler changes its follow flag in place.
     */
    private NewUser user;
    private TextView answerNumView;
    private TextView praiseNumView;
    private TextView nickNameView;
    private TextView followNumView;
    private TextView fansNumView;
    private TextView hobbyNumView, expertNumView;
    private Button followButton;
    private SogouDraweeView avatarView;
    protected InterestListItemUserRoleView userRoleView;
    /**
     * True when the shown user is the logged-in user, and false until setUser runs and for guests;
     * it only picks the "self_" or "other_" analytics prefix.
     */
    private boolean isSelf;

    public ProfileHeadView(Context context) {
        this(context, null);
    }

    public ProfileHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileHeadView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        // With this view as root, inflate attaches the layout to this view and returns it, so
        // rootView is the header itself and the lookups below search its children.
        rootView = inflate(getContext(), R.layout.profile_head_view, this);

        avatarView = (SogouDraweeView) rootView.findViewById(R.id.photo);
        answerNumView = (TextView) rootView.findViewById(R.id.profile_answer_num);
        praiseNumView = (TextView) rootView.findViewById(R.id.profile_praise_num);
        nickNameView = (TextView) rootView.findViewById(R.id.profile_user_name);
        followNumView = (TextView) rootView.findViewById(R.id.profile_follow_num);
        fansNumView = (TextView) rootView.findViewById(R.id.profile_fans_num);
        hobbyNumView = (TextView) rootView.findViewById(R.id.profile_hobby_num);
        expertNumView = (TextView) rootView.findViewById(R.id.profile_expert_num);
        followButton = (Button) rootView.findViewById(R.id.follow_btn);

        followButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests get the login dialog and no network request is made.
                if (UserManager.getInstance().isGuest()) {
                    LoginDialog.start(getContext());
                } else {
                    // A flag of 0 means the current user does not follow yet, so the request is a
                    // follow; any other value makes it an unfollow.
                    final boolean isFollow = user.getIsCurUserFollow() == 0;
                    if(isFollow)
                        MobclickAgent.onEvent(getContext(),"card_atten_but_click");
                     else
                        MobclickAgent.onEvent(getContext(),"card_cancel_atten_but_click");


                    HttpExecutor.followUser(getContext(), user.getUid(), isFollow, new HttpRequestCallBack<BaseData>() {

                        @Override
                        public void onSuccess(BaseData resultData) {
                            // Success needs both a non-null body and errno 0; any other result
                            // shows the server-busy toast and leaves the flag unchanged.
                            if (resultData != null && resultData.getResult().getErrno() == 0) {
                                // The flag is flipped only after the server confirms, for example
                                // 0 becomes 1, so the toast and button below reflect the confirmed
                                // state.
                                if (user.getIsCurUserFollow() == 0) {
                                    user.setIsCurUserFollow(1);
                                } else {
                                    user.setIsCurUserFollow(0);
                                }
                                // Toast and button changes are posted through ThreadUtil so the
                                // views are touched on the UI thread.
                                ThreadUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Reads the flag after the flip, so 0 here means the
                                        // request was an unfollow and the toast says 取消关注.
                                        if (user.getIsCurUserFollow() == 0) {
                                            ToastUtil.show(ProfileHeadView.this.getContext(), "取消关注");
                                        } else {
                                            ToastUtil.show(ProfileHeadView.this.getContext(), "关注成功");
                                        }
                                        updateFollowButton(user.getIsCurUserFollow());
                                    }
                                });
                            } else {
                                ThreadUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(ProfileHeadView.this.getContext(), MessageStrings.serverBusyTip);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(IOException e) {
                            ThreadUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(ProfileHeadView.this.getContext(), MessageStrings.serverBusyTip, 0);
                                }
                            });
                        }
                    });
                }
            }
        });
        // The follow list (type 1) and the fans list (type 2) go through openUserList to
        // UserFollowListActivity. The analytics event is logged even when no user is set and no
        // activity opens.
        rootView.findViewById(R.id.lay_follow_user).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserList(context, "关注的人", 1);
                String preStr;
                preStr = isSelf ? "self_" : "other_";
                MobclickAgent.onEvent(getContext(), preStr+"card_attention_click");
            }
        });
        rootView.findViewById(R.id.lay_followed_user).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserList(context, "粉丝", 2);
                String preStr;
                preStr = isSelf ? "self_" : "other_";
                MobclickAgent.onEvent(getContext(), preStr+"card_follower_click");
            }
        });
        // The interest list (type 3) goes to UserFollowListActivity2 instead, with the same uid
        // guard written inline.
        rootView.findViewById(R.id.lay_follow_category).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null && user.getUid() != null) {
                    Intent intent = new Intent(context, UserFollowListActivity2.class);
                    intent.putExtra("title", "兴趣");
                    intent.putExtra("uid", user.getUid());
                    intent.putExtra("type", 3);
                    context.startActivity(intent);
                }
                String preStr;
                preStr = isSelf ? "self_" : "other_";
                MobclickAgent.onEvent(getContext(), preStr+"card_like_click");
            }
        });
        // The expert list (type 4) also uses UserFollowListActivity2, and unlike the other three
        // areas its handler logs no analytics event.
        rootView.findViewById(R.id.lay_my_expert_category).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null && user.getUid() != null) {
                    Intent intent = new Intent(context, UserFollowListActivity2.class);
                    // The expert role is shown as "大神" (see InterestListItemUserRoleView).
                    intent.putExtra("title", "大神");
                    intent.putExtra("uid", user.getUid());
                    intent.putExtra("type", 4);
                    context.startActivity(intent);
                }
            }
        });
        userRoleView = (InterestListItemUserRoleView) rootView.findViewById(R.id.user_role_view);
    }

    /**
     * Starts the given list activity with title, uid and type extras, and does nothing when no
     * user or uid is set, so taps before setUser are ignored.
     */
    private void openUserList(Context context, String title, int type) {
        if (user != null && user.getUid() != null) {
            Intent intent = new Intent(context, UserFollowListActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("uid", user.getUid());
            intent.putExtra("type", type);
            context.startActivity(intent);
        }
    }

    /**
     * A null user is ignored, so the previous user and the shown views stay as they were.
     */
    public void setUser(NewUser user) {
        if (user != null) {
            this.user = user;
            avatarView.setUri(Uri.parse(user.getPortraitUrl()));
            // Concatenating with "" always passes a string to setText, which also keeps an int
            // count from being read as a string resource id by setText(int).
            answerNumView.setText("" + user.getRecAnswerNum());
            praiseNumView.setText("" + user.getRecvPraiseNum());
            nickNameView.setText("" + user.getNickName());
            followNumView.setText("" + user.getFollowUserNum());
            fansNumView.setText("" + user.getUserFollowNum());
            hobbyNumView.setText("" + user.getFollowTagNum());
            expertNumView.setText("" + user.getExpertTagNum());
            userRoleView.setDataForProfile(user.getUserRoles());


            String preStr;
            // Logged-in viewers are split by comparing the shown uid with the stored account
            // user's uid. On a match the follow button is hidden and isSelf is set; otherwise the
            // button shows the user's own follow flag.
            if(!UserManager.getInstance().isGuest()) {
                NewUser self = UserManager.getInstance().getUser();

                if (self != null && user.getUid().equals(self.getUid())) {
                    preStr = "self_";
                    MobclickAgent.onEvent(getContext(), preStr + "card_pv");
                    followButton.setVisibility(GONE);
                    isSelf = true;
                } else {
                    preStr = "other_";
                    followButton.setVisibility(VISIBLE);
                    updateFollowButton(user.getIsCurUserFollow());
                    MobclickAgent.onEvent(getContext(), preStr + "card_pv");
                    isSelf = false;
                }
            }else {
                //未登录视为在看他人
                followButton.setVisibility(VISIBLE);
                // Guests always see the not-followed state, whatever flag the user object carries,
                // and tapping the button then opens the login dialog.
                updateFollowButton(0);
                isSelf = false;
            }
        }
    }


    /**
     * 0 selects the "关注" text, the follow colour and the _s background; any other value selects
     * "已关注", the unfollow colour and the _n background.
     */
    private void updateFollowButton(int isCurUserFollow) {
        if (isCurUserFollow == 0) {
            followButton.setText("关注");
            followButton.setTextColor(getContext().getResources().getColor(R.color.follow_collor));
            followButton.setBackgroundResource(R.drawable.profile_follow_icon_s);
        } else {
            followButton.setText("已关注");
            followButton.setTextColor(getContext().getResources().getColor(R.color.unfollow_collor));
            followButton.setBackgroundResource(R.drawable.profile_follow_icon_n);
        }
    }
}

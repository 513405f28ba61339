/*
 * Binds the header of a topic detail page: the avatar, which opens a full-screen preview when
 * tapped, the name, the follower count, an intro line that gets a drop-down popup when it is too
 * wide, participant avatars, a follow button and a per-topic push switch. The holder keeps the
 * bound Topic in mTopicInfo and changes it in place (followed flag, current push status) as the
 * user acts, so later listeners read the updated state. The userClickPush flag lets code set the
 * switch without the change listener treating it as a user tap. followTopic sends the follow or
 * unfollow request and, on success, updates the Topic and the labels.
 */
package com.evrovan.groupwenwen.model.layoutdata;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.previewlibrary.GPreviewBuilder;
import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.Result;
import com.ralrorex.model.pretty.Topic;
import com.ralrorex.constant.MessageStrings;
import com.ralrorex.util.DraftStore;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.activity.UserJoinTopicActivity;
import com.evrovan.groupwenwen.ui.cardpart.CardViewHolder;
import com.evrovan.groupwenwen.ui.cardpart.LayoutData;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.util.CountFormatter;
import com.evrovan.groupwenwen.util.FollowStateStore;
import com.evrovan.groupwenwen.util.PushUtils;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.AvatarLayout;
import com.evrovan.groupwenwen.view.video.VideoUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TopicDetailHeaderLayoutData extends LayoutData {
    public static final String TAG = "TopicDetailHeader";

    /**
     * Topic shown by the header; each bind reads it and copies it into the holder's own field.
     */
    public Topic mTopicInfo;

    @Override
    public int getItemLayoutId() {
        return R.layout.layout_detail_header_for_new_topic;
    }

    @Override
    public CardViewHolder createViewHolder(Context context, View itemView) {
        return new HeaderHolder(context, itemView);
    }

    private static class HeaderHolder extends CardViewHolder {
        private Topic mTopicInfo = null;
        private Context mContext = null;
        /**
         * True except while code sets the switch itself; the switch listener sends requests only
         * when it is true.
         */
        private boolean userClickPush = true;
        private SoGoImageView mTopicAvatarImage;
        private TextView mTopicTitleText;
        private LinearLayout mTopicArea;
        private TextView mFocusTopicView;
        private TextView mFocusCountView;
        private TextView mTopicIntroView;
        private AvatarLayout mUserTagLayout;
        private ImageView mIntroArrowView;
        private ViewGroup mSwitchLayout;
        private ToggleButton mSwitchButton;
        private View mSeparatorView;
        private PopupWindow mTopicIntroPop;
        /**
         * Uptime in ms of the last arrow tap; with mPopDismissTimeStamp it enforces a 300 ms gap
         * between a dismiss and a reopen.
         */
        private long mPopClickTimeStamp;
        private long mPopDismissTimeStamp;

        public HeaderHolder(Context context, View itemView) {
            super(itemView);
            mContext = context;
            mTopicAvatarImage = (SoGoImageView) itemView.findViewById(R.id.sdv_detail_topic_avatar);
            mTopicTitleText = (TextView) itemView.findViewById(R.id.tv_detail_topic_name);
            mTopicArea = (LinearLayout) itemView.findViewById(R.id.ll_topic_area);
            mFocusTopicView = (TextView) itemView.findViewById(R.id.tv_focus_topic);
            mFocusCountView = (TextView) itemView.findViewById(R.id.tv_focus_count);
            mTopicIntroView = (TextView) itemView.findViewById(R.id.tv_topic_intro);
            mIntroArrowView = (ImageView) itemView.findViewById(R.id.iv_intro_arrow);
            mUserTagLayout = (AvatarLayout) itemView.findViewById(R.id.layout_detail_topic_user);
            // At most six participant avatars are drawn, however many portrait URLs setData
            // receives.
            mUserTagLayout.setMaxCount(6);
            mSwitchLayout = (ViewGroup) itemView.findViewById(R.id.rlyt_topic_push_switch);
            mSwitchButton = (ToggleButton) itemView.findViewById(R.id.button_topic_push_switch);
            mSeparatorView = itemView.findViewById(R.id.view_header_separator);
        }

        @Override
        public void bindData(final Context context, LayoutData layoutData, int position) {
            Topic topic = ((TopicDetailHeaderLayoutData) layoutData).mTopicInfo;
            mTopicInfo = topic;
            if (mTopicInfo != null) {
                mTopicAvatarImage.load(mTopicInfo.getAvatar());
                mTopicAvatarImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击图片全屏查看

                        GPreviewBuilder.from(v.getContext())
                                .setData(mTopicAvatarImage,mTopicInfo.getAvatar())
                                .start();
                    }
                });
                mTopicTitleText.setText(mTopicInfo.getName());

                mTopicArea.setVisibility(View.VISIBLE);
                String followCountText = CountFormatter.format(mTopicInfo.getFollowCount());
                // The "人" suffix matters: followTopic later parses the number back out of this
                // text by cutting at that character.
                mFocusCountView.setText(followCountText + "人");
                StringBuilder introBuilder = new StringBuilder("话题简介: ");
                introBuilder.append(mTopicInfo.getIntro());
                mTopicIntroView.setText(introBuilder.toString());
                // Shows the arrow only when the prefixed intro, measured in pixels with the view's
                // own paint, is wider than the length_308 dimension. A shorter intro fits on the
                // line and needs no popup.
                if (mTopicIntroView.getPaint().measureText(introBuilder.toString()) > mTopicIntroView.getResources().getDimensionPixelSize(R.dimen.length_308)) {
                    mIntroArrowView.setVisibility(View.VISIBLE);
                    mIntroArrowView.setImageResource(R.drawable.ic_topic_detail_intro_down);
                    mIntroArrowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPopClickTimeStamp = SystemClock.uptimeMillis();
                            // Opens the popup only when none is showing and at least 300 ms have
                            // passed since the last dismiss. For example, a dismiss at 1000 ms and
                            // a tap at 1100 ms gives 100 < 300, so a tap that has just closed the
                            // popup as an outside touch does not reopen it at once.
                            if (mPopClickTimeStamp - mPopDismissTimeStamp >= 300 && mTopicIntroPop == null) {
                                mIntroArrowView.setImageResource(R.drawable.ic_topic_detail_intro_up);
                                // The arrow points up while the popup is open and is set back to
                                // down in the dismiss listener below.
                                mTopicIntroPop = new PopupWindow(mIntroArrowView.getContext());
                                // Setting a background drawable, even a transparent one, lets the
                                // outside-touch setting below actually dismiss the popup on these
                                // platform versions.
                                mTopicIntroPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                View contentView = LayoutInflater.from(mIntroArrowView.getContext()).inflate(R.layout.popup_topic_detail_intro, null);
                                TextView introView = (TextView) contentView.findViewById(R.id.tv_topic_intro_pop);
                                introView.setText(introBuilder.toString());
                                mTopicIntroPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        mIntroArrowView.setImageResource(R.drawable.ic_topic_detail_intro_down);
                                        // Clearing the field is what allows the next tap to build
                                        // a fresh popup, because the check above requires it to be
                                        // null.
                                        mTopicIntroPop = null;
                                        mPopDismissTimeStamp = SystemClock.uptimeMillis();
                                    }
                                });
                                mTopicIntroPop.setContentView(contentView);
                                // The popup is the full screen width minus a length_16 margin on
                                // each side, so it lines up with the page padding.
                                mTopicIntroPop.setWidth(VideoUtils.getScreenWidth(mIntroArrowView.getContext()) - mTopicIntroView.getResources().getDimensionPixelSize(R.dimen.length_16) * 2);
                                mTopicIntroPop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                                mTopicIntroPop.setOutsideTouchable(true);
                                mTopicIntroPop.showAsDropDown(mTopicIntroView);
                            }
                        }
                    });
                } else {
                    mIntroArrowView.setVisibility(View.GONE);
                }

                // Collects one portrait URL per participant in list order. If the list is null or
                // empty, an empty list is still passed to setData and no click listener is set.
                List<String> userProtraits = new ArrayList<>();
                if (mTopicInfo.getUserList() != null && mTopicInfo.getUserList().size() > 0) {
                    for (int index = 0; index < mTopicInfo.getUserList().size(); index++) {
                        userProtraits.add(mTopicInfo.getUserList().get(index).getPortraitUrl());
                    }
                    mUserTagLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mUserTagLayout.getContext(), UserJoinTopicActivity.class);
                            // The participants screen receives the topic id under the
                            // "topic_id_key" extra.
                            intent.putExtra("topic_id_key", mTopicInfo.getId());
                            mUserTagLayout.getContext().startActivity(intent);
                        }
                    });
                }
                mUserTagLayout.setData(userProtraits);

                // Only a followed value of 1 counts as followed here, so it gets the grey "已关注"
                // label and the push switch. Any other value shows the orange "+ 关注" and the
                // separator in place of the switch.
                if (mTopicInfo.getFollowed() == 1) {
                    mFocusTopicView.setTextColor(mContext.getResources().getColor(R.color.color_626262));
                    mFocusTopicView.setText("已关注");

                    mSwitchLayout.setVisibility(View.VISIBLE);
                    mSeparatorView.setVisibility(View.GONE);
                    if (mTopicInfo.getCurPushStatus() == 1) {
                        // Clears the flag around setChecked so the listener only resets it.
                        // Restoring the saved push state this way sends no network request.
                        userClickPush = false;
                        mSwitchButton.setChecked(true);
                        userClickPush = true;
                    } else {
                        userClickPush = false;
                        mSwitchButton.setChecked(false);
                        userClickPush = true;
                    }
                } else {
                    mFocusTopicView.setTextColor(mContext.getResources().getColor(R.color.color_FF6E2F));
                    mFocusTopicView.setText("+ 关注");
                    mSeparatorView.setVisibility(View.VISIBLE);
                    mSwitchLayout.setVisibility(View.GONE);
                }
            }

            
            mFocusTopicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guests are sent to the login dialog first; only signed-in users reach
                    // followTopic.
                    if (UserManager.getInstance().isGuest()) {
                        LoginDialogActivity.start(mFocusTopicView.getContext());
                    } else {
                        followTopic();
                    }
                }
            });

            // Runs for every change of the switch. A user change stores the new state in the Topic
            // and sends it to the server. A change made by code (flag false) only sets the flag
            // back to true.
            mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                    if (userClickPush) {
                        mTopicInfo.setCurPushStatus(isChecked ? 1 : 0);

                        // Turning a topic's push on also turns on the user's global push setting
                        // if it is off (receive_push 0). It sets the in-memory setting to 1,
                        // enables the push service and saves 1 under "receive_push_key". Turning
                        // push off leaves the global setting alone.
                        if (isChecked) {
                            if (null != UserManager.getInstance().getUser()
                                    && null != UserManager.getInstance().getUser().getMsgSetting()
                                    && UserManager.getInstance().getUser().getMsgSetting().getReceive_push() == 0) {
                                UserManager.getInstance().getUser().getMsgSetting().setReceive_push(1);

                                Log.i("ZINK", "话题详情中开启推送服务");
                                PushUtils.enablePush(mContext.getApplicationContext());
                                DraftStore.save(mContext, "receive_push_key", 1);
                            }
                        }
                        // Both callbacks are empty, so the switch and the stored curPushStatus
                        // keep the user's choice whatever the server answers.
                        HttpExecutor.pushTopic(buttonView.getContext(), mTopicInfo.getId(), isChecked, new HttpRequestCallBack<BaseData>() {
                            @Override
                            public void onSuccess(BaseData data) {

                            }

                            @Override
                            public void onError(IOException e) {

                            }
                        });
                    } else {
                        userClickPush = true;
                    }
                }
            });
        }

        /**
         * Requests the opposite of the current follow state: 0 sends 1 to follow, any other value
         * sends 0. The local state changes only after a success with errno 0.
         */
        private void followTopic() {
        	int follow = mTopicInfo.getFollowed();
        	final String topicId = mTopicInfo.getId();
        	HttpExecutor.operateInterestTopic(mContext, mTopicInfo.getId(), null, 1,  follow == 0 ? 1 : 0, new HttpRequestCallBack<BaseData>() {
                @Override
                public void onSuccess(final BaseData data) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only errno 0 changes anything. The toast for other errno values
                            // comes from onResponse.
                            if (data.getResult().getErrno() == 0) {
                                // Flips between 0 and 1 here, while the branch below tests > 0, so
                                // any positive value counts as followed from this point on.
                                mTopicInfo.setFollowed(mTopicInfo.getFollowed() == 0 ? 1 : 0);
                                if (mTopicInfo.getFollowed() > 0) {
                                    mFocusTopicView.setTextColor(mContext.getResources().getColor(R.color.color_626262));
                                    mFocusTopicView.setText("已关注");
                                    
                                    try {
                                        // Recomputes the count from the label, not from the Topic.
                                        // For example, "12人" is cut to "12", shown as the
                                        // formatted 13 plus "人", and 13 is stored for topicId. If
                                        // the label is not a plain integer before "人", parsing
                                        // throws and the catch leaves the label and the store
                                        // unchanged.
                                        String countText = mFocusCountView.getText().toString();
                                        int count = Integer.parseInt(countText.substring(0, countText.indexOf("人")));
                                        mFocusCountView.setText(CountFormatter.format((count + 1)) + "人");
                                        FollowStateStore.putTopicValue(topicId, count + 1);
                                    } catch (Exception e) {
                                    }
                                    
                                    mSwitchLayout.setVisibility(View.VISIBLE);
                                    mSeparatorView.setVisibility(View.GONE);
                                    // After a new follow, the switch takes the topic's system push
                                    // status. When that is 1, the switch is set silently, so the
                                    // listener sends nothing, and the request enabling push is
                                    // sent here instead.
                                    if (mTopicInfo.getSysPushStatus() == 1) {
                                        userClickPush = false;
                                        mSwitchButton.setChecked(true);
                                        userClickPush = true;
                                        mTopicInfo.setCurPushStatus(1);
                                        HttpExecutor.pushTopic(mContext, mTopicInfo.getId(), true, new HttpRequestCallBack<BaseData>() {
                                            @Override
                                            public void onSuccess(BaseData data) {

                                            }

                                            @Override
                                            public void onError(IOException e) {

                                            }
                                        });
                                    } else {
                                        userClickPush = false;
                                        mSwitchButton.setChecked(false);
                                        userClickPush = true;
                                        mTopicInfo.setCurPushStatus(0);
                                    }
                                } else {
                                    mFocusTopicView.setTextColor(mContext.getResources().getColor(R.color.color_FF6E2F));
                                    mFocusTopicView.setText("+ 关注");

                                    try {
                                        String countText = mFocusCountView.getText().toString();
                                        int count = Integer.parseInt(countText.substring(0, countText.indexOf("人")));
                                        // Same parse as the follow branch, minus one: "13人"
                                        // becomes the formatted 12 plus "人".
                                        mFocusCountView.setText(CountFormatter.format((count - 1)) + "人");
                                        FollowStateStore.putTopicValue(topicId, count - 1);
                                    } catch (Exception e) {
                                    }
                                    
                                    mSeparatorView.setVisibility(View.VISIBLE);
                                    mSwitchLayout.setVisibility(View.GONE);
                                    // Unfollowing hides the switch and resets the stored push
                                    // state, so the next follow starts from sysPushStatus again.
                                    mTopicInfo.setCurPushStatus(0);
                                }
                            }
                        }
                    });
                }
                @Override
                public void onResponse(final BaseData data) {
                	super.onResponse(data);
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        	if (data != null ) {
                        		Result result = data.getResult();
                        		if (result.getErrno() != 0) ToastUtil.show(mContext, result.getErrmsg());
                        	}
                        }
                    });

                }

                @Override
                public void onError(IOException e) {
                    // Network failures show the generic server-busy toast on the UI thread and
                    // change no state.
                    ThreadUtil.runOnUiThread(new Runnable() {
		      		    @Override
		      		    public void run() {
		      		    	ToastUtil.show(mContext, MessageStrings.serverBusyTip);
	                    }
                    });
                }
			});
        }
    }
}

/*
 * A RecyclerView adapter that shows a list of TopicChild rows, each with an icon, a name, a line
 * of follower and content counts, and a follow button. The pageType string decides two things:
 * whether tapping a row opens an interest page or a topic detail page, and which request is sent
 * to unfollow. A single holder listener handles both row taps and button taps, reading the row's
 * data from the shared children list by its layout position. Follow and unfollow go through
 * HttpExecutor. Their callbacks post to the UI thread, then flip the TopicChild's follow flag and
 * redraw the button, or show a toast. Guests are sent to LoginDialogActivity instead.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.image.ImageLoader;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.TopicChild;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.util.FormatUtils;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 可布局的兴趣界面的adapter
 */
public class SubInterestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;

    /**
     * Compared against "interest_square" and "topic_square". With any other value, row taps open
     * nothing and unfollow sends no request, while follow still passes the value to
     * followSquareByType. It must be non-null before a row is tapped, because equals is called on
     * it.
     */
    private String pageType;

    /**
     * Starts as an empty list and can become null through setChildren. getItemCount reports null
     * as 0 rows. The click handler indexes the same list, so it must match what is on screen.
     */
    private List<TopicChild> children;

    public SubInterestAdapter(Context c, String pageType) {
        super();
        this.context = c;
        this.children = new ArrayList<>();
        this.pageType = pageType;
    }

    /**
     * Keeps the caller's list reference itself, with no copy, then rebinds every row. Later edits
     * the caller makes to that list show up on the next bind.
     */
    public void setChildren(List<TopicChild> children) {
        this.children = children;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new SubInterestViewHolder(inflater.inflate(R.layout.sub_interest_list_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates SubInterestViewHolder.
        SubInterestViewHolder vh = (SubInterestViewHolder) holder;
        vh.bind(children.get(position));
    }

    @Override
    public int getItemCount() {
        return children == null ? 0 : children.size();
    }

    /**
     * A non-static inner class, so it reads the adapter's children, context and pageType directly.
     * The holder itself is the click listener for both the whole row and the follow button.
     */
    public class SubInterestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView icon;
        private TextView name;
        private TextView subject;
        private ImageView followButton;

        public SubInterestViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.total_sub_item_list_icon);
            name = (TextView) itemView.findViewById(R.id.total_sub_item_list_name);
            subject = (TextView) itemView.findViewById(R.id.total_sub_item_list_subject);
            followButton = (ImageView) itemView.findViewById(R.id.total_sub_item_list_btn);
            itemView.setOnClickListener(this);
            followButton.setOnClickListener(this);
        }

        /**
         * 负责绑定工作
         */
        private void bind(TopicChild topicChild) {
            ImageLoader.forView(icon).loadUrl(topicChild.getIcon());
            name.setText(topicChild.getTag_name());
            // Builds text such as "关注" + formatted follower count + "，精华" + formatted content
            // count. Both numbers go through FormatUtils.formatCount.
            subject.setText("关注" + FormatUtils.formatCount(topicChild.getFollowedNum()) + "，精华" + FormatUtils.formatCount(topicChild.getContentNum()));
            updateFollowIcon(followButton, topicChild);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the row's place in the current layout. That position is used
            // as the index into children.
            int position = getLayoutPosition();
            final TopicChild itemData = children.get(position);
            byte curUserFollowState = itemData.getIsCurUserFollow(); // 如果是没有关注，则执行关注
            // A flag of 0 or below means not followed, so this is true and the tap will request a
            // follow. With a flag of 1 it is false, and the tap will request an unfollow.
            boolean curFollowState = curUserFollowState <= 0;
            // Row and button are told apart by view class. A tap on the row root counts as a row
            // tap only if that root is a RelativeLayout. Any ImageView counts as the follow
            // button.
            if (v instanceof RelativeLayout) {
                String interestId = String.valueOf(itemData.getTag_id());
                if (pageType.equals("interest_square")) {
                    IntentNavigator.openInterest(context, interestId);
                } else if (pageType.equals("topic_square")) {
                    IntentNavigator.openTopicDetail(context, interestId);
                }
            } else if (v instanceof ImageView) {
                if (UserManager.getInstance().isGuest()) {
                    LoginDialogActivity.start(context);
                } else {
                    // Always acts on this holder's own followButton field, whichever view was
                    // tapped.
                    toggleFollow(followButton, itemData, curFollowState);
                }
            }
        }

        /**
         * 更新关注的图标
         */
        private void updateFollowIcon(ImageView followButton, TopicChild topicChild) {
            // Only exactly 1 shows the "added" image; 0, negative or other values show the add
            // button.
            if (topicChild.getIsCurUserFollow() == 1) {
                followButton.setImageResource(R.drawable.sub_interest_added_img);
            } else {
                followButton.setImageResource(R.drawable.sub_interest_add_btn);
            }
        }

        /**
         * 切换关注状态，必须是已经登陆的用户
         *
         * @param followButton 按钮对象
         * @param topicChild   数据项
         * @param followed     是否关注，如果是则关注，否则就是取消关注
         */
        private void toggleFollow(final ImageView followButton, final TopicChild topicChild, boolean followed) {
            // When true, a follow request is sent through followSquareByType, whatever the
            // pageType. When false, the unfollow request is chosen by pageType below.
            if (followed) {
                HttpExecutor.followSquareByType(context, pageType, String.valueOf(topicChild.getTag_id()), new HttpRequestCallBack<BaseData>() {
                    @Override
                    public void onSuccess(final BaseData data) {
                        // Toasts and icon changes are posted through ThreadUtil.runOnUiThread
                        // rather than done inside the callback.
                        ThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An errno of 0 means success. The flag is set on the TopicChild
                                // held in children, so a later rebind keeps the followed icon.
                                if (data.getResult().getErrno() == 0) {
                                    topicChild.setIsCurUserFollow((byte) 1);
                                    updateFollowIcon(followButton, topicChild);
                                }
                                else {
                                    ToastUtil.show(context, data.getResult().getErrmsg());
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(IOException e) {
                        ThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(context, MessageStrings.serverBusyTip);
                            }
                        });
                    }
                });
            }
            else {
                // An interest page unfollows through unfollowCategory and a topic page through
                // operateInterestTopic. Any other pageType sends nothing, and the icon stays as it
                // is.
                if ("interest_square".equals(pageType)) {
                    HttpExecutor.unfollowCategory(context, String.valueOf(topicChild.getTag_id()), new HttpRequestCallBack<BaseData>() {
                        @Override
                        public void onSuccess(final BaseData data) {
                            ThreadUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A null response counts as a failure and shows the
                                    // server-busy tip. Otherwise the server's errmsg is shown.
                                    if (data != null && data.getResult().getErrno() == 0) {
                                        topicChild.setIsCurUserFollow((byte) 0);
                                        updateFollowIcon(followButton, topicChild);
                                    }
                                    else {
                                        ToastUtil.show(context, data == null ? MessageStrings.serverBusyTip : data.getResult().getErrmsg());
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(IOException e) {
                            ThreadUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(context, MessageStrings.serverBusyTip);
                                }
                            });
                        }
                    });
                }
                else if ("topic_square".equals(pageType)) {
                    // The final argument 0 is the status that TopicListAdapter also sends to
                    // unfollow a topic through this same call.
                    HttpExecutor.operateInterestTopic(context, String.valueOf(topicChild.getTag_id()), null, 1, 0, new HttpRequestCallBack<BaseData>() {
                        @Override
                        public void onSuccess(final BaseData data) {
                            ThreadUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (data != null && data.getResult().getErrno() == 0) {
                                        topicChild.setIsCurUserFollow((byte) 0);
                                        updateFollowIcon(followButton, topicChild);
                                    }
                                    else {
                                        ToastUtil.show(context, data == null ? MessageStrings.serverBusyTip : data.getResult().getErrmsg());
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(IOException e) {
                            ThreadUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(context, MessageStrings.serverBusyTip);
                                }
                            });
                        }
                    });
                }
            }
        }


    }

}

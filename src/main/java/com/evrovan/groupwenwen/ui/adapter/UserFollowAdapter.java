/*
 * Lists users with avatar, nickname and a follow/unfollow button, and opens a user's profile when
 * the row is tapped. Items are stored as the generic T but cast to NewUser wherever they are read,
 * so the list must hold NewUser objects. The follow button flips the model's flag and the button's
 * look at once, then calls HttpExecutor.followUser. One second later it flips both back if the
 * server answers with a nonzero errno or the request fails. Guests are sent to the login dialog
 * instead.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrorex.util.ThreadUtil;
import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.NewUser;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.util.DrawableUtils;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UserFollowAdapter<T>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callers' lists are copied in with addAll, so later changes to a caller's list do not reach
     * the adapter.
     */
    private List<T> users = new ArrayList<>();

    protected Context context;
    private int listType;

    public UserFollowAdapter(Context context, int listType) {
        this.context = context;
        this.listType = listType;
    }

    public void setUsers(List<T> users) {
        this.users.clear();
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    /**
     * Unlike setUsers and addUsers, clear does not notify the RecyclerView.
     */
    public void clear() {
        this.users.clear();
    }

    public void addUsers(List<T> users) {
        this.users.addAll(users);
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_user_follow_user_list_item, parent, false);
        RecyclerView.ViewHolder holder = new UserFollowViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // List types 1 and 2 bind the same way; any other value leaves the row unbound.
        if (listType == 1) {
            final NewUser entity = (NewUser) users.get(position);
            // Stores the row's position on its view as a tag.
            holder.itemView.setTag(position);
            UserFollowViewHolder bhvh = (UserFollowViewHolder) holder;
            bhvh.bind(entity, position);
        } else if (listType == 2){
            final NewUser entity = (NewUser) users.get(position);
            holder.itemView.setTag(position);
            UserFollowViewHolder bhvh = (UserFollowViewHolder) holder;
            bhvh.bind(entity, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Defers to the base implementation, so all rows share one view type.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }



    public class UserFollowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private SoGoImageView headIcon;
        private TextView nameText;
        private TextView followButton;

        public UserFollowViewHolder(View itemView) {
            super(itemView);
            headIcon = (SoGoImageView) itemView.findViewById(R.id.userlist_item_head);
            nameText = (TextView) itemView.findViewById(R.id.userlist_item_name);

            followButton = (TextView) itemView.findViewById(R.id.userlist_item_follow);
            itemView.setOnClickListener(this);
        }

        /**
         * When change is true, a flag of 0 becomes 1 and any other value becomes 0. The button is
         * then styled from the new flag: 0 gives the orange outline "follow" look, and anything
         * else gives the filled "followed" look. The toast reports the state just reached: "取消关注"
         * (unfollowed) when the flag is now 0, and "关注成功" (followed) otherwise.
         */
        private void updateFollowState(NewUser entity, boolean change, boolean needToast) {
            if (change) {
                if (entity.getIsCurUserFollow() == 0) {
                    entity.setIsCurUserFollow(1);
                } else {
                    entity.setIsCurUserFollow(0);
                }
            }
            if (entity.getIsCurUserFollow() == 0) {//关注
                followButton.setTextColor(DrawableUtils.getColor2(context, R.color.color_orange));
                followButton.setBackgroundResource(R.drawable.shape_side_circle_rect_ring_orange);
                followButton.setText(context.getText(R.string.my_tab_follow));

                if (needToast) {
                    ToastUtil.show(context, "取消关注");
                }

            } else {
                followButton.setTextColor(DrawableUtils.getColor2(context, R.color.white));
                followButton.setBackgroundResource(R.drawable.shape_side_circle_rect_orange);
                followButton.setText(context.getText(R.string.my_tab_followed));

                if (needToast) {
                    ToastUtil.show(context, "关注成功");
                }
            }
        }

        public void bind(final NewUser entity, int position){
            headIcon.loadString(entity.getPortraitUrl());

            nameText.setText(entity.getNickName().trim());

            // Styles the button from the stored flag without toggling it or showing a toast.
            updateFollowState(entity, false, false);

            // For guests the button's visibility is not touched here, so it keeps whatever the
            // layout or an earlier bind set.
            if (!UserManager.getInstance().isGuest()) {
                if (entity.getUid().equals(UserManager.getInstance().getUid())) {
                    followButton.setVisibility(View.GONE);
                } else {
                    followButton.setVisibility(View.VISIBLE);
                }
            }
            // Replaced on every bind so the listener always acts on the entity now bound to this
            // row.
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserManager.getInstance().isGuest()) {
                        LoginDialogActivity.start(context);
                    } else {
                        // Read before the toggle: true means the user is not followed yet and this
                        // tap asks to follow.
                        final boolean follow;

                        if (entity.getIsCurUserFollow() == 0) {
                            follow = true;
                        } else {
                            follow = false;
                        }

                        // update the button at once and revert it if the request fails
                        updateFollowState(entity, true, true);

                        // The request carries the intended state computed above, not the flag that
                        // was already flipped.
                        HttpExecutor.followUser(context, entity.getUid(), follow,
                                new HttpRequestCallBack<BaseData>() {
                                    @Override
                                    public void onSuccess(BaseData result) {

                                        // A null result is treated as success. A nonzero errno
                                        // reverts the change after 1000 ms without a toast.
                                        if (result != null && result.getResult().getErrno() != 0) {

                                            ThreadUtil.postDelayed(new Runnable() {
                                                public void run() {
                                                    // Toggling a second time puts back the pre-tap flag
                                                    // and button look.
                                                    updateFollowState(entity, true, false);
                                                }
                                            }, 1000);
                                        }
                                    }

                                    @Override
                                    public void onError(IOException e) {

                                        // A network failure is rolled back the same way, after
                                        // 1000 ms.
                                        ThreadUtil.postDelayed(new Runnable() {
                                            public void run() {
                                                updateFollowState(entity, true, false);
                                            }
                                        }, 1000);
                                    }
                                });
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Uses the layout position and checks it against the list size before casting and
            // opening the profile.
            int position = getLayoutPosition();

            if (users.size() <= 0) {
                return;
            } else {
                if (position < users.size()) {
                    NewUser user = (NewUser) users.get(position);

                    IntentNavigator.openUserCenter(context, user.getUid());
                }
            }
        }
    }
}

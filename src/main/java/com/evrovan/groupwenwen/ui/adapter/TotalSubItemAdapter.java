/*
 * A RecyclerView adapter that lists NewTagInfo interest tags, each row showing an icon, a name, a
 * content count, a follower count and a follow button. Rows come only from tags, and every row
 * uses the one item layout. The follow button works in one direction only: an already-followed tag
 * shows a toast, a guest is sent to login, and anyone else triggers followCategory. On success the
 * tag's flag becomes 1, the icon updates and OnTagFollowListener is told. Tapping a row opens that
 * interest through IntentNavigator.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.image.ImageLoader;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.NewTagInfo;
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

/**
 * 全部的兴趣界面adapter
 */
public class TotalSubItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int viewTypeHeader = 0;
    private final int viewTypeItem = 1;

    protected Context context;

    protected ArrayList<NewTagInfo> tags;

    protected ArrayList<NewTagInfo> recommendTags;

    private boolean enabled = true;

    private OnTagFollowListener followListener;

    public TotalSubItemAdapter(Context context) {
        super();
        tags = new ArrayList<>();
        recommendTags = new ArrayList<>();
        this.context = context;

    }

    /**
     * Null or empty arguments leave the current lists in place. Nothing is notified here, so the
     * rows change only after the caller triggers a RecyclerView refresh.
     */
    public void setData(ArrayList<NewTagInfo> interestTags, ArrayList<NewTagInfo> recommendTags) {
        if (interestTags != null && interestTags.size() > 0) {
            this.tags = interestTags;
        }
        if (recommendTags != null && recommendTags.size() > 0) {
            this.recommendTags = recommendTags;
        }
    }

    public void setFollowListener(OnTagFollowListener listener) {
        this.followListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the item type, so onCreateViewHolder always inflates the item
        // layout.
        return viewTypeItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new TotalSubItemViewHolder(inflater.inflate(R.layout.total_sub_item_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TotalSubItemViewHolder vh = (TotalSubItemViewHolder) holder;
        vh.bind(tags.get(position));
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }

    /**
     * A non-static inner class, so it reaches the adapter's context and followListener.
     */
    public class TotalSubItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View rootView;
        private ImageView icon;
        private TextView name;
        private TextView subjectValue;
        private TextView numText;
        private ImageView followButton;

        public TotalSubItemViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            icon = (ImageView) itemView.findViewById(R.id.total_sub_item_list_icon);
            name = (TextView) itemView.findViewById(R.id.total_sub_item_list_name);
            subjectValue = (TextView) itemView.findViewById(R.id.total_sub_item_list_subjectvalue);
            numText = (TextView) itemView.findViewById(R.id.total_sub_item_list_num);
            followButton = (ImageView) itemView.findViewById(R.id.total_sub_item_list_btn);
        }

        /**
         * 更新关注的图标
         */
        private void updateFollowIcon(ImageView followButton, NewTagInfo topicChild) {
            if (topicChild.getIsCurUserFollow() == 1) {
                followButton.setImageResource(R.drawable.sub_interest_added_img);
            }
            else {
                followButton.setImageResource(R.drawable.sub_interest_add_btn);
            }
        }

        private void follow(final ImageView followButton, final NewTagInfo tag) {
            HttpExecutor.followCategory(context, tag.getTag_id(), new HttpRequestCallBack<BaseData>() {
                @Override
                public void onSuccess(final BaseData data) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An errno of 0 means success. The flag is set on the tag held in
                            // tags, so a rebind keeps the followed icon, and the listener is told
                            // only in this case.
                            if (data.getResult().getErrno() == 0) {
                                tag.setIsCurUserFollow(1);
                                updateFollowIcon(followButton, tag);
                                if (followListener != null) {
                                    followListener.onFollow(tag);
                                }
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


        @Override
        public void onClick(View v) {
        }

        private void bind(final NewTagInfo tag) {
            ImageLoader.forView(icon).loadUrl(tag.getIcon());
            name.setText(tag.getTag_name());
            subjectValue.setText(FormatUtils.formatCount(tag.getContentNum()));
            // Shows the formatted follower count followed by "人在召唤".
            numText.setText(FormatUtils.formatCount(tag.getFollowedNum()) + "人在召唤");

            if (tag.getIsCurUserFollow() == 1) {
                followButton.setImageResource(R.drawable.sub_interest_added_img);
            }
            else {
                followButton.setImageResource(R.drawable.sub_interest_add_btn);
            }

            updateFollowIcon(followButton, tag);

            // Both listeners are replaced on every bind so they capture the tag now bound. A
            // recycled holder therefore acts on its current item.
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A flag of exactly 1 only shows a toast, so this button can never unfollow.
                    if (tag.getIsCurUserFollow() == 1) {
                        ToastUtil.show(context, "已经加入该兴趣了");
                    } else if (UserManager.getInstance().isGuest()) {
                        LoginDialogActivity.start(context);
                    } else {
                        follow(followButton, tag);
                    }
                }
            });

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openInterest(context, tag.getTag_id());
                }
            });
        }

    }

    /**
     * Called on the UI thread, after a follow the server has accepted, with the tag already marked
     * as followed.
     */
    public interface OnTagFollowListener {
        void onFollow(NewTagInfo tag);
    }
}

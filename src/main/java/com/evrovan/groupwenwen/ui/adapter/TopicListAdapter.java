/*
 * A RecyclerView adapter for Topic rows showing an avatar, a name, an intro and a follow icon.
 * setTopics replaces the contents using DiffUtil, appendTopics adds rows at the end, and
 * updateFollowStatus lets outside code set one topic's follow status by id. Each bind installs new
 * click listeners: the row opens the topic detail, and the icon toggles the follow state through
 * operateInterestTopic. On success the icon handler updates the Topic and its icon, then posts a
 * TopicStatusChangedEvent on the default EventBus so other screens can sync. Guests are routed to
 * the login dialog.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.CommonResponse;
import com.ralrorex.model.distinct.Event;
import com.ralrorex.model.pretty.Topic;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.diff.TopicDiffCallback;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 话题列表Adapter
 */
public class TopicListAdapter extends RecyclerView.Adapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Created once and never reassigned. setTopics clears and refills this same instance.
     */
    private List<Topic> topics;

    public TopicListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        topics = new ArrayList<>();
    }

    public void setTopics(List<Topic> data) {
        // Null or empty input is ignored, so this method cannot clear the list. setTopics with an
        // empty list leaves the current rows on screen.
        if (data != null && data.size() > 0) {
            // The diff is computed synchronously, before the clear below, while TopicDiffCallback
            // can still read the old contents of this.topics. With detectMoves set to false,
            // DiffUtil reports only insertions, removals and changes, never moves.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new TopicDiffCallback(this.topics, data), false);

            this.topics.clear();
            this.topics.addAll(data);
            // Dispatched after the refill, so observers that read the count see the new list.
            diffResult.dispatchUpdatesTo(this);
        }
    }

    public void appendTopics(List<Topic> data) {
        if (data != null && data.size() > 0) {
            this.topics.addAll(data);
            // The inserted range starts where the old list ended. For example, with 10 rows and 5
            // appended, the size becomes 15 and rows 10 to 14 are announced.
            notifyItemRangeInserted(topics.size() - data.size(), data.size());
        }
    }

    /**
     * Ids are matched ignoring case, and only the first match is changed before the loop breaks.
     * topicId must be non-null whenever the list has items, since equalsIgnoreCase is called on
     * it.
     */
    public void updateFollowStatus(String topicId, int followStatus) {
        if (topics == null || topics.size() <= 0) {
            return;
        }
        for (int i = 0; i < topics.size(); i++) {
            Topic t = topics.get(i);
            if (topicId.equalsIgnoreCase(t.getId())) {
                t.setFollowed(followStatus);
                // Rebinds only that row, so its follow icon reflects the new status.
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public TopicListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.list_item_topic, parent, false);
        return new TopicListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicListViewHolder vh = (TopicListViewHolder) holder;
        // Passes the topic at the position being bound.
        vh.bind(topics.get(position));
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    /**
     * A static class, so it has no adapter reference. Contexts come from the clicked view through
     * v.getContext().
     */
    public static class TopicListViewHolder extends RecyclerView.ViewHolder {
        private SoGoImageView avatar;
        private TextView nameText;
        private TextView introText;

        private ImageView followIcon;

        public TopicListViewHolder(View itemView) {
            super(itemView);
            avatar = (SoGoImageView) itemView.findViewById(R.id.sdv_topic_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_topic_name);
            introText = (TextView) itemView.findViewById(R.id.tv_topic_desc);
            followIcon = (ImageView) itemView.findViewById(R.id.iv_follow);
        }

        public void bind(final Topic topic) {
            avatar.loadString(topic.getAvatar());
            nameText.setText(topic.getName());
            introText.setText(topic.getIntro());

            if (topic.getFollowed() == 0) { // 未关注
                followIcon.setImageResource(R.drawable.icon_topic_follow);
            } else { // 已关注
                followIcon.setImageResource(R.drawable.icon_topic_followed);
            }

            // Listeners are replaced on every bind so they capture the topic now bound. A recycled
            // holder therefore never acts on its previous item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openTopicDetail(v.getContext(), topic.getId());
                }
            });

            followIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (UserManager.getInstance().isGuest()) {
                        LoginDialogActivity.start(v.getContext());
                    } else {
                        // A followed value of 0 requests 1, a follow, and any other value requests
                        // 0. For example, a current value of 2 sends 0.
                        final int followStatus = topic.getFollowed() == 0 ? 1 : 0;
                        HttpExecutor.operateInterestTopic(v.getContext(), topic.getId(), null, 1,
                                followStatus, new HttpRequestCallBack<CommonResponse>() {
                                    @Override
                                    public void onSuccess(final CommonResponse response) {
                                        ThreadUtil.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // A null result is treated as a failure, the same as
                                                // a non-zero errno.
                                                if (response.getResult() != null && response.getResult().getErrno() == 0) {
                                                    // Takes the status that was requested. It changes
                                                    // only on errno 0.
                                                    topic.setFollowed(followStatus);

                                                    // The icon is set directly rather than through
                                                    // notifyItemChanged, so the row is not rebound.
                                                    if (topic.getFollowed() == 0) { // 未关注
                                                        followIcon.setImageResource(R.drawable.icon_topic_follow);
                                                    } else { // 已关注
                                                        followIcon.setImageResource(R.drawable.icon_topic_followed);
                                                    }

                                                    // 通知其他地方
                                                    Event.TopicStatusChangedEvent event = new Event.TopicStatusChangedEvent();
                                                    // The event carries the topic id and its new status.
                                                    // Other listeners can feed these into
                                                    // updateFollowStatus.
                                                    event.mTopicId = topic.getId();
                                                    event.mTopicStatus = topic.getFollowed();
                                                    EventBus.getDefault().post(event);

                                                } else {
                                                    // Falls back to the fixed text "关注失败！" when the
                                                    // result is null. onError shows the same text.
                                                    ToastUtil.show(v.getContext(), response.getResult() != null
                                                            ? response.getResult().getErrmsg() : "关注失败！");
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(IOException e) {
                                        ThreadUtil.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.show(v.getContext(), "关注失败！");
                                            }
                                        });
                                    }
                                });
                    }
                }
            });
        }
    }

}

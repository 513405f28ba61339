/*
 * Binds a like-notification row. It fills a fixed sender header, the names of the users who liked,
 * the new like count and a summary of the liked answer, comment or article, then styles the row by
 * read state. Tapping the row opens MessageBoxActivity and calls markAsRead. markAsRead reports
 * the message as read to the server and, on success, flags it read and posts events carrying the
 * row position stored during binding.
 */
package com.evrovan.groupwenwen.ui.feed.message;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.NewMessage;
import com.ralrorex.model.distinct.NewUser;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.deeplink.EventPoster;
import com.evrovan.groupwenwen.ui.activity.MessageBoxActivity;
import com.evrovan.groupwenwen.ui.feed.ItemViewDelegate;
import com.evrovan.groupwenwen.ui.feed.ItemViewHolder;
import com.evrovan.groupwenwen.util.TimeUtils;
import com.evrovan.groupwenwen.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;

/**
 *点赞消息列表
 */
public class MessageLikeBinder implements ItemViewDelegate<NewMessage> {
    /**
     * The layout resource id doubles as the view type id.
     */
    @Override
    public int getItemViewType() {
        return R.layout.message_list_remind_item2;
    }

    /**
     * Accepts every item, so this delegate claims any NewMessage it is asked about.
     */
    @Override
    public boolean isForViewType(NewMessage item, int position, int viewType) {
        return true;
    }

    @Override
    public void bindView(final ItemViewHolder holder,final NewMessage message, final int position) {
        if (message != null) {
            final int type=message.getType();
            holder.setText2(R.id.message_list_remind_item_time, TimeUtils.formatRelativeTime(message.getTimestamp()));
            holder.setImageResource2(R.id.message_list_remind_item_header, R.drawable.message_sys_icon);
            holder.setText2(R.id.message_list_remind_item_nickname, "略懂赞赞君");
            holder.setText2(R.id.message_list_remind_item_num_unit, "个赞");
            // Nicknames are joined with a period and no spaces, so users A, B and C give "A.B.C".
            // A null or empty list leaves the names text empty.
            StringBuilder usersName = new StringBuilder();
            ArrayList<NewUser> userList = message.getUserList();
            if (userList != null && userList.size() > 0) {
                for (int i = 0; i < userList.size(); i++) {
                    if (i != 0) {
                        usersName.append(".");
                    }
                    usersName.append(message.getUserList().get(i).getNickName());
                }
            }
            holder.setText2(R.id.message_list_remind_item_users_names, usersName.toString());
            holder.setText2(R.id.message_list_remind_item_num, String.valueOf(message.getNewNumber()));
            // The adapter position is stored on the message so that markAsRead's success path can
            // post it with its event.
            message.setPosition(position);
            int newNumber = message.getNewNumber();
            // Each known type picks an action phrase and what content to show: the answer's simple
            // content, the comment's content, or the article title with a fallback to simple
            // content when the title is empty. For 10047 the first phrase is used only when
            // newNumber is exactly 1; for the comment and article types it is used up to 2. Other
            // types leave these views unchanged. The info object each case reads must be non-null.
            switch (type) {
                case 10047:
                    holder.setText2(R.id.message_list_remind_item_aciton_text, "你的回答新增");
                    holder.setText2(R.id.message_list_remind_item_content, message.getAnswerInfo().getSimpleContent());
                    if (newNumber == 1) {
                        holder.setText2(R.id.message_list_remind_item_users_action, "赞了你的回答");
                    } else {
                        holder.setText2(R.id.message_list_remind_item_users_action, "等赞了你的回答");
                    }
                    break;
                case 10078:
                case 10081:
                    holder.setText2(R.id.message_list_remind_item_aciton_text, "你的评论新增");
                    holder.setText2(R.id.message_list_remind_item_content, message.getCommentInfo().getContent());
                    if (newNumber <= 2) {
                        holder.setText2(R.id.message_list_remind_item_users_action, "赞了你的评论");
                    } else {
                        holder.setText2(R.id.message_list_remind_item_users_action, "等赞了你的评论");
                    }
                    break;
                case 10049:
                    holder.setText2(R.id.message_list_remind_item_aciton_text, "你的文章新增");
                    if(TextUtils.isEmpty(message.getArticleInfo().getTitle())){
                        holder.setText2(R.id.message_list_remind_item_content, message.getArticleInfo().getSimpleContent());
                    }else {
                        holder.setText2(R.id.message_list_remind_item_content, message.getArticleInfo().getTitle());
                    }
                    if (newNumber <= 2) {
                        holder.setText2(R.id.message_list_remind_item_users_action, "赞了你的文章");
                    } else {
                        holder.setText2(R.id.message_list_remind_item_users_action, "等赞了你的文章");
                    }
                    break;
            }
            // This runs after the switch, so for a read message the action text set there is
            // replaced by a fixed placeholder, the count and unit are blanked, and the users block
            // is hidden. The unread branch only restores colors and the users block, because
            // count, unit and names are written again above on every bind.
            if (message.isRead()) {
                holder.setTextColor2(R.id.message_list_remind_item_aciton_text, holder.getContext().getResources().getColor(R.color.color_b0b0b0));
                holder.setTextColor2(R.id.message_list_remind_item_content, holder.getContext().getResources().getColor(R.color.color_b0b0b0));
                holder.setTextColor2(R.id.message_list_remind_item_users_action, holder.getContext().getResources().getColor(R.color.color_b0b0b0));
                holder.setText2(R.id.message_list_remind_item_aciton_text, "正在奋力为你统计赞数");
                holder.setText2(R.id.message_list_remind_item_num, "");
                holder.setText2(R.id.message_list_remind_item_num_unit, "");
                holder.setVisibility2(R.id.message_list_remind_item_users_view, View.GONE);
            } else {
                holder.setTextColor2(R.id.message_list_remind_item_aciton_text, holder.getContext().getResources().getColor(R.color.color_333333));
                holder.setTextColor2(R.id.message_list_remind_item_content, holder.getContext().getResources().getColor(R.color.color_626262));
                holder.setTextColor2(R.id.message_list_remind_item_users_action, holder.getContext().getResources().getColor(R.color.color_626262));
                holder.setVisibility2(R.id.message_list_remind_item_users_view, View.VISIBLE);
            }

            holder.setOnClickListener2(R.id.root_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (message != null) {
                        // The message is handed over through the static field
                        // MessageBoxActivity.newMessage, which is assigned before startActivity.
                        // box_type travels as an intent extra.
                        Intent intent = new Intent(v.getContext(), MessageBoxActivity.class);
                        intent.putExtra("box_type", 3);
                        MessageBoxActivity.newMessage=message;
                        v.getContext().startActivity(intent);
                        markAsRead(v,message);
                    }
                }
            });
        }
    }

    /**
     * Sends a request only for unread messages, keyed by the message's msgKey. Both callbacks
     * switch to the UI thread before touching the message or showing a toast. A non-zero errno or
     * an IOException shows the no-connection toast and leaves the message unread, so the next tap
     * tries again.
     */
    private void markAsRead(final View v, final NewMessage message) {
       if (!message.isRead()) {
            HttpExecutor.markMessageReadByKey(v.getContext(), message.getMsgKey(), new HttpRequestCallBack<BaseData>() {
                @Override
                public void onSuccess(final BaseData data) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (data.getResult().getErrno() == 0) {
                                message.setRead(true);
                                // The position saved in bindView identifies the row in the praise
                                // event. The tab dot event is posted with null and 1.
                                EventPoster.getInstance().postPraiseMessageEvent(message.getPosition());
                                EventPoster.getInstance().postMessageTabDotEvent(null, 1);
                            }else{
                                ToastUtil.showToast(v.getContext(),R.string.passport_string_content_net_no_conn);
                            }
                        }
                    });
                }

                @Override
                public void onError(IOException e) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(v.getContext(),R.string.passport_string_content_net_no_conn);
                        }
                    });
                }
            });
        }
    }
}

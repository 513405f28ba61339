/*
 * Binds a system reminder row: a fixed sender header, the relative time and read-dependent colors,
 * then per message type an action phrase, an icon, a content summary and an audit reason line.
 * Tapping the content text starts marking the message read on the server and opens the answer or
 * article detail page. The row position is stored on the message during binding so that the read
 * event can name the row.
 */
package com.evrovan.groupwenwen.ui.feed.message;

import android.text.TextUtils;
import android.view.View;

import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.NewMessage;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.deeplink.EventPoster;
import com.evrovan.groupwenwen.ui.feed.ItemViewDelegate;
import com.evrovan.groupwenwen.ui.feed.ItemViewHolder;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.util.TimeUtils;
import com.evrovan.groupwenwen.util.ToastUtil;

import java.io.IOException;

/**
 *系统提醒消息列表项
 */
public class MessageRemindBinder implements ItemViewDelegate<NewMessage> {
    /**
     * The layout resource id serves as the view type id.
     */
    @Override
    public int getItemViewType() {
        return R.layout.message_list_remind_item3;
    }

    /**
     * Returns true for every item, so this delegate takes any NewMessage it is offered.
     */
    @Override
    public boolean isForViewType(NewMessage item, int position, int viewType) {
        return true;
    }

    @Override
    public void bindView(final ItemViewHolder holder, final NewMessage message, final int position) {
        if (message != null) {
            final int type=message.getType();
            // Stored first so that markAsRead can post this position once the server confirms the
            // read.
            message.setPosition(position);
            holder.setText2(R.id.message_list_remind_item_time, TimeUtils.formatRelativeTime(message.getTimestamp()));
            holder.setImageResource2(R.id.message_list_remind_item_header, R.drawable.message_sys_icon);
            holder.setText2(R.id.message_list_remind_item_nickname, "略小懂");
            // Read rows grey out all three texts. Unread rows give the audit line its own color
            // resource, separate from the content and action text colors.
            if (message.isRead()) {
                holder.setTextColor2(R.id.message_list_remind_item_content, holder.getContext().getResources().getColor(R.color.color_b0b0b0));
                holder.setTextColor2(R.id.message_list_remind_item_aciton_text, holder.getContext().getResources().getColor(R.color.color_b0b0b0));
                holder.setTextColor2(R.id.message_list_remind_item_audit_text, holder.getContext().getResources().getColor(R.color.color_b0b0b0));
            } else {
                holder.setTextColor2(R.id.message_list_remind_item_content, holder.getContext().getResources().getColor(R.color.color_626262));
                holder.setTextColor2(R.id.message_list_remind_item_aciton_text, holder.getContext().getResources().getColor(R.color.color_333333));
                holder.setTextColor2(R.id.message_list_remind_item_audit_text, holder.getContext().getResources().getColor(R.color.color_FF4C4C));
            }
            // The audit line is shown by default and hidden again only by types 27 and 10055.
            // Types not matched below keep it visible with whatever text it held before.
            holder.setVisibility2(R.id.message_list_remind_item_audit_text, android.view.View.VISIBLE);
            // Types 10017 and 27 show the answer's simple content. Types 10019 and 10055 show the
            // article title, or its simple content when the title is empty. The info object each
            // case reads must be non-null.
            switch (type) {
                case 10017:
                    holder.setText2(R.id.message_list_remind_item_aciton_text, "建议对你的回答进行修改");
                    holder.setImageResource2(R.id.message_list_remind_item_icon, R.drawable.message_sys_no);
                    holder.setText2(R.id.message_list_remind_item_content, message.getAnswerInfo().getSimpleContent());
                    // A null or empty reason falls back to a default string resource. Otherwise
                    // the reason is shown after a fixed prefix.
                    if(TextUtils.isEmpty(message.getReasonStr())){
                        holder.setText2(R.id.message_list_remind_item_audit_text, holder.getContext().getString(R.string.default_official_reason));
                    }else{
                        holder.setText2(R.id.message_list_remind_item_audit_text,"原因："+message.getReasonStr());
                    }
                    break;
                case 10019:
                    holder.setText2(R.id.message_list_remind_item_aciton_text, "建议对你的文章进行修改");
                    holder.setImageResource2(R.id.message_list_remind_item_icon, R.drawable.message_sys_no);
                    if(TextUtils.isEmpty(message.getArticleInfo().getTitle())){
                        holder.setText2(R.id.message_list_remind_item_content, message.getArticleInfo().getSimpleContent());
                    }else {
                        holder.setText2(R.id.message_list_remind_item_content, message.getArticleInfo().getTitle());
                    }
                    // Same fallback as the answer case, but with the article default string.
                    if(TextUtils.isEmpty(message.getReasonStr())){
                        holder.setText2(R.id.message_list_remind_item_audit_text, holder.getContext().getString(R.string.default_article_reason));
                    }else{
                        holder.setText2(R.id.message_list_remind_item_audit_text,"原因："+ message.getReasonStr());
                    }
                    break;
                case 27:
                    holder.setText2(R.id.message_list_remind_item_aciton_text, "你的回答被选为推荐回答");
                    holder.setImageResource2(R.id.message_list_remind_item_icon, R.drawable.message_nor_rec_answer);
                    holder.setText2(R.id.message_list_remind_item_content, message.getAnswerInfo().getSimpleContent());
                    holder.setVisibility2(R.id.message_list_remind_item_audit_text,android.view.View.GONE);
                    break;
                case 10055:
                    holder.setText2(R.id.message_list_remind_item_aciton_text, "你的文章被选为推荐文章");
                    holder.setImageResource2(R.id.message_list_remind_item_icon, R.drawable.message_nor_rec_answer);
                    if(TextUtils.isEmpty(message.getArticleInfo().getTitle())){
                        holder.setText2(R.id.message_list_remind_item_content, message.getArticleInfo().getSimpleContent());
                    }else {
                        holder.setText2(R.id.message_list_remind_item_content, message.getArticleInfo().getTitle());
                    }
                    holder.setVisibility2(R.id.message_list_remind_item_audit_text,android.view.View.GONE);
                    break;
            }
            // Only the content text is clickable, and it switches on the type captured at bind
            // time. Types 27 and 10017 open the answer detail, and 10019 and 10055 open the
            // article detail, each after starting markAsRead; other types do nothing. Navigation
            // does not wait for the request to finish.
            holder.setOnClickListener2(R.id.message_list_remind_item_content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (type) {
                        case 27:
                    case 10017:
                        markAsRead(v, message);
                        IntentNavigator.openAnswerDetail(holder.getContext(), String.valueOf(message.getAnswerInfo().getId()));
                        break;
                    case 10019:
                    case 10055:
                        markAsRead(v, message);
                        IntentNavigator.openArticleDetail(holder.getContext(), String.valueOf(message.getArticleInfo().getId()));
                        break;
                }
                }
            });
        }
    }
    /**
     * Sends the read request only for unread messages. Callbacks move to the UI thread. Errno 0
     * flags the message read and posts the official-message event with the stored position and the
     * tab dot event with null and 2. Any other errno, or an IOException, shows the no-connection
     * toast and leaves the message unread, so a later tap retries.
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
                                EventPoster.getInstance().postOfficialMessageEvent(message.getPosition());
                                EventPoster.getInstance().postMessageTabDotEvent(null, 2);
                            } else {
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

/*
 * Binds one reminder row from a NewMessage: the relative time, the first user's avatar and
 * nickname, colours for read or unread, and action text, title, content and icon chosen by the
 * message type. A single shared click listener handles the row. Avatar and nickname clicks open
 * the first user's user center. Clicks on the action text, title or content send a read request
 * through markAsRead and then navigate according to the type. The bind position is stored on the
 * message so that a successful read request can post an event for that row. isForViewType always
 * returns true, so this delegate takes every message.
 */
package com.evrovan.groupwenwen.ui.feed.message;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.NewAnswer;
import com.ralrorex.model.distinct.NewArticle;
import com.ralrorex.model.distinct.NewComment;
import com.ralrorex.model.distinct.NewMessage;
import com.ralrorex.model.distinct.NewUser;
import com.ralrorex.model.distinct.WebArticleInfo;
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
import java.util.ArrayList;

public class MessageRemindItem implements ItemViewDelegate<NewMessage> {

    @Override
    public int getItemViewType() {
        return R.layout.message_list_remind_item;
    }

    @Override
    public boolean isForViewType(NewMessage item, int position, int count) {
        return true;
    }

    @Override
    public void bindView(final ItemViewHolder holder, final NewMessage item, final int pos) {
        if (item != null) {
            // The same type code drives both the texts set in the switch below and the navigation
            // chosen in onClick.
            final int type = item.getType();//消息类型
            //时间文本
            holder.setText2(R.id.message_list_remind_item_time, TimeUtils.formatRelativeTime(item.getTimestamp()));
            ArrayList<NewUser> users = item.getUserList();
            // Only the first user in the list is shown. With a null or empty list, the avatar and
            // nickname views are not set by this call.
            if (users != null && users.size() > 0) {
                holder.setImageUri(R.id.message_list_remind_item_header, Uri.parse(users.get(0).getPortraitUrl()));
                holder.setText2(R.id.message_list_remind_item_nickname, users.get(0).getNickName());
            }
            // Read rows use one grey for all three text views. Unread rows use three separate
            // darker shades.
            if (item.isRead()) {
                holder.setTextColor2(R.id.message_list_remind_item_content, holder.getContext().getResources().getColor(R.color.color_b0b0b0));
                holder.setTextColor2(R.id.message_list_remind_item_aciton_text, holder.getContext().getResources().getColor(R.color.color_b0b0b0));
                holder.setTextColor2(R.id.message_list_remind_item_question_title, holder.getContext().getResources().getColor(R.color.color_b0b0b0));
            } else {
                holder.setTextColor2(R.id.message_list_remind_item_content, holder.getContext().getResources().getColor(R.color.color_333333));
                holder.setTextColor2(R.id.message_list_remind_item_aciton_text, holder.getContext().getResources().getColor(R.color.color_4f4f4f));
                holder.setTextColor2(R.id.message_list_remind_item_question_title, holder.getContext().getResources().getColor(R.color.color_797979));
            }
            //不同类型的消息
            switch (type) {
                // Types 10003, 10004 and 10077 share one label. The title shows the replied-to
                // comment and the content shows the new comment. No case checks the info objects
                // for null, so each message must carry the objects its type reads.
                case 10003:
                case 10004:
                case 10077:
                    holder.setText2(R.id.message_list_remind_item_aciton_text, "回复了你的评论");
                    holder.setText2(R.id.message_list_remind_item_question_title, item.getReplyCommentInfo().getContent());
                    holder.setText2(R.id.message_list_remind_item_content, item.getCommentInfo().getContent());
                    holder.setImageResource2(R.id.message_list_remind_item_icon, R.drawable.message_nor_comment);
                    break;
                case 10044:
                    holder.setText2(R.id.message_list_remind_item_aciton_text, "回答了你的问题");
                    holder.setText2(R.id.message_list_remind_item_question_title, item.getQuestionInfo().getTitle());
                    holder.setText2(R.id.message_list_remind_item_content, item.getAnswerInfo().getSimpleContent());
                    holder.setImageResource2(R.id.message_list_remind_item_icon, R.drawable.message_nor_answer);
                    break;
                case 10001:
                    holder.setText2(R.id.message_list_remind_item_aciton_text, "评论了你的回答");
                    holder.setText2(R.id.message_list_remind_item_question_title, item.getAnswerInfo().getSimpleContent());
                    holder.setText2(R.id.message_list_remind_item_content, item.getCommentInfo().getContent());
                    holder.setImageResource2(R.id.message_list_remind_item_icon, R.drawable.message_nor_comment);
                    break;
                case 10002:
                    holder.setText2(R.id.message_list_remind_item_aciton_text, "评论了你的文章");
                    // If an article has an empty or null title, the row falls back to the
                    // article's simple content for the title line.
                    if (TextUtils.isEmpty(item.getArticleInfo().getTitle())) {
                        holder.setText2(R.id.message_list_remind_item_question_title, item.getArticleInfo().getSimpleContent());
                    } else {
                        holder.setText2(R.id.message_list_remind_item_question_title, item.getArticleInfo().getTitle());
                    }
                    holder.setText2(R.id.message_list_remind_item_content, item.getCommentInfo().getContent());
                    holder.setImageResource2(R.id.message_list_remind_item_icon, R.drawable.message_nor_comment);
                    break;
            }
            //点击头像，昵称
            holder.setKeyTag(R.id.message_list_remind_item_header, R.id.remind_image_tag, item);
            holder.setTag2(R.id.message_list_remind_item_nickname, item);
            holder.setOnClickListener2(R.id.message_list_remind_item_header, itemClickListener);
            holder.setOnClickListener2(R.id.message_list_remind_item_nickname, itemClickListener);
            //点击消息内容
            item.setPosition(pos);//更新状态需要用到位置
            // All three content views carry the same message, so a click on any of them behaves
            // the same way.
            holder.setTag2(R.id.message_list_remind_item_content, item);
            holder.setTag2(R.id.message_list_remind_item_question_title, item);
            holder.setTag2(R.id.message_list_remind_item_aciton_text, item);
            holder.setOnClickListener2(R.id.message_list_remind_item_content, itemClickListener);
            holder.setOnClickListener2(R.id.message_list_remind_item_question_title, itemClickListener);
            holder.setOnClickListener2(R.id.message_list_remind_item_aciton_text, itemClickListener);
        }


    }

    /**
     * One listener is shared by every bound row. It tells the clicked view apart by its id and
     * takes the message from that view's tag.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.message_list_remind_item_header:
                case R.id.message_list_remind_item_nickname:
                    // For example, a header click reads getTag(R.id.remind_image_tag), while a
                    // nickname click reads getTag().
                    NewMessage info = (NewMessage) (v.getId() == R.id.message_list_remind_item_header ? v.getTag(R.id.remind_image_tag) : v.getTag());
                    ArrayList<NewUser> userList = info.getUserList();
                    if (userList != null && userList.size() > 0) {
                        IntentNavigator.openUserCenter(v.getContext(), userList.get(0).getUid());
                    }
                    break;
                case R.id.message_list_remind_item_aciton_text:
                case R.id.message_list_remind_item_question_title:
                case R.id.message_list_remind_item_content:
                    final NewMessage message = (NewMessage) v.getTag();
                    int type = message.getType();
                    //设置为已读消息
                    markAsRead(v, message);
                    //跳转传值
                    if (type == 10044) {
                        NewAnswer answerInfo = message.getAnswerInfo();
                        IntentNavigator.openAnswerDetail(v.getContext(), String.valueOf(answerInfo.getId()));
                    } else if (type == 10001) {
                        NewAnswer answerInfo = message.getAnswerInfo();
                        NewComment commentInfo = message.getCommentInfo();
                        IntentNavigator.openAnswerDetailAt(v.getContext(), String.valueOf(answerInfo.getId()), String.valueOf(commentInfo.getId()), false);
                    } else if (type == 10003) {
                        NewAnswer answerInfo = message.getAnswerInfo();
                        NewComment commentInfo = message.getCommentInfo();
                        IntentNavigator.openAnswerDetailAt(v.getContext(), String.valueOf(answerInfo.getId()), String.valueOf(commentInfo.getId()), false);
                    } else if (type == 10004) {
                        NewComment commentInfo = message.getCommentInfo();
                        NewArticle articleInfo = message.getArticleInfo();
                        IntentNavigator.openArticleDetailAt(v.getContext(), String.valueOf(articleInfo.getId()), String.valueOf(commentInfo.getId()), false);
                    } else if (type == 10077) {
                        // 10077 reads getYsArticleInfo rather than getArticleInfo. It copies the
                        // collect, praise and count state into a WebArticleInfo, which is passed
                        // along with the navigation.
                        NewArticle ysArticleInfo = message.getYsArticleInfo();
                        NewComment commentInfo = message.getCommentInfo();

                        //组装文章信息，随跳转一起传递
                        WebArticleInfo info1 = new WebArticleInfo();
                        info1.setCollected(ysArticleInfo.getIsCurUserCollect());
                        info1.setId(String.valueOf(ysArticleInfo.getId()));
                        info1.setUrl(ysArticleInfo.getSrcUrl());
                        info1.setCommentCount(ysArticleInfo.getCommentNum());
                        info1.setPraiseCount(ysArticleInfo.getPraisedNum());
                        info1.setOpenType(ysArticleInfo.getOpenType());
                        info1.setPraised(ysArticleInfo.getIsCurUserPraise());

                        // openType is passed both as the string argument and inside info1.
                        IntentNavigator.openArticleByType(v.getContext(), String.valueOf(ysArticleInfo.getOpenType()), String.valueOf(ysArticleInfo.getId()), false, String.valueOf(commentInfo.getId()), info1
                        );
                    } else if (type == 10002) {
                        NewArticle articleInfo = message.getArticleInfo();
                        NewComment commentInfo = message.getCommentInfo();
                        IntentNavigator.openArticleDetailAt(v.getContext(), String.valueOf(articleInfo.getId()), String.valueOf(commentInfo.getId()), false);
                    }
                    break;
            }
        }
    };

    /**
     * A message already marked read sends no request. The read flag is set only after a successful
     * response, so a second click before that response sends another request.
     */
    private void markAsRead(final View v, final NewMessage message) {
        if (!message.isRead()) {
            // The request is keyed by getMsgKey. Both callbacks hand their work to
            // ThreadUtil.runOnMainThread before touching the message, posting events or showing
            // toasts.
            HttpExecutor.markMessageReadByKey(v.getContext(), message.getMsgKey(), new HttpRequestCallBack<BaseData>() {
                @Override
                public void onSuccess(final BaseData result) {
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only errno 0 counts as success. It marks the message read, posts the
                            // stored position so the row can be refreshed, and posts the tab dot
                            // event. A nonzero errno shows the same toast as a network error.
                            if (result.getResult().getErrno() == 0) {
                                message.setRead(true);
                                EventPoster.getInstance().postRemindMessageEvent(message.getPosition());
                                EventPoster.getInstance().postMessageTabDotEvent(null, 0);
                            } else {
                                ToastUtil.showToast(v.getContext(), R.string.passport_string_content_net_no_conn);
                            }
                        }
                    });
                }

                @Override
                public void onError(IOException e) {
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(v.getContext(), R.string.passport_string_content_net_no_conn);
                        }
                    });
                }
            });
        }
    }
}

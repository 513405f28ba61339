/*
 * Binds the parent adapter's notification messages into RecyclerView rows, inflating every row
 * from the remind layout as a CommentMessageHolder. onBindViewHolder hands each message to the
 * holder it receives, and the holder's bind fills text, colours and click listeners from the
 * message's numeric type code. Clicks open a user page or a detail screen through IntentNavigator.
 * Read state lives on the shared Message objects: clicking an unread row calls markRead, sets the
 * flag to 1 and rebinds that position, which turns it grey. getItemViewType reports the message's
 * own type code, but onCreateViewHolder does not branch on it.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.DetailIntentData;
import com.ralrorex.model.distinct.Message;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.DetailActivity;
import com.evrovan.groupwenwen.ui.activity.MessageBoxActivity;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.util.TimeUtils;

public class MessageAdapter3 extends MessageAdapter2 {

    public MessageAdapter3(final Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new CommentMessageHolder(inflater.inflate(R.layout.message_list_remind_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // No null check is needed here, because getItemCount reports 0 for a null list and
        // RecyclerView then never binds a position.
        final Message item = messages.get(position);
        if (holder instanceof CommentMessageHolder) {
            ((CommentMessageHolder) holder).bind(item, position);
        } else if (holder instanceof SystemMessageHolder) {
            ((SystemMessageHolder) holder).bind(item, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the raw message type code, such as 10001 or 10045, rather than a small
        // index.
        return messages.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // A null message list is treated as an empty one.
        return messages != null ? messages.size() : 0;
    }


    /**
     * Row holder for comment, reply and answer notifications; its views are looked up once in the
     * constructor and reused on every rebind.
     */
    public class CommentMessageHolder extends RecyclerView.ViewHolder {

        SoGoImageView header;
        ImageView icon;
        TextView nickname, questionTitle, content, time, actionText;
        View rootLayout;

        public CommentMessageHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.root_layout);
            header = itemView.findViewById(R.id.message_list_remind_item_header);
            icon = itemView.findViewById(R.id.message_list_remind_item_icon);
            nickname = itemView.findViewById(R.id.message_list_remind_item_nickname);
            questionTitle = itemView.findViewById(R.id.message_list_remind_item_question_title);
            content = itemView.findViewById(R.id.message_list_remind_item_content);
            time = itemView.findViewById(R.id.message_list_remind_item_time);
            actionText = itemView.findViewById(R.id.message_list_remind_item_aciton_text);
        }

        /**
         * Preconditions: the timestamp is a decimal long string (parseLong throws otherwise). Each
         * type also needs the fields its case reads to be non-null. A type code outside the switch
         * leaves the type-specific views as the recycled row left them.
         */
        public void bind(final Message message, final int position) {
            final int type = message.getType();
            time.setText(TimeUtils.formatRelativeTime(Long.parseLong(message.getTimestamp())));
            // Only the first user in the list supplies the avatar and nickname. With a null or
            // empty list, both views keep whatever the recycled row showed before.
            if (message.getUserList() != null && message.getUserList().size() > 0) {
                header.loadString(message.getUserList().get(0).getPortraitUrl());
                nickname.setText(message.getUserList().get(0).getNickName());
            }
            // Both branches set both colours because rows are recycled: read rows use grey #b2b2b2
            // for content and action text, while unread rows use darker #282828 and #626262.
            if (message.is_read == 1) {
                content.setTextColor(Color.parseColor("#b2b2b2"));
                actionText.setTextColor(Color.parseColor("#b2b2b2"));
            } else {
                content.setTextColor(Color.parseColor("#282828"));
                actionText.setTextColor(Color.parseColor("#626262"));
            }
            // Each case sets the action text, title and content from different parts of the
            // message. Case 10044 sets no icon, so the icon from the previous binding of this view
            // stays.
            switch (type) {
                case 10001:
                    //您的回答有了新评论
                    actionText.setText("评论了你的回答");
                    icon.setImageResource(R.drawable.message_nor_comment);
                    // The answer list must hold at least one entry, since index 0 is read without
                    // a size check.
                    questionTitle.setText(message.getAnswerList().get(0).getSimpleContent());
                    content.setText(message.getCommentInfo().getContent());
                    break;
                case 10002:
                    //您的专栏文章有了新评论
                    actionText.setText("评论了你的文章");
                    icon.setImageResource(R.drawable.message_nor_comment);
                    questionTitle.setText(message.getArticleInfo().getTitle());
                    content.setText(message.getCommentInfo().getContent());
                    break;
                case 10044:
                    //您的提问有了新回答
                    actionText.setText("回答你的问题");
                    questionTitle.setText(message.getQuestionInfo().getTitle());
                    content.setText(message.getAnswerList().get(0).getSimpleContent());
                    break;
                case 10053:
                    //您的投票有了新评论
                    actionText.setText("评论了你的投票");
                    icon.setImageResource(R.drawable.message_nor_comment);
                    questionTitle.setText(message.getQuestionInfo().getTitle());
                    content.setText(message.getCommentInfo().getContent());
                    break;
                case 10003:
                case 10004:
                case 10054:
                    //您的评论有了新回复
                    actionText.setText("回复了你的评论");
                    icon.setImageResource(R.drawable.message_nor_comment);
                    // For reply notifications the title line shows the comment that was replied
                    // to, and the content shows the new comment.
                    questionTitle.setText(message.getReplyCommentInfo().getContent());
                    content.setText(message.getCommentInfo().getContent());
                    break;
            }
            // The listener captures this message; a later bind of the same holder installs a new
            // listener, so a click always acts on the current item.
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (message.getUserList() != null && message.getUserList().size() > 0) {
                        IntentNavigator.openUserCenter(context, message.getUserList().get(0).getUid());
                    }

                }
            });
            // A title click opens the item the notification is about. For reply types it also
            // passes the replied-to comment as the locate id; for example, 10004 opens an article
            // detail with detail id = article id and locate id = reply comment id.
            questionTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DetailIntentData detailIntentData = new DetailIntentData();
                    // For type codes not listed here, the intent data is built but nothing is
                    // opened.
                    switch (type) {
                        case 10001:
                            detailIntentData.setDetail_id(message.getAnswerList().get(0).getId());
                            IntentNavigator.openDetail(context, detailIntentData, DetailActivity.DetailType.TYPE_ANSWER.ordinal());
                            break;
                        case 10002:
                            detailIntentData.setDetail_id(message.getArticleInfo().getId());
                            IntentNavigator.openDetail(context, detailIntentData, DetailActivity.DetailType.TYPE_ARTICLE.ordinal());
                            break;
                        case 10044:
                            detailIntentData.setDetail_id(message.getQuestionInfo().getId());
                            IntentNavigator.openDetail(context, detailIntentData, DetailActivity.DetailType.TYPE_QUESTION.ordinal());
                            break;
                        case 10053:
                            detailIntentData.setDetail_id(message.getQuestionInfo().getId());
                            IntentNavigator.openDetail(context, detailIntentData, DetailActivity.DetailType.TYPE_VOTE.ordinal());
                            break;
                        case 10003:
                            detailIntentData.setDetail_id(message.getAnswerList().get(0).getId());
                            detailIntentData.setLocate_id(message.getReplyCommentInfo().getId());
                            IntentNavigator.openDetail(context, detailIntentData, DetailActivity.DetailType.TYPE_ANSWER.ordinal());
                            break;
                        case 10004:
                            detailIntentData.setDetail_id(message.getArticleInfo().getId());
                            detailIntentData.setLocate_id(message.getReplyCommentInfo().getId());
                            IntentNavigator.openDetail(context, detailIntentData, DetailActivity.DetailType.TYPE_ARTICLE.ordinal());
                            break;
                        case 10054:
                            detailIntentData.setDetail_id(message.getQuestionInfo().getId());
                            detailIntentData.setLocate_id(message.getReplyCommentInfo().getId());
                            IntentNavigator.openDetail(context, detailIntentData, DetailActivity.DetailType.TYPE_VOTE.ordinal());
                            break;
                    }
                }
            });
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The read flag is checked here before it is flipped to 1 below; reversing
                    // these steps would skip the tab dot update.
                    if (message.is_read != 1 && tabLayout != null) {
                        tabLayout.updateDot(0);
                    }

                    if (message.getIs_read() != 1) {
                        markRead(message.getMsg_key());
                        message.setIs_read(1);
                        // The row is refreshed at its bind-time position so it redraws in the read
                        // colours.
                        notifyItemChanged(position);
                    }

                    DetailIntentData detailIntentData = new DetailIntentData();
                    // The row click differs from the title click. For 10001, 10002 and 10053 it
                    // also locates the new comment, and for 10044 it opens the first answer
                    // instead of the question.
                    switch (type) {
                        case 10001:
                            detailIntentData.setDetail_id(message.getAnswerList().get(0).getId());
                            detailIntentData.setLocate_id(message.getCommentInfo().getId());

                            IntentNavigator.openDetail(context, detailIntentData, DetailActivity.DetailType.TYPE_ANSWER.ordinal());
                            break;
                        case 10002:
                            detailIntentData.setDetail_id(message.getArticleInfo().getId());
                            detailIntentData.setLocate_id(message.getCommentInfo().getId());

                            IntentNavigator.openDetail(context, detailIntentData, DetailActivity.DetailType.TYPE_ARTICLE.ordinal());
                            break;
                        case 10044:

                            detailIntentData.setDetail_id(message.getAnswerList().get(0).getId());

                            IntentNavigator.openDetail(context, detailIntentData, DetailActivity.DetailType.TYPE_ANSWER.ordinal());
                            break;
                        case 10053:
                            detailIntentData.setDetail_id(message.getQuestionInfo().getId());
                            detailIntentData.setLocate_id(message.getCommentInfo().getId());
                            IntentNavigator.openDetail(context, detailIntentData, DetailActivity.DetailType.TYPE_VOTE.ordinal());
                            break;
                        case 10003:
                            detailIntentData.setDetail_id(message.getAnswerList().get(0).getId());
                            detailIntentData.setLocate_id(message.getReplyCommentInfo().getId());
                            IntentNavigator.openDetail(context, detailIntentData, DetailActivity.DetailType.TYPE_ANSWER.ordinal());
                            break;
                        case 10004:
                            detailIntentData.setDetail_id(message.getArticleInfo().getId());
                            detailIntentData.setLocate_id(message.getReplyCommentInfo().getId());
                            IntentNavigator.openDetail(context, detailIntentData, DetailActivity.DetailType.TYPE_ARTICLE.ordinal());
                            break;
                        case 10054:
                            detailIntentData.setDetail_id(message.getQuestionInfo().getId());
                            detailIntentData.setLocate_id(message.getReplyCommentInfo().getId());
                            IntentNavigator.openDetail(context, detailIntentData, DetailActivity.DetailType.TYPE_VOTE.ordinal());
                            break;
                    }

                }
            });
        }
    }

    /**
     * Holder for system messages of types 10045 and 10046, which show a count of new items and the
     * names of the users who took part.
     */
    public class SystemMessageHolder extends RecyclerView.ViewHolder {

        SoGoImageView avatar;
        ImageView icon;
        TextView title, content, questionTitle, time, userNames, numberText, unitText, tailText;
        View unreadDot;

        protected SystemMessageHolder() {
            super(null);
        }

        public void bind(final Message message, final int position) {
            final int type = message.getType();
            time.setText(TimeUtils.formatRelativeTime(Long.parseLong(message.getTimestamp())));
            avatar.setImageResource(R.drawable.message_sys_icon);
            // Nicknames are joined with "." in list order; for example, users A, B and C give
            // "A.B.C". The user list must be non-null.
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < message.getUserList().size(); i++) {
                if (i != 0) {
                    names.append(".");
                }
                names.append(message.getUserList().get(i).getNickName());
            }
            userNames.setText(names.toString());
            // Followed messages show the new count with its unit. Unfollowed ones clear both and
            // show a fixed message instead.
            switch (type) {
                case 10045:
                    // PK消息
                    title.setText("略懂观战君");
                    icon.setImageResource(R.drawable.message_list_icon_pk);
                    if (message.getIs_followed() == 1) {
                        numberText.setText(String.valueOf(message.getNew_number()));
                        content.setText("你关注的PK新增");
                        unitText.setText("个观点");
                    } else {
                        numberText.setText("");
                        content.setText("你已取消关注该PK，小懂停止观战");
                        unitText.setText("");
                    }
                    questionTitle.setText(message.getQuestionInfo().getTitle());
                    tailText.setText("等参与了你的PK");
                    break;
                case 10046:
                    // 投票消息
                    title.setText("略懂唱票君");
                    icon.setImageResource(R.drawable.message_list_icon_vote);
                    if (message.getIs_followed() == 1) {
                        numberText.setText(String.valueOf(message.getNew_number()));
                        content.setText("你关注的投票新增");
                        unitText.setText("票");
                    } else {
                        numberText.setText("");
                        content.setText("你已取消关注该投票，小懂停止唱票");
                        unitText.setText("");
                    }
                    questionTitle.setText(message.getQuestionInfo().getTitle());
                    tailText.setText("等参与了你的投票");
                    break;
            }
            // A read message overrides the unread text. For example, a followed 10046 message with
            // new_number 3 shows "3" and "票" while unread; once read, it shows the ongoing text
            // with number and unit blanked, and the unread dot is hidden.
            if (message.is_read == 1) {
                if (type == 10046) {
                    if (message.getIs_followed() == 1) {
                        content.setText("正在奋力为你唱票");
                    }
                } else if (type == 10045) {
                    if (message.getIs_followed() == 1) {
                        content.setText("正在奋力为你观战");
                    }
                }
                content.setTextColor(Color.parseColor("#b2b2b2"));
                questionTitle.setTextColor(Color.parseColor("#b2b2b2"));
                unreadDot.setVisibility(View.GONE);
                numberText.setText("");
                unitText.setText("");
            } else {
                content.setTextColor(Color.parseColor("#626262"));
                questionTitle.setTextColor(Color.parseColor("#282828"));
                unreadDot.setVisibility(View.VISIBLE);
            }
            // Tapping the title marks the message read, refreshes the row and opens
            // MessageBoxActivity. The extras are the key, the whole message, and box_type 1 for
            // 10045 or 2 for 10046; other types get no box_type.
            questionTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (message.is_read != 1 && tabLayout != null) {
                        tabLayout.updateDot(0);
                    }
                    markRead(message.getMsg_key());
                    notifyItemChanged(position);
                    Intent intent = new Intent(context, MessageBoxActivity.class);
                    intent.putExtra("msg_key", message.getMsg_key());
                    // Putting a Message object into an Intent extra requires it to be Serializable
                    // or Parcelable.
                    intent.putExtra("msg_info", message);
                    if (message.getType() == 10045) {
                        intent.putExtra("box_type", 1);
                    } else if (message.getType() == 10046) {
                        intent.putExtra("box_type", 2);
                    }
                    context.startActivity(intent);
                    // The local read flag and count are reset after the activity starts, so the
                    // next bind shows the read state with no number.
                    message.setIs_read(1);
                    message.setNew_number(0);
                }
            });
        }
    }
}

/*
 * Renders the audit and review notices in a message list, one row per Message, each with the
 * system avatar, a fixed sender name, a relative time, an action line, the target's text and, for
 * some types, an audit reason. onBindViewHolder passes each row's Message and position to the
 * holder's bind, which picks the texts by message type and sets a click handler on the content.
 * The click marks the message read on the server through the inherited markRead, sets its local
 * read flag, redraws the row and opens the detail screen for the answer, article, question, PK or
 * vote the message refers to. The message list, context and tab layout come from MessageAdapter2.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.Category;
import com.ralrorex.model.distinct.DetailIntentData;
import com.ralrorex.model.distinct.Message;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.DetailActivity;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.util.TimeUtils;

import java.util.List;

/**
 * Reuses the message list, context and tab layout of MessageAdapter2 and shows every audit type
 * with one row layout.
 */
public class AuditRemindAdapter extends MessageAdapter2 {


    public AuditRemindAdapter(Context context) {
        super(context);
    }

    /**
     * Holds the views of one audit row, looked up once from the inflated layout so that bind only
     * has to set their content.
     */
    public class AuditRemindViewHolder extends RecyclerView.ViewHolder {
        SoGoImageView header;
        ImageView icon;
        TextView nickname;
        TextView content;
        TextView time;
        TextView actionText;
        TextView auditText;

        public AuditRemindViewHolder(View itemView) {
            super(itemView);
            header = (SoGoImageView) itemView.findViewById(R.id.message_list_remind_item_header);
            icon = (ImageView)itemView.findViewById(R.id.message_list_remind_item_icon);
            nickname = (TextView)itemView.findViewById(R.id.message_list_remind_item_nickname);
            content = (TextView)itemView.findViewById(R.id.message_list_remind_item_content);
            time = (TextView)itemView.findViewById(R.id.message_list_remind_item_time);
            actionText = (TextView)itemView.findViewById(R.id.message_list_remind_item_aciton_text);
            auditText = (TextView)itemView.findViewById(R.id.message_list_remind_item_audit_text);

        }
        /**
         * Fills the row from message; message and position are captured by the click listener set
         * at the end, so a click acts on the message bound here. A type outside the switch leaves
         * the action, content, icon and audit texts as a reused holder had them.
         */
        public void bind(final Message message,final int position){
            final int type = message.getType();
            // The timestamp is a numeric string converted to a long for TimeUtils; a non-numeric
            // value makes Long.parseLong throw NumberFormatException.
            time.setText(TimeUtils.formatRelativeTime(Long.parseLong(message.getTimestamp())));
            header.setImageResource(R.drawable.message_sys_icon);
            nickname.setText("略小懂");

            //读过置灰色
            if(message.is_read == 1) {
                // Read rows use one grey for all three texts, while unread rows use a dark tone
                // for the content, a mid tone for the action and a red tone so the reason stands
                // out.
                content.setTextColor(Color.parseColor("#b2b2b2"));
                actionText.setTextColor(Color.parseColor("#b2b2b2"));
                auditText.setTextColor(Color.parseColor("#b2b2b2"));
            }else{
                content.setTextColor(Color.parseColor("#282828"));
                actionText.setTextColor(Color.parseColor("#626262"));
                auditText.setTextColor(Color.parseColor("#ff6262"));
            }
            // Every bind starts with the reason line shown; the types that carry no audit reason
            // (27 and the tag-change types) hide it again in their case.
            auditText.setVisibility(View.VISIBLE);

            // Answer types read the first entry of the answer list, the article type reads the
            // article info, and the rest read the question info; each case reads only the part it
            // needs, so that part must be present for the type.
            switch (type){
                //个人回答审核被推荐消息
                case 27:
                    actionText.setText("恭喜你，你的答案被选为推荐回答");
                    icon.setImageResource(R.drawable.message_nor_rec_answer);
                    // Only the first answer is shown; an empty answer list makes get(0) throw.
                    content.setText(message.getAnswerList().get(0).getSimpleContent());
                    auditText.setVisibility(View.GONE);
                    break;
                //答案改进提醒
                case 10017:
                    actionText.setText("建议对你的回答进行修改");
                    content.setText(message.getAnswerList().get(0).getSimpleContent());
                    auditText.setText("原因："+message.getAnswerList().get(0).getAuditComment());
                    break;
                //观点改进提醒
                case 10052:
                    actionText.setText("建议对你的观点进行修改");
                    content.setText(message.getAnswerList().get(0).getSimpleContent());
                    auditText.setText("原因："+message.getAnswerList().get(0).getAuditComment());
                    break;
                //文章改进提醒
                case 10019:
                    actionText.setText("建议对你的文章进行修改");
                    content.setText(message.getArticleInfo().getTitle());
                    auditText.setText("原因："+message.getArticleInfo().getAuditComment());
                    break;
                //问题改进提醒
                case 10018:
                    actionText.setText("建议对你的问题进行修改");
                    content.setText(message.getQuestionInfo().getTitle());
                    auditText.setText("原因："+message.getQuestionInfo().getAuditComment());
                    break;
                //调整问题面兴趣方向
                case 10029:
                    // Joins the tag names as a hash-prefixed, comma-separated list: tags A and B
                    // give "#A,#B". With a null or empty list the action text ends right after the
                    // colon.
                    String tag = "";
                    List<Category> list = message.getQuestionInfo().getTagList();
                    if(list != null && list.size()>0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (i == 0)
                                tag += ("#" + list.get(i).getCname());
                            else
                                tag += (",#" + list.get(i).getCname());
                        }
                    }
                    actionText.setText("调整问题兴趣标签为："+tag);
                    content.setText(message.getQuestionInfo().getTitle());
                    auditText.setVisibility(View.GONE);
                    break;
                //文章调整兴趣标签
                case 10030:
                    String tag4 = "";
                    List<Category> list4 = message.getArticleInfo().getTagList();
                    // Same join as type 10029 but without the null check, so the article's tag
                    // list must be non-null here.
                    for (int i = 0; i < list4.size(); i++) {
                        if (i == 0)
                            tag4 += ("#"+list4.get(i).getCname());
                        else
                            tag4 += (",#"+list4.get(i).getCname());
                    }
                    actionText.setText("调整文章兴趣标签为："+tag4);
                    content.setText(message.getArticleInfo().getTitle());
                    auditText.setVisibility(View.GONE);
                    break;
                //PK改进提醒
                case 10050:
                    actionText.setText("建议对你的PK问题进行修改");
                    content.setText(message.getQuestionInfo().getTitle());
                    auditText.setText("原因："+message.getQuestionInfo().getAuditComment());
                    break;
                //PK调整兴趣标签
                case 10051:
                    String tag2 = "";
                    List<Category> list2 = message.getQuestionInfo().getTagList();
                    // Same join for the PK question's tags; an empty list leaves the tag text
                    // empty.
                    for (int i = 0; i < list2.size(); i++) {
                        if (i == 0)
                            tag2 += ("#"+list2.get(i).getCname());
                        else
                            tag2 += (",#"+list2.get(i).getCname());
                    }
                    actionText.setText("调整PK兴趣标签为："+tag2);
                    content.setText(message.getQuestionInfo().getTitle());
                    auditText.setVisibility(View.GONE);
                    break;
                //投票改进提醒
                case 10041:
                    actionText.setText("建议对你的投票进行修改");
                    content.setText(message.getQuestionInfo().getTitle());
                    auditText.setText("原因："+message.getQuestionInfo().getAuditComment());
                    break;
                //投票调整兴趣标签
                case 10043:
                    String tag3 = "";
                    List<Category> list3 = message.getQuestionInfo().getTagList();
                    for (int i = 0; i < list3.size(); i++) {
                        if (i == 0)
                            tag3 += ("#"+list3.get(i).getCname());
                        else
                            tag3 += (",#"+list3.get(i).getCname());
                    }
                    actionText.setText("调整投票兴趣标签为："+tag3);
                    content.setText(message.getQuestionInfo().getTitle());
                    auditText.setVisibility(View.GONE);
                    break;
            }

            // Only the content text reacts to taps, not the whole row.
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(message.is_read != 1){
                        //切换tab状态
                        tabLayout.updateDot(2);
                    }
                    // The read check above uses the flag as it was before this click, so the tab
                    // layout is told only when an unread message is opened; the server request is
                    // sent on every click.
                    markRead(message.getMsg_key());
                    message.setIs_read(1);
                    // Requests a rebind of this row, which then takes the read colours because
                    // is_read is now 1.
                    notifyItemChanged(position);

                    DetailIntentData data = new DetailIntentData();
                    // Maps each notice type to the detail screen of what it refers to: answer
                    // types open an answer, article types an article, and the question, PK and
                    // vote types pass the question id with their own detail type. A type not
                    // listed marks the message read but opens nothing.
                    switch (type){
                        case 27:
                        case 10017:
                        case 10052:
                            data.setDetail_id(message.getAnswerList().get(0).getId());
                            IntentNavigator.openDetail(context, data, DetailActivity.DetailType.TYPE_ANSWER.ordinal());
                            break;
                        case 10019:
                        case 10030:
                            data.setDetail_id(message.getArticleInfo().getId());
                            IntentNavigator.openDetail(context, data, DetailActivity.DetailType.TYPE_ARTICLE.ordinal());
                            break;
                        case 10018:
                        case 10029:
                            data.setDetail_id(message.getQuestionInfo().getId());
                            IntentNavigator.openDetail(context, data, DetailActivity.DetailType.TYPE_QUESTION.ordinal());
                            break;
                        case 10050:
                        case 10051:
                            data.setDetail_id(message.getQuestionInfo().getId());
                            IntentNavigator.openDetail(context, data, DetailActivity.DetailType.TYPE_PK.ordinal());
                            break;
                        case 10041:
                        case 10043:
                            data.setDetail_id(message.getQuestionInfo().getId());
                            IntentNavigator.openDetail(context, data, DetailActivity.DetailType.TYPE_VOTE.ordinal());
                            break;
                    }
                }
            });
        }
    }

    /**
     * Every view type gets the same layout; the type from getItemViewType only makes RecyclerView
     * pool and reuse holders per message type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View remindView = inflater.inflate(R.layout.message_list_remind_item3,parent,false);
        return new AuditRemindViewHolder(remindView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast is unchecked, which holds because onCreateViewHolder only creates
        // AuditRemindViewHolder.
        Message message = messages.get(position);
        AuditRemindViewHolder remindViewHolder = (AuditRemindViewHolder)holder;
        remindViewHolder.bind(message,position);
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // Overrides the base count of 0 and returns 0 when the list is null.
        return messages != null ? messages.size() : 0;
    }
}

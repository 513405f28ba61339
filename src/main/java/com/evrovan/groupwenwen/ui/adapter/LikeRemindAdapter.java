/*
 * Renders like notices in a message list: each row shows the system avatar, a fixed sender name,
 * the count of new likes, the nicknames of the users who liked and the liked answer-list entry or
 * article. bind fills the row by message type, then overrides parts of it for read messages, which
 * show a placeholder action line with no users or count. Clicking the content marks the message
 * read on the server, redraws the row and opens MessageBoxActivity with box type 3, the message
 * and its key. After that it sets the message's read flag and new count to zero locally.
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
import com.ralrorex.model.distinct.Message;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.MessageBoxActivity;
import com.evrovan.groupwenwen.util.TimeUtils;

public class LikeRemindAdapter extends MessageAdapter2 {

    public LikeRemindAdapter(Context context) {
        super(context);
    }

    /**
     * Holds the views of one like row; usersView wraps the user names and their action text so
     * that both can be hidden together.
     */
    public class LikeRemindViewHolder extends RecyclerView.ViewHolder {
        SoGoImageView header;
        ImageView icon;
        TextView nickname;
        TextView content;
        TextView time;
        TextView actionText;
        TextView usersAction;
        TextView usersNames;
        View usersView;
        TextView numUnit;
        TextView num;

        public LikeRemindViewHolder(View itemView) {
            super(itemView);
            header = (SoGoImageView) itemView.findViewById(R.id.message_list_remind_item_header);
            icon = (ImageView)itemView.findViewById(R.id.message_list_remind_item_icon);
            nickname = (TextView)itemView.findViewById(R.id.message_list_remind_item_nickname);
            content = (TextView)itemView.findViewById(R.id.message_list_remind_item_content);
            time = (TextView)itemView.findViewById(R.id.message_list_remind_item_time);
            actionText = (TextView)itemView.findViewById(R.id.message_list_remind_item_aciton_text);

            numUnit = (TextView)itemView.findViewById(R.id.message_list_remind_item_num_unit);
            num = (TextView)itemView.findViewById(R.id.message_list_remind_item_num);
            usersAction = (TextView)itemView.findViewById(R.id.message_list_remind_item_users_action);
            usersNames = (TextView)itemView.findViewById(R.id.message_list_remind_item_users_names);
            usersView = itemView.findViewById(R.id.message_list_remind_item_users_view);
        }
        public void bind(final Message message,final int position){
            final int type = message.getType();
            time.setText(TimeUtils.formatRelativeTime(Long.parseLong(message.getTimestamp())));
            header.loadResource(R.drawable.message_sys_icon);

            // Joins the nicknames of all liking users in list order with "." between them: users
            // A, B and C give "A.B.C". An empty list leaves the names empty.
            StringBuilder sb = new StringBuilder();
            for(int i=0;i<message.getUserList().size();i++){
                if(i != 0)
                    sb.append(".");
                sb.append(message.getUserList().get(i).getNickName());
            }
            usersNames.setText(sb.toString());
            // new_number is shown as the count, next to a fixed unit text.
            num.setText(String.valueOf(message.getNew_number()));
            numUnit.setText("个赞");
            nickname.setText("略懂赞赞君");

            icon.setImageResource(R.drawable.message_nor_like);
            // Types other than 10047, 10048 and 10049 keep only the common texts set above.
            switch (type){
               //用户赞答共
                case 10047:
                    actionText.setText("你的回答新增");
                    content.setText(message.getAnswerList().get(0).getSimpleContent());
                    usersAction.setText("等赞了你的回答");
                    break;
                //用户赞观点共
                case 10048:
                    actionText.setText("你的观点新增");
                    content.setText(message.getAnswerList().get(0).getSimpleContent());
                    usersAction.setText("等赞了你的观点");
                    break;
                //用户赞文章
                case 10049:
                    actionText.setText("你的文章新增");
                    content.setText(message.getArticleInfo().getTitle());
                    usersAction.setText("等赞了你的文章");
                    break;
            }

            //读过置灰色
            if(message.is_read == 1) {
                // This runs after the switch so that read rows replace the action line it set; the
                // users block and both count texts are cleared as well.
                actionText.setText("正在奋力为你统计赞数");
                actionText.setTextColor(Color.parseColor("#b2b2b2"));
                content.setTextColor(Color.parseColor("#b2b2b2"));
                usersView.setVisibility(View.GONE);
                num.setText("");
                numUnit.setText("");
            }else{
                // Unread rows must show the users block again, since a reused holder of the same
                // type may have had it hidden by a read row.
                actionText.setTextColor(Color.parseColor("#626262"));
                content.setTextColor(Color.parseColor("#282828"));
                usersView.setVisibility(View.VISIBLE);
            }

            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(message.is_read != 1){
                        //切换tab状态
                        tabLayout.updateDot(1);
                    }
                    // markRead only sends the request; the local flags are set at the end of this
                    // handler.
                    markRead(message.getMsg_key());
                    // The requested rebind runs on a later layout pass, after this handler has set
                    // is_read to 1 and the count to 0, so the row is drawn as read.
                    notifyItemChanged(position);
                    Intent intent = new Intent(context, MessageBoxActivity.class);
                    intent.putExtra("msg_info", message);
                    intent.putExtra("msg_key", message.getMsg_key());
                    intent.putExtra("box_type", 3);
                    context.startActivity(intent);

                    message.setIs_read(1);
                    message.setNew_number(0);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Every view type uses the same like layout.
        View remindView = inflater.inflate(R.layout.message_list_remind_item2,parent,false);
        return new LikeRemindViewHolder(remindView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Message message = messages.get(position);
        // A holder of another class is skipped rather than cast.
        if(holder instanceof LikeRemindViewHolder){
            LikeRemindViewHolder remindViewHolder = (LikeRemindViewHolder)holder;
            remindViewHolder.bind(message,position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size() : 0;
    }
}

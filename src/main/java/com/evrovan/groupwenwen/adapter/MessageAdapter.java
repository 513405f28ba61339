package com.evrovan.groupwenwen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrovan.groupwenwen.R;
import com.ralrorex.model.distinct.Message;
import com.ralrorex.model.distinct.SimpleUser;

import java.util.ArrayList;

/**
 * 消息详情列表的适配器。类型 0 是用户消息（左侧头像，标题），类型 1 是带图的通知消息；
 * 两种行的右侧都有一个删除按钮，由 MessageSlideDeleteRecyclerview 左滑露出。
 * Which types are image rows follows MessageDetailActivity: the types it opens through
 * openMessageByType are image rows, all others are text rows.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Message> messages = new ArrayList<>();
    /**
     * The server's all-total. The rows come from messages only; this is kept beside them.
     */
    private int totalCount;

    public MessageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list instance, so removals made by the caller show after a notify.
     */
    public void setMessages(ArrayList<Message> messages) {
        this.messages = messages;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Marks the row read in memory and redraws it greyed.
     */
    public void setItemRead(int position) {
        if (position >= 0 && position < messages.size()) {
            messages.get(position).setIs_read(1);
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (messages.get(position).getType()) {
            case 27:
            case 10017:
            case 10028:
            case 10018:
            case 10029:
            case 10019:
            case 10030:
            case 10041:
            case 10042:
            case 10043:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder holder;
        if (viewType == 1) {
            holder = new ImageItemHolder(inflater.inflate(R.layout.message_detail_image_item, parent, false));
        } else {
            holder = new TextItemHolder(inflater.inflate(R.layout.message_detail_text_item, parent, false));
        }
        // The content part fills the list's width, so the delete button starts just off screen.
        View content = holder.itemView.findViewById(R.id.message_item_content);
        content.getLayoutParams().width = parent.getWidth() > 0 ? parent.getWidth()
                : context.getResources().getDisplayMetrics().widthPixels;
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Message msg = messages.get(position);
        // A recycled row may still be slid open.
        holder.itemView.scrollTo(0, 0);
        int color = context.getResources().getColor(msg.getIs_read() == 1 ? R.color.color_black3 : R.color.color_333333);
        if (holder instanceof TextItemHolder) {
            TextItemHolder textHolder = (TextItemHolder) holder;
            SimpleUser user = msg.getUserList() != null && msg.getUserList().size() > 0 ? msg.getUserList().get(0) : null;
            if (user != null) {
                Glide.with(context).load(user.getPortraitUrl()).into(textHolder.avatarView);
            } else {
                textHolder.avatarView.setImageDrawable(null);
            }
            String name = user != null && user.getNickName() != null ? user.getNickName() + " " : "";
            textHolder.titleView.setText(name + getSubject(msg));
            textHolder.titleView.setTextColor(color);
        } else {
            ImageItemHolder imageHolder = (ImageItemHolder) holder;
            imageHolder.textView.setText(getSubject(msg));
            imageHolder.textView.setTextColor(color);
        }
    }

    /**
     * 消息所关于的内容：评论、文章标题或问题标题，依次取第一个有的。
     */
    private String getSubject(Message msg) {
        if (msg.getCommentInfo() != null && msg.getCommentInfo().getContent() != null) {
            return msg.getCommentInfo().getContent();
        }
        if (msg.getArticleInfo() != null && msg.getArticleInfo().getTitle() != null) {
            return msg.getArticleInfo().getTitle();
        }
        if (msg.getQuestionInfo() != null && msg.getQuestionInfo().getTitle() != null) {
            return msg.getQuestionInfo().getTitle();
        }
        return "";
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    public class TextItemHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView titleView;
        public TextView deleteView;

        public TextItemHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.message_item_avatar);
            titleView = (TextView) itemView.findViewById(R.id.message_item_title);
            deleteView = (TextView) itemView.findViewById(R.id.message_item_delete);
        }
    }

    public class ImageItemHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView textView;
        public TextView deleteView;

        public ImageItemHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.message_item_image);
            textView = (TextView) itemView.findViewById(R.id.message_item_text);
            deleteView = (TextView) itemView.findViewById(R.id.message_item_delete);
        }
    }
}

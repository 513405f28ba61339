/*
 * Renders the entries of a message box as one styled line of text each, in one of three modes:
 * team answers, votes or likes. mode, displayMode and eventType are plain fields set by the caller
 * and read on every bind, so they need to be set before items are loaded. replaceItems and
 * appendItems mark the first unreadCount entries as unread across both calls, and bind greys out
 * read entries. In each line the user's nickname is coloured and made clickable through
 * UserLinkSpan, which opens that user's page.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrorex.model.distinct.MessageBoxItem;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.DrawableUtils;
import com.evrovan.groupwenwen.util.IntentNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageBoxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<MessageBoxItem> items = new ArrayList<>();
    protected Context context;
    /**
     * 1 selects team answers, 2 votes and 3 likes, as the branches in bind test; any other value
     * sets only the text colour.
     */
    private int mode = 1;
    /**
     * Read only in mode 2: 1 shows the voted option after the name, and any other value shows the
     * name with a fixed phrase.
     */
    private int displayMode = 1;
    /**
     * Read only in mode 3, where 10047, 10048, 10049, 10078 and 10081 choose the phrase shown
     * after the name.
     */
    private int eventType;
    /**
     * Maps the vote values "1" and "2" to the two teams built in the constructor; mode 1 looks up
     * each entry's first vote here.
     */
    private Map<String,TeamInfo> teamMap = new HashMap<>();
    /**
     * Number of entries from the top of the list that are marked unread by replaceItems and
     * appendItems.
     */
    private int unreadCount = 0;

    public MessageBoxAdapter(Context context){
        this.context = context;

        TeamInfo team1 = new TeamInfo();
        team1.id = "1";
        team1.name = "红方";

        TeamInfo team2 = new TeamInfo();
        team2.id = "2";
        team2.name = "蓝方";

        teamMap.put("1",team1);
        teamMap.put("2",team2);
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }


    /**
     * 重新加载列表数据
     * @param entries 列表数据
     */
    public void replaceItems(List<MessageBoxItem> entries) {
        this.items.clear();
        this.items.addAll(entries);
        // Marks the first min(unreadCount, size) entries unread and leaves the rest with their own
        // flag: with unreadCount 5, 3 entries are all marked, and with 8 entries only the first 5.
        if(unreadCount < entries.size()){
            for(int i=0;i<unreadCount;i++)
                items.get(i).setRead(false);
        }else{
            for(int i=0;i<entries.size();i++)
                items.get(i).setRead(false);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 追加列表数据
     * @param newEntries 新的列表数据
     */
    public void appendItems(List<MessageBoxItem> newEntries){
        // Continues the unread marking across pages: with unreadCount 25, 20 entries shown and 10
        // new ones, remainCount is 5, so only the first 5 new entries are marked. Once the shown
        // entries reach unreadCount, nothing new is marked. The entries in the caller's list are
        // changed before they are added.
        int existCount = items.size();
        if(unreadCount > existCount) {
            int remainCount = unreadCount - existCount;
            if(remainCount < newEntries.size()){
                for(int i=0;i<remainCount;i++)
                    newEntries.get(i).setRead(false);
            }else{
                for(int i=0;i<newEntries.size();i++)
                    newEntries.get(i).setRead(false);
            }
        }
        this.items.addAll(newEntries);
        this.notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.message_box_item, parent, false);
        return new MessageBoxViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageBoxItem item = items.get(position);
        if(holder instanceof MessageBoxViewHolder){
            MessageBoxViewHolder boxViewHolder = (MessageBoxViewHolder) holder;
            boxViewHolder.bind(item);
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only reused for the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * 信息条目
     */
    public class MessageBoxViewHolder extends RecyclerView.ViewHolder{
        private TextView contentView;

        public MessageBoxViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.message_box_item_content);
        }

        public void bind(final MessageBoxItem item){
            // The colour is set on every bind, because a reused holder keeps the colour it had
            // before.
            if(item.isRead())
                contentView.setTextColor(Color.parseColor("#b0b0b0"));
            else
                contentView.setTextColor(Color.parseColor("#626262"));
            //参与答共
            if(mode == 1){
                // The first vote value picks the team; a value other than "1" or "2" gives a null
                // team, and the next line then throws.
                TeamInfo team = teamMap.get(item.getVote().get(0));
                String headStr = "( " + team.name + " ) ";
                String nameStr = item.getUserInfo().getNickName();
                String contentStr = "    " + item.getAnswerInfo().getSimpleContent();
                SpannableString spanableInfo = new SpannableString(headStr + nameStr + contentStr);
                //红方
                int color = 0;
                // Team "1" gets the orange colour and any other team gets the PK blue.
                if(team.id.equals("1"))
                    color = DrawableUtils.getColor2(context,R.color.color_orange);
                else
                    color = DrawableUtils.getColor2(context,R.color.color_pk_blue);

                // Spans are placed by character offsets in the joined text. The head with a
                // two-character team name is 7 characters long, so with a three-character nickname
                // the head is coloured over 0 to 7 and the nickname over 7 to 10, while the answer
                // text stays uncoloured.
                spanableInfo.setSpan(new ForegroundColorSpan(color), 0, headStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanableInfo.setSpan(new ForegroundColorSpan(DrawableUtils.getColor2(context, R.color.color_blue2)), headStr.length(), headStr.length() + nameStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanableInfo.setSpan(new UserLinkSpan(item.getUserInfo().getUid()), headStr.length(), headStr.length() + nameStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // LinkMovementMethod passes taps on to the ClickableSpan; without it the nickname
                // would not open the user's page.
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
                contentView.setText(spanableInfo);
            }
            //投票
            else if(mode == 2){
                String nameStr = item.getUserInfo().getNickName();
                if(displayMode == 1){
                    String midStr = "  投了  ";
                    String voteStr = item.getVote().get(0);

                    SpannableString spanableInfo = new SpannableString(nameStr + midStr + voteStr);
                    spanableInfo.setSpan(new ForegroundColorSpan(DrawableUtils.getColor2(context, R.color.color_blue2)), 0, nameStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanableInfo.setSpan(new UserLinkSpan(item.getUserInfo().getUid()), 0, nameStr.length()+midStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentView.setMovementMethod(LinkMovementMethod.getInstance());
                    contentView.setText(spanableInfo);
                }else{
                    // This branch does not show the voted option; only the nickname is coloured
                    // and clickable.
                    String contentStr = "  投了";
                    String voteStr = item.getVote().get(0);

                    SpannableString spanableInfo = new SpannableString(nameStr + contentStr);
                    spanableInfo.setSpan(new ForegroundColorSpan(DrawableUtils.getColor2(context,R.color.color_blue2)), 0, nameStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanableInfo.setSpan(new UserLinkSpan(item.getUserInfo().getUid()), 0, nameStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentView.setMovementMethod(LinkMovementMethod.getInstance());
                    contentView.setText(spanableInfo);
                }
            }
            //赞答共
            else if(mode == 3){
                String nameStr = item.getUserInfo().getNickName();

                String contentStr = "";
                // An eventType outside these five leaves the phrase empty, so only the nickname is
                // shown.
                if(eventType == 10047)
                    contentStr = " 赞了你的回答";
                else if(eventType == 10048)
                    contentStr = " 赞了你的观点";
                else if(eventType == 10049)
                    contentStr = " 赞了你的文章";
                else if(eventType == 10078 || eventType == 10081)
                    contentStr = " 赞了你的评论";
                SpannableString spanableInfo = new SpannableString(nameStr + contentStr);
                spanableInfo.setSpan(new ForegroundColorSpan(DrawableUtils.getColor2(context, R.color.color_blue2)), 0, nameStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanableInfo.setSpan(new UserLinkSpan(item.getUserInfo().getUid()), 0, nameStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
                contentView.setText(spanableInfo);
            }
        }
    }

    /**
     * Team id and display name, used in mode 1 to label and colour each entry.
     */
    static class TeamInfo{
        String id;
        String name;
    }

    /**
     * An inner class, so that onClick can use the adapter's context to open the page of uid.
     */
    private class UserLinkSpan extends ClickableSpan {

        String uid;

        public UserLinkSpan(String uid) {
            this.uid = uid;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Replaces the default drawing without calling super, so the span neither underlines
            // the text nor applies the link colour; the nickname keeps the colour from its
            // ForegroundColorSpan.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            IntentNavigator.openUserCenter(context, uid);
        }
    }
}

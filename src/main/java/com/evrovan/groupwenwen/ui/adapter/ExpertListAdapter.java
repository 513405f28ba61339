/*
 * Shows a list of users in a RecyclerView, followed by one footer row. updateUsers copies the
 * given users into the adapter's own list and appends a placeholder NewUser whose uid is the
 * footer token. getItemViewType recognises that uid and returns the footer type, so
 * onCreateViewHolder inflates the second layout for that row. onBindViewHolder fills only rows
 * backed by real users. Tapping a user row looks the user up by the row's layout position in the
 * same list and opens that user's center through IntentNavigator.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.NewUser;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.IntentNavigator;

import java.util.ArrayList;
import java.util.List;

public class ExpertListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    /**
     * Negative, so it stays apart from the type 0 that super.getItemViewType returns for every
     * other row.
     */
    private static final int FOOTER_VIEW_TYPE=-1;
    // uid of the placeholder entry that is shown as the list footer
    private static final String FOOTER_VISIBLE_TOKEN = "nobody_-1";
    /**
     * Owned by the adapter: updateUsers copies elements into it and never keeps the caller's list,
     * so later changes to that list do not reach the adapter.
     */
    private List<NewUser> users = new ArrayList<>();

    public ExpertListAdapter(Context context) {
        this.context = context;
    }

    /**
     * With n users the adapter then reports n + 1 items, and with an empty list it shows only the
     * footer; newUsers must not be null, because addAll dereferences it.
     */
    public void updateUsers(List<NewUser> newUsers) {
        users.clear();
        users.addAll(newUsers);
        // footer placeholder entry
        NewUser end = new NewUser();
        end.setUid(FOOTER_VISIBLE_TOKEN);
        users.add(end);
        // A full refresh is used because the list is replaced and any position may have changed.
        notifyDataSetChanged();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(context);

        if (viewType == FOOTER_VIEW_TYPE){
            View view = inflater.inflate(R.layout.layout_expert_list_item2, parent, false);
            holder = new ExpertFooterViewHolder(view);
        }else{
            View view = inflater.inflate(R.layout.layout_expert_list_item, parent, false);
            holder = new ExpertViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer entry is fetched here too, but it is left unbound because only
        // ExpertViewHolder rows carry user data.
        NewUser user = users.get(position);
        if (holder instanceof ExpertViewHolder){
            ExpertViewHolder viewHolder = (ExpertViewHolder) holder;
            viewHolder.bind(user,position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        NewUser user = users.get(position);
        if (user.getUid().equals(FOOTER_VISIBLE_TOKEN)){
           return FOOTER_VIEW_TYPE ;
        }else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }


    public class ExpertViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView recAnswerNumView;
        private SoGoImageView headImage;
        private TextView nameView;
        private TextView praiseNumView;

        public ExpertViewHolder(View itemView) {
            super(itemView);
            headImage = (SoGoImageView) itemView.findViewById(R.id.userlist_item_head);
            nameView = (TextView) itemView.findViewById(R.id.userlist_item_name);
            recAnswerNumView = (TextView) itemView.findViewById(R.id.userlist_item_rec_answer_num);
            praiseNumView = (TextView) itemView.findViewById(R.id.userlist_item_praise_num);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The layout position indexes users directly because the footer is the last entry, so
            // user rows keep the same indexes they have in the list.
            int position = getLayoutPosition();
            NewUser user = users.get(position);
            IntentNavigator.openUserCenter(context,user.getUid());
        }

        /**
         * Each field is set only when its data is present; a missing portrait URL or nickname
         * leaves whatever that view already showed.
         */
        public void bind(NewUser user, int position) {
            if (!TextUtils.isEmpty(user.getPortraitUrl())){
                headImage.loadString(user.getPortraitUrl());
            }
            if (user.getNickName()!=null){
                nameView.setText(user.getNickName().trim());
            }
        }
    }

    public class ExpertFooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ExpertFooterViewHolder(View itemView) {
            super(itemView);

        }

        @Override
        public void onClick(View view) {
        }
    }
}

/*
 * Shows a ranked list of users, each with an avatar, a nickname and a rank number taken from the
 * row position. setUsers copies the given users into the adapter's own list and redraws the list.
 * Tapping a row opens that user's profile through IntentNavigator, using the user's uid.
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

public class UserRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owned by the adapter: setUsers copies into it, so later changes to the caller's list have no
     * effect here.
     */
    private List<NewUser> users = new ArrayList<>();
    protected Context context;

    public UserRankAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears first, so each call replaces the previous users instead of adding to them.
     */
    public void setUsers(List<NewUser> users) {
        this.users.clear();
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_user_rank_item2, parent, false);
        return new UserRankViewHolder(itemView);
    }

    public class UserRankViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private SoGoImageView headView;
        private TextView nameView;
        private TextView daysView;
        private TextView noView;

        public UserRankViewHolder(View itemView) {
            super(itemView);
            headView = (SoGoImageView) itemView.findViewById(R.id.userlist_item_head);
            nameView = (TextView) itemView.findViewById(R.id.userlist_item_name);
            daysView = (TextView) itemView.findViewById(R.id.userlist_item_days);
            noView = (TextView) itemView.findViewById(R.id.userlist_item_no);
            itemView.setOnClickListener(this);
        }

        /**
         * The avatar and nickname are set only when present. The nickname is trimmed before it is
         * shown.
         */
        public void bind(NewUser user, int position) {
            if (!TextUtils.isEmpty(user.getPortraitUrl())) {
                headView.loadString(user.getPortraitUrl());
            }
            if (user.getNickName() != null) {
                nameView.setText(user.getNickName().trim());
            }

            // Ranks start at one: position 0 shows "1" and position 4 shows "5".
            noView.setText(String.valueOf(position + 1));
        }

        @Override
        public void onClick(View v) {
            // Looks up the user at one less than the holder's layout position and passes that
            // user's uid.
            int pos = this.getLayoutPosition()-1;
            IntentNavigator.openUserCenter(context, users.get(pos).getUid());
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewUser user = users.get(position);
        if(holder instanceof UserRankViewHolder){
            ((UserRankViewHolder) holder).bind(user, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default, so every row shares one view type and one holder kind.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }
}

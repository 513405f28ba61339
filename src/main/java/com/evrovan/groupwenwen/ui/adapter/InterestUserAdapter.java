/*
 * Shows a list of users as portrait items, and tapping a portrait opens that user's center page
 * through IntentNavigator. The mode passed at construction decides which count labels each bound
 * row reveals. Mode 2 shows the answer text and number, mode 3 shows the praise number, and any
 * other mode leaves the layout's own visibility.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

public class InterestUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set only by the constructor and read on every bind.
     */
    private int viewMode = 1;
    protected List<NewUser> users = new ArrayList<>();
    protected Context context;

    public InterestUserAdapter(Context ctx, int mode) {
        context = ctx;
        viewMode = mode;
    }

    /**
     * Stores the caller's list reference itself rather than copying its items, then redraws every
     * row; a null list shows no rows because getItemCount checks for it.
     */
    public void setUsers(List<NewUser> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new UserItemViewHolder(inflater.inflate(R.layout.layout_interestinfo_user_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The user is final so the click listener created below can capture it; each bind installs
        // a fresh listener for the row's current user.
        final NewUser user = users.get(position);
        if (holder instanceof UserItemViewHolder) {
            UserItemViewHolder itemHolder = (UserItemViewHolder) holder;
            itemHolder.iconView.loadString(user.getPortraitUrl());
            if (viewMode == 2) {
                itemHolder.answerTextView.setVisibility(View.VISIBLE);
                itemHolder.answerNumView.setVisibility(View.VISIBLE);
            } else if (viewMode == 3) {
                itemHolder.praiseNumView.setVisibility(View.VISIBLE);
            }
            itemHolder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openUserCenter(context, user.getUid());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Holds the four views of one row, looked up once when the row is inflated, and registers the
     * whole row as its own click target.
     */
    public class UserItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SoGoImageView iconView;
        TextView answerNumView;
        TextView praiseNumView;
        TextView answerTextView;

        public UserItemViewHolder(View itemView) {
            super(itemView);
            iconView = (SoGoImageView) itemView.findViewById(R.id.item_icon);
            answerNumView = (TextView) itemView.findViewById(R.id.item_rec_answer_num);
            answerTextView = (TextView) itemView.findViewById(R.id.item_rec_answer_text);
            praiseNumView = (TextView) itemView.findViewById(R.id.item_praise_num);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final int position = getLayoutPosition();
        }
    }
}

/*
 * Shows followed users from ListData wrappers, with each item's type choosing the row. Type 1 is a
 * user with portrait, nickname and short intro, type 2 an empty-state placeholder and type 3 a
 * network error row. updateData replaces the whole list and redraws, appendData adds a page to its
 * end, and tapping a user row opens that user's center page. A missing portrait or intro falls
 * back to a default drawable or a fixed placeholder text.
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
import com.ralrorex.model.domain.ListData;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.IntentNavigator;

import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ListData> data;
    private LayoutInflater inflater;

    public UserAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * A null or empty list is ignored, so the current rows stay; otherwise the caller's list
     * object is held directly and every row is redrawn.
     */
    public void updateData(List<ListData> newData) {
        if (newData != null && newData.size() > 0) {
            this.data = newData;
            notifyDataSetChanged();
        }
    }

    /**
     * Does nothing before updateData has stored a list, or when items is null or empty. With 20
     * rows held and 10 appended, the insertion is reported at position 20 for 10 rows.
     */
    public void appendData(List<ListData> items) {
        if (data != null && items != null && items.size() > 0) {
            data.addAll(items);
            notifyItemRangeInserted(data.size() - items.size(), items.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Types 1, 2 and 3 select the user, empty and error layouts; the error layout is the same
        // one TopicAdapter uses.
        switch (viewType) {
            case 1:
                View view = inflater.inflate(R.layout.list_item_follow_user, parent, false);
                holder = new UserViewHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.list_item_empty_follow_user, parent, false);
                holder = new EmptyUserViewHolder(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.list_item_error_network, parent, false);
                holder = new ErrorViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only user rows are bound; placeholder and error rows have nothing to fill.
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                // The payload of a type 1 item is cast to NewUser, and bind does nothing for null.
                NewUser user = (NewUser) data.get(position).getData();
                ((UserViewHolder) holder).bind(user);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getType();
    }

    public static final class UserViewHolder extends RecyclerView.ViewHolder {

        private SoGoImageView avatarView;
        private TextView nameView;
        private TextView introView;

        public UserViewHolder(View view) {
            super(view);
            avatarView = (SoGoImageView) view.findViewById(R.id.sdv_avatar);
            nameView = (TextView) view.findViewById(R.id.tv_title);
            introView = (TextView) view.findViewById(R.id.tv_content);
        }

        /**
         * A null or empty portrait URL loads the bundled default avatar, and an empty intro shows
         * a fixed text, so a recycled row never keeps the previous user's image or intro.
         */
        public void bind(final NewUser user) {
            if (user != null) {
                if (!TextUtils.isEmpty(user.getPortraitUrl())) {
                    avatarView.loadString(user.getPortraitUrl());
                } else {
                    avatarView.loadResource(R.drawable.ic_user_default);
                }
                nameView.setText(user.getNickName());
                if (!TextUtils.isEmpty(user.getShortIntro())) {
                    introView.setText(user.getShortIntro());
                } else {
                    introView.setText("TA还没有介绍自己");
                }
                // Replaced on every bind so the captured user matches the row; the uid is passed
                // as a string.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentNavigator.openUserCenter(itemView.getContext(),
                                String.valueOf(user.getUid()));
                    }
                });
            }
        }
    }

    public static final class EmptyUserViewHolder extends RecyclerView.ViewHolder {

        public EmptyUserViewHolder(View view) {
            super(view);
        }
    }

    public static final class ErrorViewHolder extends RecyclerView.ViewHolder {

        public ErrorViewHolder(View view) {
            super(view);
        }
    }
}

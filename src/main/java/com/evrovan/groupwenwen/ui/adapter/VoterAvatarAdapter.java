/*
 * Shows a grid of voter avatars, each forced to a square of itemSize pixels, and opens a voter's
 * user center when that avatar is tapped. The context used for this navigation is taken from the
 * parent in onCreateViewHolder.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.NewUser;
import com.ralrorex.util.Logger;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.IntentNavigator;

import java.util.List;

public class VoterAvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference and must not be null, since getItemCount reads its size directly.
     */
    private List<NewUser> voters;
    private Context context;
    private int itemSize;

    public VoterAvatarAdapter(List<NewUser> voters, int itemSize) {
        this.voters = voters;
        this.itemSize = itemSize;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The click handler created in bind reads this field, which is overwritten each time a
        // holder is created.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_vote_result_item_grid_item, parent, false);
        return new AvatarViewHolder(view, itemSize);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AvatarViewHolder viewHolder = (AvatarViewHolder) holder;
        viewHolder.bind(voters.get(position), position);
    }

    @Override
    public int getItemCount() {
        return voters.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class AvatarViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        SoGoImageView photo;

        public AvatarViewHolder(View itemView, int itemSize) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.item_container);
            photo = (SoGoImageView) itemView.findViewById(R.id.item_photo);
            Logger.logError("itemSize=" + itemSize);
            // The container and the image both take itemSize as width and height, and
            // requestLayout applies the change.
            container.getLayoutParams().height = itemSize;
            container.getLayoutParams().width = itemSize;
            photo.getLayoutParams().height = itemSize;
            photo.getLayoutParams().width = itemSize;
            container.requestLayout();
            photo.requestLayout();
        }

        public void bind(final NewUser user, int position) {
            try {
                photo.loadString(user.getPortraitUrl());
                // The user is captured on each bind, so a recycled holder opens the user center of
                // whoever it currently shows.
                photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentNavigator.openUserCenter(context, user.getUid());
                    }
                });
            } catch (Exception e) {
                // Binding errors are logged and swallowed, which leaves the avatar as it was.
                Logger.logError(e);
            }
        }
    }
}

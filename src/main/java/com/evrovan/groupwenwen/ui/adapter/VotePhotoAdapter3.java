/*
 * Displays vote options as square cells in a RecyclerView, each with a vote button whose look
 * depends on whether results are shown. The constructor takes the item list and the cell edge
 * length. onCreateViewHolder captures the Context from the parent, which bind later uses for
 * colours, and each holder resizes its container to itemSize by itemSize. Without showPercent
 * every button shows the same vote prompt; with it, the button shows the item's percentage and a
 * background that marks the current user's own vote. Button taps are forwarded with the row
 * position to a VoteView.OnItemClickListener.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrorex.model.distinct.VotePhotoItem;
import com.ralrorex.util.Logger;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.DrawableUtils;
import com.evrovan.groupwenwen.view.VoteView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class VotePhotoAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<VotePhotoItem> items;

    private VoteView.OnItemClickListener voteListener;
    /**
     * Changing this does not refresh the cells; the caller must notify the adapter for bound cells
     * to show the new mode.
     */
    private boolean showPercent = false;

    /**
     * Set in onCreateViewHolder, so it stays null until the first holder is created; bind is safe
     * to use it because RecyclerView creates a holder before binding it.
     */
    private Context context;

    /**
     * Used as both width and height, in pixels, because layout params take pixel values.
     */
    private int itemSize;

    public VotePhotoAdapter3(List<VotePhotoItem> items, int itemSize) {
        this.items = items;
        this.itemSize = itemSize;
    }

    public void setShowPercent(boolean showPercent) {
        this.showPercent = showPercent;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_vote_photo_item, parent, false);
        return new VotePhotoViewHolder(view, itemSize);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VotePhotoViewHolder photoHolder = (VotePhotoViewHolder) holder;
        photoHolder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        // items must be non-null; it is held by reference, so the caller's changes show once the
        // adapter is notified.
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids simply equal positions, so an item's id changes when it moves.
        return position;
    }

    public void setVoteListener(VoteView.OnItemClickListener listener) {
        this.voteListener = listener;
    }

    public class VotePhotoViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout container;
        TextView voteButton;

        public VotePhotoViewHolder(View itemView, int itemSize) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.item_container);
            voteButton = (TextView) itemView.findViewById(R.id.item_vote);
            Logger.logError("itemSize=" + itemSize);
            container.getLayoutParams().height = itemSize;
            container.getLayoutParams().width = itemSize;
            // Needed so the changed width and height take effect, since the params were changed in
            // place.
            container.requestLayout();
        }

        public void bind(VotePhotoItem item, final int position) {
            // Any exception while styling is logged and swallowed, so the cell may stay partly
            // styled.
            try {
                if (showPercent) {
                    // A percent of 0 or less gets the neutral background and reads "0%". A
                    // positive percent, for example 42, reads "42%", with the current-user
                    // background when isVoted is true.
                    if (item.getPercent() > 0) {
                        if (item.isVoted()) {
                            DrawableUtils.setBackgroundRes(voteButton, R.drawable.icon_vote_yes_curuser);
                        } else {
                            DrawableUtils.setBackgroundRes(voteButton, R.drawable.icon_vote_yes);
                        }
                        voteButton.setText(item.getPercent() + "%");
                        voteButton.setTextColor(DrawableUtils.getColor2(context, R.color.color_black2));
                    } else {
                        DrawableUtils.setBackgroundRes(voteButton, R.drawable.icon_vote_no);
                        voteButton.setText("0%");
                        voteButton.setTextColor(DrawableUtils.getColor2(context, R.color.color_black2));
                    }
                } else {
                    // Before results are shown, all cells share the neutral background and the
                    // prompt text, in a separate text colour.
                    DrawableUtils.setBackgroundRes(voteButton, R.drawable.icon_vote_no);
                    voteButton.setText("投票");
                    voteButton.setTextColor(DrawableUtils.getColor2(context, R.color.color_vote_item_voted));
                }
                
                // Replaced on each bind; the position reported is the one captured at this bind,
                // not looked up at click time.
                voteButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // With no listener the tap is ignored and no analytics event is logged.
                        if (voteListener != null) {
                            voteListener.onItemClick(view, position);
                            MobclickAgent.onEvent(context, "picvote_vote_click");
                        }
                    }
                });
            } catch (Exception e) {
                Logger.logError(e);
            }
        }
    }
}

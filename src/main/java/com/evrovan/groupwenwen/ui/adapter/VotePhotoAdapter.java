/*
 * Shows up to three vote photos as square tiles built from a list of photo URLs. The third tile
 * carries the total count when more photos exist. Tile size comes from the constructor and is
 * applied once per holder. Taps report the bound position to a VoteView.OnItemClickListener set
 * through setOnItemClickListener.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrorex.image.ImageLoader;
import com.ralrorex.util.Logger;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.view.VoteView;

import java.util.List;

public class VotePhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<String> photos;
    private int itemSize;

    public VotePhotoAdapter(List<String> photos, int itemSize) {
        this.photos = photos;
        this.itemSize = itemSize;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent here because the constructor receives none, so it
        // is set before any holder is built.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_interest_related_item_vote_photo_item, parent, false);
        return new PhotoViewHolder(view, itemSize);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PhotoViewHolder) holder).bind(photos.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Caps the rows at three: 5 photos give 3 rows, and 2 photos give 2.
        int size = photos.size();
        if (size < 3) {
            return size;
        } else {
            return 3;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnItemClickListener(VoteView.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Null until set, and taps are ignored while it is null.
     */
    private VoteView.OnItemClickListener listener;

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        ImageView photo;
        TextView vote;
        TextView voteNum;

        public PhotoViewHolder(View itemView, int itemSize) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.item_container);
            photo = (ImageView) itemView.findViewById(R.id.item_photo);
            vote = (TextView) itemView.findViewById(R.id.item_vote);
            voteNum = (TextView) itemView.findViewById(R.id.item_vote_num);
            Logger.log("itemSize=" + itemSize);
            container.getLayoutParams().height = itemSize;
            container.getLayoutParams().width = itemSize;
            photo.getLayoutParams().height = itemSize;
            photo.getLayoutParams().width = itemSize;
            container.requestLayout();
            photo.requestLayout();

        }

        public void bind(final String photo_url, final int position) {
            try {
                // A /500 suffix is appended to every URL before loading.
                ImageLoader.forView(photo).loadUrl(photo_url + "/500");

                // Only the third tile can show the total: with 5 photos it reads 5张, and with
                // exactly 3 the label is hidden.
                if (position == 2) {
                    if (photos.size() > 3) {
                        voteNum.setVisibility(View.VISIBLE);
                        voteNum.setText(photos.size() + "张");
                    } else {
                        voteNum.setVisibility(View.GONE);
                    }
                } else {
                    voteNum.setVisibility(View.GONE);
                }
                // The listener field is read at tap time, so setting it after binding still takes
                // effect; the position reported is the one captured at bind.
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemClick(view, position);
                        }
                    }
                });
            } catch (Exception e) {
                {
                    // Any exception from loading or binding is logged, and the tile keeps whatever
                    // state was set before it.
                    Logger.logError(e);
                }
            }
        }
    }


}

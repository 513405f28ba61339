/*
 * Shows up to three square thumbnails from a list of photo URLs, with every tile sized to the side
 * length given to the constructor. When there are more than three URLs, the third tile also shows
 * the total photo count. Taps report the tile's position to a VoteView.OnItemClickListener, looked
 * up when the tap happens so it can be set after binding.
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

public class VotePhotoAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> photoUrls;
    private int itemSize;
    private Context context;
    private VoteView.OnItemClickListener listener;

    /**
     * The URL list is kept by reference. itemSize is the width and height set on each tile's
     * container and image.
     */
    public VotePhotoAdapter2(List<String> photoUrls, int itemSize) {
        this.photoUrls = photoUrls;
        this.itemSize = itemSize;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured from the parent on the first holder creation; it is used for inflating rows.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_search_vote_photo_item, parent,
                false);
        return new VotePhotoAdapter2.VotePhotoViewHolder(view, itemSize);
    }

    public class VotePhotoViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        ImageView photoView;
        TextView voteNumView;

        public VotePhotoViewHolder(View itemView, int itemSize) {
            super(itemView);

            container = (RelativeLayout) itemView.findViewById(R.id.item_container);
            photoView = (ImageView) itemView.findViewById(R.id.item_photo);
            voteNumView = (TextView) itemView.findViewById(R.id.item_vote_num);
            // Forces a square tile and asks for a new layout pass so the changed sizes take
            // effect.
            container.getLayoutParams().height = itemSize ;
            container.getLayoutParams().width = itemSize ;
            photoView.getLayoutParams().height = itemSize ;
            photoView.getLayoutParams().width = itemSize ;

            container.requestLayout();
            photoView.requestLayout();


        }


        public void bind(String photoUrl, final int position) {
            try {
                // Loads the URL with "/300" appended.
                ImageLoader.forView(photoView).loadUrl(photoUrl + "/300");
                // Only the third tile shows the count. Example: five URLs draw tiles 0 to 2, and
                // tile 2 reads "5张". With three or fewer URLs, every tile hides the count.
                if (photoUrls.size() > 3) {
                    if (position == 2) {
                        voteNumView.setVisibility(View.VISIBLE);
                        voteNumView.setText(photoUrls.size() + "张");
                    } else {
                        voteNumView.setVisibility(View.GONE);
                    }
                } else {
                    voteNumView.setVisibility(View.GONE);
                }
                // A new listener is set on each bind so it carries this bind's position.
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, position);
                        }
                    }
                });
            } catch (Exception e) {
                // Any failure while binding is logged, and the row is left as it was.
                Logger.logError(e);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((VotePhotoAdapter2.VotePhotoViewHolder) holder).bind(photoUrls.get(position), position);
    }

    @Override
    public int getItemCount() {
        int size = photoUrls.size();
        // Caps the tile count at three: 2 URLs give 2 tiles and 7 URLs give 3.
        return size < 3 ? size : 3;
    }

    @Override
    public long getItemId(int position) {
        // Stable ids equal positions, which holds because the URL list is only read here and never
        // reordered.
        return position;
    }

    public void setOnItemClickListener(VoteView.OnItemClickListener listener) {
        this.listener = listener;
    }


}

/*
 * Shows a list of photo buckets, each row a thumbnail loaded through Glide and a label made of the
 * bucket name and its count. The owner supplies data with setBuckets and a click callback with
 * setListener. A tap on a row hands that row's PhotoBucket to the callback.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorex.model.distinct.PhotoBucket;
import com.evrovan.groupwenwen.GlideApp;
import com.evrovan.groupwenwen.R;

import java.util.List;

public class BucketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnBucketClickListener listener;

    private Context context;
    private List<PhotoBucket> buckets;
    private final LayoutInflater inflater;

    public BucketAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference and redraws every row; passing null is allowed and
     * shows no rows.
     */
    public void setBuckets(List<PhotoBucket> buckets) {
        this.buckets = buckets;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.bucket_view, parent, false);
        return new BucketViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only one holder type is ever created, so this check guards the cast rather than choosing
        // between layouts.
        if (holder instanceof BucketViewHolder) {
            BucketViewHolder viewHolder = (BucketViewHolder) holder;
            viewHolder.bind(buckets.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 both for a null list and an empty one, so the count is valid before setBuckets
        // is first called.
        return buckets == null || buckets.size() <= 0 ? 0 : buckets.size();
    }

    public void setListener(OnBucketClickListener listener) {
        this.listener = listener;
    }

    public class BucketViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public TextView nameText;

        public BucketViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.id_publish_photo);
            nameText = (TextView) itemView.findViewById(R.id.name);
        }

        public void bind(final PhotoBucket bucket) {
            try {
                GlideApp.with(itemView.getContext())
                        .load(bucket.thumbnailUri)
                        .into(thumbnail);
                // The listener field is read at tap time, so setListener must have been called
                // before any row is tapped.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onBucketClick(bucket);
                    }
                });
                // For a bucket named Camera with count 12 the label reads Camera(12).
                nameText.setText(bucket.name + "(" + bucket.count + ")");
            } catch (Exception e) {
                // Any failure while binding is printed and swallowed, so the row can keep values
                // from an earlier bind.
                e.printStackTrace();
            }
        }
    }

    public interface OnBucketClickListener {

        void onBucketClick(PhotoBucket bucket);
    }
}

/*
 * Shows a grid of picked photos, each cell a square of itemSize pixels, with an extra add-button
 * entry at the end of the list. That entry is a PhotoInfo whose path holds a fixed marker string.
 * Both bind and onClick test the marker, to draw a plus icon and to open GalleryActivity. Camera
 * photos are decoded on a background thread and shown on the UI thread, while other photos go
 * through Glide.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrovan.groupwenwen.GlideApp;
import com.ralrorex.model.distinct.PhotoInfo;
import com.ralrorex.util.Logger;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.GalleryActivity;
import com.evrovan.groupwenwen.util.BitmapUtil;
import com.evrovan.groupwenwen.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickerAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<PhotoInfo> photos;
    private List<Uri> uris;
    private Context context;
    private int itemSize;
    private int selectedCount; // 已选择的图片数量
    private int remainingCount;
    /**
     * getSelectedPhotos and the status click remove and re-add this same instance, finding it with
     * remove and contains.
     */
    private PhotoInfo addButtonItem;
    private int addButtonPadding;

    public PhotoPickerAdapter2(ArrayList<PhotoInfo> photos, int itemSize, int selectedCount) {
        this.photos = photos;
        this.itemSize = itemSize;
        uris = new ArrayList<>();
        this.selectedCount = selectedCount;
        remainingCount = 9 - selectedCount;
        addButtonItem = new PhotoInfo();
        addButtonItem.path = "dap";
        // Appends to the caller's list itself, so that list grows by one and its last entry
        // becomes the add button.
        this.photos.add(addButtonItem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // context and addButtonPadding are set here and read later by bind and onClick, which
        // RecyclerView only calls for holders created by this method.
        context = parent.getContext();
        addButtonPadding = DisplayUtil.dpToPx(context, 28.0F);
        View view = LayoutInflater.from(context).inflate(R.layout.publish_photo_item, parent, false);
        return new PhotoViewHolder(view, itemSize);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
        viewHolder.bind(photos.get(position));
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the list without appending the add-button entry, so the new list shows one only if
     * it already holds addButtonItem.
     */
    public void setPhotos(ArrayList<PhotoInfo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    /**
     * Removes the add-button entry from the live list rather than from a copy and returns that
     * same list; no change notification is sent.
     */
    public ArrayList<PhotoInfo> getSelectedPhotos() {
        photos.remove(addButtonItem);
        return photos;
    }

    public ArrayList<PhotoInfo> getPhotos() {
        return photos;
    }


    public class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout container;
        ImageView photo;
        ImageView status;

        public PhotoViewHolder(View itemView, int itemSize) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.container);
            photo = (ImageView) itemView.findViewById(R.id.photo);
            status = (ImageView) itemView.findViewById(R.id.status);
            // Forces the cell and the image to a square of itemSize pixels; requestLayout makes
            // the new sizes take effect.
            container.getLayoutParams().height = itemSize;
            container.getLayoutParams().width = itemSize;
            photo.getLayoutParams().height = itemSize;
            photo.getLayoutParams().width = itemSize;
            container.requestLayout();
            photo.requestLayout();
            container.setOnClickListener(this);
            status.setOnClickListener(this);
        }

        public void bind(final PhotoInfo photoInfo) {
            try {
                // The marker path identifies the add-button entry, which gets the plus icon on a
                // light background, inset by addButtonPadding, and no status icon.
                if (!TextUtils.isEmpty(photoInfo.path) && photoInfo.path.equals("dap")) { //加号
                    photo.setImageResource(R.drawable.publish_add_icon_btn);
                    photo.setBackgroundColor(context.getResources().getColor(R.color.clf6f6f6));
                    photo.setTag(null);
                    photo.setPadding(addButtonPadding, addButtonPadding, addButtonPadding, addButtonPadding);

                    status.setVisibility(View.GONE);
                } else {
                    photo.setPadding(0, 0, 0, 0);
                    // The keyed tag records which uri this holder last loaded; a photo loads again
                    // only when that uri differs, so rebinding the same photo skips the reload.
                    if (photo.getTag(R.id.publish_photo_tag) == null ||
                            !photo.getTag(R.id.publish_photo_tag).equals(photoInfo.uri)) {
                        if (photoInfo.isCamera) {
                            // Camera images are decoded off the UI thread, and the bitmap is then
                            // applied on the UI thread with FIT_XY scaling.
                            ThreadUtil.runInBackground(new Runnable() {
                                @Override
                                public void run() {
                                    final Bitmap bitmap = BitmapUtil.loadBitmap(photoInfo.uri);
                                    Logger.logError("bitmap==" + (bitmap == null));
                                    ThreadUtil.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            photo.setScaleType(ImageView.ScaleType.FIT_XY);
                                            photo.setImageBitmap(bitmap);
                                        }
                                    });
                                }
                            });
                        } else {
                            GlideApp.with(photo).load(photoInfo.uri).into(photo);
                        }
                        // The tag is set at once, before the background decode finishes.
                        photo.setTag(R.id.publish_photo_tag, photoInfo.uri);

                        status.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                Logger.logError(e);
            }
        }

        @Override
        public void onClick(View v) {
            int currentPosition = getAdapterPosition();
            // Taps that arrive while the holder has no adapter position, such as during a removal
            // animation, are ignored.
            if (currentPosition == RecyclerView.NO_POSITION)
                return;
            switch (v.getId()) {
                case R.id.container:
                    try {
                        PhotoInfo photoInfo = photos.get(getAdapterPosition());
                        // Only the add-button cell reacts to a container tap; a tap on a photo
                        // cell does nothing.
                        if (photoInfo.path.equals("dap")) {
                            Intent intent = new Intent(context, GalleryActivity.class);
                            intent.putExtra("isList", false);
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.status:
                    // Runs only when the add-button entry is absent from the list, e.g. after
                    // getSelectedPhotos. It drops the tapped photo and appends the add button at
                    // the end.
                    if (photos != null && !photos.contains(addButtonItem)) {
                        photos.remove(getAdapterPosition());
                        notifyItemRemoved(getAdapterPosition());
                        photos.add(addButtonItem);
                        notifyItemInserted(getAdapterPosition());
                    }
                    break;
            }
        }
    }
}

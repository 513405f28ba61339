/*
 * Shows the photos picked for publishing as a grid of square cells, plus an add cell: a
 * placeholder PhotoInfo whose path is the marker "dap". setPhotos appends the placeholder unless
 * the list is empty or already holds five entries, and getPhotos strips it before returning the
 * list. Tapping the add cell opens GalleryActivity; tapping a photo's status icon removes that
 * photo and keeps the placeholder rules in step. The adapter edits the list it was given in place,
 * so callers see these changes.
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

import com.ralrorex.model.distinct.PhotoInfo;
import com.ralrorex.util.Logger;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.GlideApp;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.GalleryActivity;
import com.evrovan.groupwenwen.util.BitmapUtil;
import com.evrovan.groupwenwen.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<PhotoInfo> photos;
    private List<Uri> uris;
    private Context context;
    private int itemSize;
    private int selectedCount;
    private PhotoInfo addPlaceholder;
    private int remainingSlots;
    private int padding;

    public PhotoGridAdapter(ArrayList<PhotoInfo> photos, int itemSize, int selectedCount) {
        this.photos = photos;
        this.itemSize = itemSize;
        uris = new ArrayList<>();
        this.selectedCount = selectedCount;
        // For example, 3 already selected gives 7 remaining slots.
        remainingSlots = 10 - selectedCount;
        addPlaceholder = new PhotoInfo();
        addPlaceholder.path = "dap";
        padding = DisplayUtil.dpToPx(context, 44.0F);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is captured here from the parent; bind and onClick read it afterwards.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.publish_photo_item, parent, false);
        final PhotoItemHolder photoItemHolder = new PhotoItemHolder(view, itemSize);
        return photoItemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PhotoItemHolder)holder).bind(photos.get(position));
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply positions, so an id follows the slot and not the photo.
        return position;
    }

    public void setPhotos(ArrayList<PhotoInfo> photos) {
        this.photos = photos;
        // For example, 3 photos become 4 items with the add cell, 5 photos stay at 5 with no add
        // cell, and an empty list stays empty.
        if(this.photos != null && this.photos.size() != 5 && this.photos.size() != 0) {
            this.photos.add(addPlaceholder);
        }
        notifyDataSetChanged();
    }

    public ArrayList<PhotoInfo> getPhotos(){
        // Removing the placeholder means the caller receives only real photos; if the placeholder
        // is absent, nothing is removed.
        photos.remove(addPlaceholder);
        return photos;
    }

    public class PhotoItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        RelativeLayout container;
        ImageView photo, statusIcon;

        public PhotoItemHolder(View itemView, int itemSize) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.container);
            photo = (ImageView) itemView.findViewById(R.id.photo);
            statusIcon = (ImageView) itemView.findViewById(R.id.status);
            // Container and photo are both forced to the same itemSize, which makes each cell
            // square.
            container.getLayoutParams().height = itemSize;
            container.getLayoutParams().width = itemSize;
            photo.getLayoutParams().height = itemSize;
            photo.getLayoutParams().width = itemSize;
            container.requestLayout();
            photo.requestLayout();
            container.setOnClickListener(this);
            statusIcon.setOnClickListener(this);
        }

        public void bind(final PhotoInfo photoInfo) {
            try {
                // The placeholder cell clears the image tag so that, if this recycled view later
                // shows a real photo, the tag check below forces a reload.
                if (!TextUtils.isEmpty(photoInfo.path) && photoInfo.path.equals("dap")) {
                    photo.setImageResource(R.drawable.publish_add_icon_btn);
                    photo.setBackgroundColor(context.getResources().getColor(R.color.clf6f6f6));
                    photo.setTag(R.id.glide_image_tag, null);
                    photo.setPadding(padding,padding,padding,padding);
                    statusIcon.setVisibility(View.GONE);
                } else {
                    photo.setPadding(0,0,0,0);
                    // The tag holds the uri last loaded into this view, so rebinding the same
                    // photo skips reloading it.
                    if (photo.getTag(R.id.glide_image_tag) == null || !photo.getTag(R.id.glide_image_tag).equals(photoInfo.uri)) {
                            // Camera shots are decoded from the uri on a background thread and set
                            // on the main thread with FIT_XY scaling; other photos load through
                            // Glide.
                            if(photoInfo.isCamera) {
                                ThreadUtil.runOnBackground(new Runnable() {
                                    @Override
                                    public void run() {
                                        final Bitmap bitmap = BitmapUtil.decodeUri(photoInfo.uri);
                                        Logger.logError("" + "bitmap==" + (bitmap == null));
                                        ThreadUtil.runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                photo.setScaleType(ImageView.ScaleType.FIT_XY);
                                                photo.setImageBitmap(bitmap);
                                            }
                                        });
                                    }
                                });
                            }else {

                                GlideApp.with(photo).load(photoInfo.uri).into(photo);
                            }
                        // The tag is set straight away, before the background decode finishes, so
                        // a quick rebind of the same uri does not start a second load.
                        photo.setTag(R.id.glide_image_tag, photoInfo.uri);
                        statusIcon.setVisibility(View.VISIBLE);
                    }
                }
            }catch (Exception e){
                Logger.logError(e);
            }
        }

        @Override
        public void onClick(View view) {
            // -1 is RecyclerView.NO_POSITION, returned while the holder has no settled adapter
            // position.
            if(getAdapterPosition() == -1) return;
            switch (view.getId()){
                case R.id.container:
                    if(photos.get(getAdapterPosition()).path.equals("dap")){
                            Intent intent = new Intent(context,GalleryActivity.class);
                            intent.putExtra("isList", true);
                            // Subtracting one leaves out the add cell, which is present whenever
                            // that cell can be tapped; for example, 3 photos plus the add cell
                            // passes 3.
                            intent.putExtra("count", photos.size() - 1);
                            context.startActivity(intent);
                    }
                    break;
                case R.id.status:
                    if(photos != null){
                        // With five real photos and no add cell, removing one leaves 4, and the
                        // add cell is restored to make 5 items. Otherwise only the tapped photo is
                        // removed.
                        if(!photos.contains(addPlaceholder) && photos.size()==5){
                            photos.remove(getAdapterPosition());
                            photos.add(addPlaceholder);
                        }else {
                            photos.remove(getAdapterPosition());
                        }
                        // If only the add cell is left, it is removed too, so the grid becomes
                        // empty; for example, 1 photo plus the add cell, minus that photo, leaves
                        // 1 item, which is then cleared.
                        if(photos.size() == 1){
                            photos.remove(0);
                        }
                        notifyDataSetChanged();
                    }
                    break;
            }
        }
    }
}

/*
 * Shows a grid of picked photos with a trailing add cell, lets the user drop a photo, and opens
 * GalleryActivity to pick more. The constructor appends a sentinel PhotoInfo whose path is "dap"
 * to the list the caller passed. bind() and onClick() check for that path to draw the add icon and
 * start the gallery instead of showing a photo. setPhotos swaps in a new list and appends the add
 * cell only when fewer than 8 entries exist. takePhotos strips the add cell before returning the
 * list. The adapter edits the caller's list object directly, so both sides see each removal and
 * insertion.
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
import android.widget.TextView;

import com.ralrorex.util.Logger;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.GlideApp;
import com.ralrorex.model.distinct.PhotoInfo;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.GalleryActivity;
import com.evrovan.groupwenwen.util.BitmapUtil;
import com.evrovan.groupwenwen.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickerAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The same list object the caller passed in; while the add cell is shown, it is one of its
     * entries.
     */
    private ArrayList<PhotoInfo> photos;//已添加的照片列表
    /**
     * Side length in pixels; each holder forces both its container and its photo view to this
     * size.
     */
    private int itemSize;
    /**
     * Set only in onCreateViewHolder from 28dp, so it is zero until the first holder exists;
     * bind() uses it to pad the add icon.
     */
    private int iconPadding;
    /**
     * Taken from the parent view in onCreateViewHolder; bind() and the click handler read
     * resources and start activities through it.
     */
    private Context context;
    private List<Uri> uriList;
    private int remainingSlots;
    private int selectedCount;
    private PhotoInfo addButtonItem;

    public PhotoPickerAdapter(ArrayList<PhotoInfo> photos,
                              int itemSize, int selectCount) {
        this.photos = photos;
        this.itemSize = itemSize;
        this.uriList = new ArrayList<>();
        this.selectedCount = selectCount;
        // Nine minus the count passed in, e.g. selectCount 3 gives 6.
        this.remainingSlots = 9 - selectCount;
        // the "dap" entry stands for the add button
        addButtonItem = new PhotoInfo();
        addButtonItem.path = "dap";
        // Appending here grows the caller's list by one, and getItemCount counts this extra cell.
        this.photos.add(addButtonItem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Converted from dp to pixels for the current screen density, and recomputed each time a
        // holder is created.
        iconPadding = DisplayUtil.dpToPx(context, 28.0F);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.publish_photo_item, parent, false);
        PhotoViewHolder ivh = new PhotoViewHolder(view, itemSize);
        return ivh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The entry at position may be the add-button sentinel; bind() tells the two apart by its
        // path.
        final PhotoInfo photo = photos.get(position);
        PhotoViewHolder ivh = (PhotoViewHolder) holder;
        ivh.bind(photo);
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
     * Appends the add cell only when the new list has fewer than 8 entries. For example, 7 photos
     * become 8 rows, and 8 photos stay 8 rows with no add cell.
     */
    public void setPhotos(ArrayList<PhotoInfo> photos) {
        this.photos = photos;
        if(this.photos.size()<8){
            this.photos.add(addButtonItem);
        }
        notifyDataSetChanged();
    }

    /**
     * Removing the sentinel does nothing if it is absent; the list returned is the same object the
     * adapter keeps using.
     */
    public ArrayList<PhotoInfo> takePhotos() {
        photos.remove(addButtonItem);
        return photos;
    }

    /**
     * Unlike takePhotos, the list is returned with the add-cell entry still in it when present.
     */
    public ArrayList<PhotoInfo> getPhotos(){
        return photos;
    }

    /**
     * The container and the status icon share this holder as their click listener, and onClick
     * tells them apart by view id.
     */
    public class PhotoViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener{

        RelativeLayout container;
        ImageView photoView;
        ImageView statusView;
        TextView editView;

        public PhotoViewHolder(View itemView, int size) {
            super(itemView);

            container = (RelativeLayout) itemView.findViewById(R.id.container);
            photoView = (ImageView) itemView.findViewById(R.id.photo);
            statusView = (ImageView) itemView.findViewById(R.id.status);
            editView = (TextView) itemView.findViewById(R.id.tv_edit);
            // Makes the cell square at the size chosen by the caller, whatever size the layout
            // file declares.
            container.getLayoutParams().height = size;
            container.getLayoutParams().width = size;
            photoView.getLayoutParams().height = size;
            photoView.getLayoutParams().width = size;
            container.requestLayout();
            photoView.requestLayout();

            container.setOnClickListener(this);
            statusView.setOnClickListener(this);
        }

        public void bind(final PhotoInfo photo){

            try{
                // Path "dap" marks the add-button cell.
                if(!TextUtils.isEmpty(photo.path)&&photo.path.equals("dap")){
                    photoView.setImageResource(R.drawable.publish_add_icon_btn);
                    photoView.setBackgroundColor(context.getResources().getColor(R.color.clf6f6f6));
                    // Clearing the uri tag makes the tag check in the else branch fail, so a
                    // recycled holder reloads its image when it is later bound to a real photo.
                    photoView.setTag(R.id.publish_photo_tag, null);
                    // Left and right get the full padding and the top gets half. With iconPadding
                    // 84 px, for example, the padding is 84, 42, 84, 84.
                    photoView.setPadding(iconPadding, iconPadding/2, iconPadding, iconPadding);
                    statusView.setVisibility(View.GONE);
                    editView.setVisibility(View.VISIBLE);
                }else{
                    editView.setVisibility(View.GONE);
                    // Clears any padding left over from the add icon when a recycled holder now
                    // shows a photo.
                    photoView.setPadding(0, 0, 0, 0);
                    // The tag holds the uri this view last loaded, so a rebind with the same uri
                    // skips reloading the image.
                    if (photoView.getTag(R.id.publish_photo_tag) == null || !photoView.getTag(R.id.publish_photo_tag).equals(photo.uri)) {

                        // Camera photos are decoded with BitmapUtil on a background thread and
                        // then set on the UI thread with FIT_XY. Other photos are loaded by Glide.
                        if(photo.isCamera){
                            ThreadUtil.runInBackground(new Runnable() {//耗时操作丢后台加载
                                @Override
                                public void run() {
                                    final Bitmap bitmap = BitmapUtil.decodeUri(photo.uri);
                                    Logger.logError("bitmap=="+(bitmap==null));

                                    ThreadUtil.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            photoView.setScaleType(ImageView.ScaleType.FIT_XY);
                                            photoView.setImageBitmap(bitmap);
                                        }
                                    });
                                }
                            });
                        }else{
                            GlideApp.with(photoView).load(photo.uri).into(photoView);
                        }

                        // The tag is set right away, before a background decode finishes, so a
                        // quick rebind with the same uri does not start a second load.
                        photoView.setTag(R.id.publish_photo_tag, photo.uri);
                        statusView.setVisibility(View.VISIBLE);
                    }
                }
            }catch (Exception e){
                // Any exception during binding is logged and swallowed, which leaves the cell in
                // whatever state it reached.
                Logger.logError(e);
            }

        }

        @Override
        public void onClick(View v) {
            // -1 is RecyclerView.NO_POSITION, returned when the holder no longer maps to an
            // adapter position, for example right after its item was removed.
            if (getAdapterPosition() == -1){
                return;
            }
            switch (v.getId()){
                case R.id.container:
                    if(photos.get(getAdapterPosition()).path.equals("dap")){
                        Intent intent = new Intent(
                                context,
                                GalleryActivity.class);
                        intent.putExtra("isList",true);
                        // The add cell is present whenever it can be clicked, so this passes the
                        // number of real photos; for example, 5 photos plus the add cell sends 5.
                        intent.putExtra("count",photos.size()-1);
                        intent.putExtra("maxCount",8);

                        context.startActivity(intent);
                    }
                    break;
                case R.id.status:
                    if(photos!=null){
                        // A full list of 8 photos has no add button, so removing one puts the
                        // button back at the end, and the grid is told of both.
                        if((!photos.contains(addButtonItem))&&photos.size()==8){
                            // getAdapterPosition() is read again after the list removal, but it
                            // still returns the removed index because no notify call has run yet.
                            photos.remove(getAdapterPosition());
                            photos.add(addButtonItem);
                            notifyItemRemoved(getAdapterPosition());
                            notifyItemInserted(photos.size() - 1);
                        }else{
                            // The add cell is already present, or the list holds fewer than 8
                            // entries, so only the one removal needs to be reported.
                            photos.remove(getAdapterPosition());
                            notifyItemRemoved(getAdapterPosition());
                        }
                    }
                    break;
            }
        }
    }
}

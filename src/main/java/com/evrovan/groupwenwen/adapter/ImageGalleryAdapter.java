/*
 * Fills a grid for picking photos, where row 0 is always a camera tile and rows 1..n show photos
 * 0..n-1. Tapping a photo's status icon toggles PhotoInfo.status in single- or multi-select mode
 * and reports the new selection to an OnPhotoSelectListener. Tapping the photo itself or the
 * camera tile calls back into GalleryActivity, so the context must be that activity. Callers set
 * the selection options with setMultiSelect, setMaxSelect, setReservedCount and setSelectedPhotos,
 * and supply the list with setPhotos, which redraws the grid.
 */
package com.evrovan.groupwenwen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.activity.GalleryActivity;
import com.evrovan.groupwenwen.model.PhotoInfo;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.SogouDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;

public class ImageGalleryAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public enum ITEM_TYPE {
        ITEM_TYPE_IMAGE,
        ITEM_TYPE_CAMERA
    }

    private final LayoutInflater inflater;
    private Context context;

    /**
     * Held by reference, so selection changes the status flags on the caller's own PhotoInfo
     * objects.
     */
    private ArrayList<PhotoInfo> photos;

    /**
     * Side length in pixels for both tile kinds; each holder forces its container to a square of
     * this size.
     */
    private int itemSize;
    /**
     * The photo last chosen in single-select mode, used to find and clear the earlier choice.
     */
    private PhotoInfo selectedPhoto;
    /**
     * The selection in multi-select mode; it is held by reference, so additions and removals
     * change the list given to setSelectedPhotos, and it is also passed to showBigGallery.
     */
    private ArrayList<PhotoInfo> selectedPhotos;

    private boolean multiSelect;
    private int maxSelect;
    /**
     * Subtracted from maxSelect to give the room left; with maxSelect 9 and 3 reserved, six photos
     * can be picked here.
     */
    private int reservedCount;

    private OnPhotoSelectListener listener;

    public ImageGalleryAdapter(Context context, int itemSize) {
        this.context = context;
        this.itemSize = itemSize;
        inflater = LayoutInflater.from(this.context);
    }

    public void setSelectedPhotos(ArrayList<PhotoInfo> photos) {
        selectedPhotos = photos;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
    }

    public void setPhotos(ArrayList<PhotoInfo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // View types are enum ordinals, so this check must match getItemViewType; any type other
        // than image gets the camera layout.
        if (viewType == ITEM_TYPE.ITEM_TYPE_IMAGE.ordinal()) {
            View view = inflater.inflate(R.layout.image_gallery_view, parent,
                    false);
            holder = new PhotoViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.image_camera_view, parent,
                    false);
            holder = new CameraViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PhotoViewHolder) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            // position 0 is the camera item
            viewHolder.bind(photos.get(position - 1));
        } else if (holder instanceof CameraViewHolder) {

        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ITEM_TYPE.ITEM_TYPE_CAMERA.ordinal();
        }
        return ITEM_TYPE.ITEM_TYPE_IMAGE.ordinal();
    }

    @Override
    public int getItemCount() {
        // A null or empty photo list still gives one row, the camera tile; 5 photos give 6 rows.
        return photos != null && photos.size() > 0 ? photos.size() + 1 : 1;
    }

    public class CameraViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RelativeLayout container;
        public ImageView cameraIcon;

        public CameraViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.container);
            cameraIcon = (ImageView) itemView.findViewById(R.id.camera);
            container.getLayoutParams().height = itemSize;
            container.getLayoutParams().width = itemSize;
            container.requestLayout();
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.container:
                    ((GalleryActivity)context).openCamera();
                    break;
            }
        }
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RelativeLayout container;
        public SogouDraweeView photo;
        public ImageView status;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.container);
            photo = (SogouDraweeView) itemView.findViewById(R.id.photo);
            status = (ImageView) itemView.findViewById(R.id.status);
            container.getLayoutParams().height = itemSize;
            container.getLayoutParams().width = itemSize;
            photo.getLayoutParams().height = itemSize;
            photo.getLayoutParams().width = itemSize;
            container.requestLayout();
            photo.requestLayout();
            status.setOnClickListener(this);
            photo.setOnClickListener(this);
        }

        public void bind(PhotoInfo photoInfo) {
            // Decoding is resized to 210 by 210 whatever itemSize is, and auto-rotation is turned
            // on.
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(photoInfo.uri)
                    .setResizeOptions(new ResizeOptions(210, 210))
                    .setAutoRotateEnabled(true)
                    .build();
            photo.setUri(request);
            photo.setTag(photoInfo.uri);
            // The check mark follows the status stored on the PhotoInfo, so a recycled holder
            // shows the state of the photo it now binds.
            status.setSelected(photoInfo.status);
            // The tag ends as the PhotoInfo, which onClick and both select methods cast back to
            // find the bound photo.
            photo.setTag(photoInfo);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.status:
                    if (multiSelect) {
                        selectMultiple();
                    } else {
                        selectSingle();
                    }
                    // The select call has already updated status, so a newly selected photo logs
                    // the select event and a deselected one logs the cancel event.
                    if (((PhotoInfo) photo.getTag()).status) {
                        MobclickAgent.onEvent(context, "pic_select_pic_select_click");
                    } else {
                        MobclickAgent.onEvent(context, "pic_select_pic_cancel_click");
                    }
                    break;
                case R.id.photo:
                    ((GalleryActivity)context).showBigGallery(photos, selectedPhotos, getAdapterPosition() - 1);
                    break;
            }
        }

        /**
         * Marks the tapped photo, then clears the flag on the listed photo whose path matches the
         * earlier choice. Tapping the current choice again therefore flips the same object back to
         * false, so selectedPhoto becomes null and the listener receives null.
         */
        private void selectSingle() {
            PhotoInfo photoInfo = (PhotoInfo) photo.getTag();
            photoInfo.status = true;

            if (selectedPhoto != null) {
                for (PhotoInfo temp : photos) {
                    if (temp.path.equals(selectedPhoto.path)) {
                        temp.status = false;
                        notifyDataSetChanged();
                        break;
                    }
                }
            }

            status.setSelected(photoInfo.status);
            selectedPhoto = photoInfo.status ? photoInfo : null;
            if (listener != null) {
                listener.onPhotoSelected(selectedPhoto);
            }
        }

        /**
         * A photo is added only while fewer than maxSelect - reservedCount are chosen. With a
         * limit of 6 and 6 chosen, tapping a new photo shows the limit toast and changes nothing,
         * and tapping a chosen one removes it. contains and remove use PhotoInfo equality, while
         * the status flag is found by path.
         */
        private void selectMultiple() {
            PhotoInfo photoInfo = (PhotoInfo) photo.getTag();
            if (selectedPhotos == null) {
                // Once replaced, the list belongs to the adapter alone, and later changes no
                // longer reach any list given earlier.
                selectedPhotos = new ArrayList<>();
            }

            if (selectedPhotos.size() < maxSelect - reservedCount && !selectedPhotos.contains(photoInfo)) {
                selectedPhotos.add(photoInfo);
                for (PhotoInfo temp : photos) {
                    if (temp.path.equals(photoInfo.path)) {
                        temp.status = true;
                        break;
                    }
                }
            } else {
                if (!selectedPhotos.contains(photoInfo)) {
                    ToastUtil.show(context, "最多发布" + maxSelect + "张照片...");
                    return;
                }
                selectedPhotos.remove(photoInfo);
                for (PhotoInfo temp : photos) {
                    if (temp.path.equals(photoInfo.path)) {
                        temp.status = false;
                        break;
                    }
                }
            }
            // A full redraw refreshes every tile's check mark, not only this one.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onPhotosSelected(selectedPhotos);
            }
        }
    }

    /**
     * onPhotoSelected serves single-select mode with the choice or null, and onPhotosSelected
     * serves multi-select mode with the whole current list.
     */
    public interface OnPhotoSelectListener {
        void onPhotoSelected(PhotoInfo photoInfo);

        void onPhotosSelected(ArrayList<PhotoInfo> photos);
    }

    public void setOnPhotoSelectListener(OnPhotoSelectListener listener) {
        this.listener = listener;
    }

    public void setReservedCount(int reservedCount) {
        this.reservedCount = reservedCount;
    }
}

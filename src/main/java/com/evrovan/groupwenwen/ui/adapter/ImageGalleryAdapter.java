/*
 * Shows a photo picker grid whose first cell is always a camera tile and whose other cells are
 * photos, in single- or multi-select mode. The host sets the photos, the mode, the limit, an
 * offset and any photos already selected; the photo holder then binds each PhotoInfo, stores it as
 * a view tag and reads it back when tapped. A tap on the status icon toggles selection, keeps the
 * status flags in the photo list in step with the selection, redraws the whole grid and reports
 * the change to the SelectListener. A tap on a photo or on the camera tile hands off to
 * GalleryActivity, so the context must be that activity.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralrorex.model.distinct.PhotoInfo;
import com.evrovan.groupwenwen.GlideApp;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.GalleryActivity;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ImageGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private final LayoutInflater inflater;

    private ArrayList<PhotoInfo> photos;

    /**
     * Side length in pixels of every square cell; both holders force their container, and the
     * photo, to this size when they are created.
     */
    private int itemSize;

    public ImageGalleryAdapter(Context context, int width) {
        this.context = context;
        this.itemSize = width;

        inflater = LayoutInflater.from(this.context);

    }

    /**
     * Chooses between the two selection paths in bind and onClick; it is false until set, which
     * means single mode.
     */
    private boolean multiSelectMode;
    /**
     * Multi-mode selection in tap order, and a photo's index here picks its numbered badge. The
     * host's list object is kept and changed in place; if none was set, one is created on the
     * first multi-mode tap and handed to the listener.
     */
    private ArrayList<PhotoInfo> selectedPhotos;
    /**
     * Single-mode selection, compared only by path; it is null when nothing is chosen.
     */
    private PhotoInfo selectedPhoto;

    /**
     * 已经选中的照片列表
     */
    public void setSelectedPhotos(ArrayList<PhotoInfo> photos) {
        this.selectedPhotos = photos;
    }

    /**
     * 单图模式还是多图模式
     */
    public void setMultiSelectMode(boolean mode) {
        this.multiSelectMode = mode;
    }

    /**
     * 最多可选择多少照片
     */
    public void setMaxSelectCount(int maxSelect) {
        this.maxSelectCount = maxSelect;
    }

    public void setPhotos(ArrayList<PhotoInfo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The view type ordinals come from getItemViewType, where only position 0 yields the
        // camera type, so every other position inflates a photo cell.
        if (viewType == ITEM_TYPE.ITEM_TYPE_IMAGE.ordinal()) {
            View contentView = inflater.inflate(R.layout.image_gallery_view, parent, false);
            holder = new ImageViewHolder(contentView);
        } else {
            View cameraView = inflater.inflate(R.layout.image_camera_view, parent, false);
            holder = new CameraViewHolder(cameraView);
        }

        return holder;
    }

    @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Photo cells sit one slot after their list index because the camera tile takes position
        // 0, so position 5 binds photos.get(4). The camera tile needs no data.
        if (holder instanceof ImageViewHolder) {
            ((ImageViewHolder) holder).bind(photos.get(position - 1));
        } else if (holder instanceof CameraViewHolder) {

        }
    }

    @Override public int getItemViewType(int position) {
        if (position == 0) {
            return ITEM_TYPE.ITEM_TYPE_CAMERA.ordinal();
        } else {
            return ITEM_TYPE.ITEM_TYPE_IMAGE.ordinal();
        }
    }

    /**
     * One extra cell for the camera tile. With null or empty photos only the camera tile shows, so
     * bind never reads the list.
     */
    @Override public int getItemCount() {
        if (photos != null && photos.size() > 0) {
            return photos.size() + 1;
        }
        return 1;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public RelativeLayout container;
        public ImageView photo;
        public ImageView status;

        public ImageViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.container);
            photo = (ImageView) itemView.findViewById(R.id.photo);
            status = (ImageView) itemView.findViewById(R.id.status);
            // Forces the cell and the photo into a square of itemSize, so each grid cell has the
            // same size whatever the layout file says.
            container.getLayoutParams().height = itemSize;
            container.getLayoutParams().width = itemSize;
            photo.getLayoutParams().height = itemSize;
            photo.getLayoutParams().width = itemSize;
            container.requestLayout();
            photo.requestLayout();

            status.setOnClickListener(this);
            photo.setOnClickListener(this);
        }

        public void bind(PhotoInfo entity) {
            GlideApp.with(photo)
                    .asBitmap()
                    .centerCrop()
                    .load(entity.uri)
                    .into(photo);

            // Starts from the entry's own flag. Multi mode may then turn it on from selectedPhotos
            // but never off, while single mode only sets the icon.
            status.setSelected(entity.status);


            // In multi mode a photo counts as selected when its flag is set or its uri string
            // matches the uri string of any entry in selectedPhotos.
            if (multiSelectMode) {
                if (selectedPhotos != null && selectedPhotos.size() > 0) {
                    for (int i = 0; i < selectedPhotos.size(); i++) {
                        PhotoInfo tmp = selectedPhotos.get(i);
                        if (entity.uri.toString().equals(tmp.uri.toString())) {
                            status.setSelected(true);
                            break;
                        }
                    }
                }

                // The badge is chosen by the photo's index in selectedPhotos plus selectionOffset,
                // so with an offset of 2 the first photo picked here shows icon_select_3.
                if (status.isSelected() && selectedPhotos != null && selectedPhotos.size() > 0) {
                    for (int i = 0; i < selectedPhotos.size(); i++) {
                        PhotoInfo tmp = selectedPhotos.get(i);
                        if (entity.uri.toString().equals(tmp.uri.toString())) {
                            status.setImageResource(selectIcons[i + selectionOffset]);
                            break;
                        }
                    }
                } else {
                    status.setImageResource(R.drawable.icon_un_select);
                }
            } else {
                if (selectedPhoto != null) {
                    // Rewrites the flag so only the photo with the selected path stays marked,
                    // which clears stale flags as cells are rebound.
                    if (selectedPhoto.path.equals(entity.path)) {
                        status.setImageResource(selectIcons[0]);
                        entity.status = true;
                    } else {
                        status.setImageResource(R.drawable.icon_un_select);
                        entity.status = false;
                    }
                } else {
                    //单图模式且尚未选中图片时，按图片自身状态显示
                    if (entity.status) {
                        status.setImageResource(selectIcons[0]);
                    } else {
                        status.setImageResource(R.drawable.icon_un_select);
                    }
                }
            }

            // Keeps the bound entity on the view so the click handler and both toggles read the
            // photo without looking up a position.
            photo.setTag(R.id.glide_image_tag, entity);

        }

        @Override public void onClick(View v) {
            switch (v.getId()) {
                case R.id.status:
                    if (multiSelectMode) {
                        toggleMultiSelection();
                    } else {
                        toggleSingleSelection();
                    }
                    // Read after the toggle, so the event reports the new state. When the
                    // multi-mode limit stops the toggle, the state is unchanged.
                    PhotoInfo tag = (PhotoInfo) photo.getTag(R.id.glide_image_tag);
                    if (tag.status) {
                        MobclickAgent.onEvent(context, "pic_select_pic_select_click");
                    } else {
                        MobclickAgent.onEvent(context, "pic_select_pic_cancel_click");
                    }
                    break;
                // The adapter position minus one gives the index in photos, matching the camera
                // offset used in bind.
                case R.id.photo:

                    ((GalleryActivity)context).showBigGallery(photos, selectedPhotos,getAdapterPosition() -1);
                    break;
                default:
                    break;
            }
        }

        /**
         * Marks the tapped photo, clears the previous selection by path and makes the tapped photo
         * the new selection. If the previous selection has the tapped photo's path, the loop
         * clears the flag on the first list entry with that path. When that entry is the tapped
         * one, its flag goes back to false, so a second tap deselects it and selectedPhoto ends as
         * null.
         */
        private void toggleSingleSelection() {
            PhotoInfo tag = (PhotoInfo) photo.getTag(R.id.glide_image_tag);
            tag.status = true;

            if (selectedPhoto != null) {
                for (PhotoInfo p : photos) {
                    if (p.path.equals(selectedPhoto.path)) {
                        p.status = false;
                        selectedPhoto = null;
                        // A full redraw is needed because the previously selected cell may be
                        // anywhere in the grid.
                        ImageGalleryAdapter.this.notifyDataSetChanged();
                        break;
                    }
                }
            }

            status.setSelected(tag.status);

            if (status.isSelected()) {
                status.setImageResource(selectIcons[0]);
            } else {
                status.setImageResource(R.drawable.icon_un_select);
            }

            if (tag.status) {
                selectedPhoto = tag;
            } else {
                selectedPhoto = null;
            }

            // The listener receives null when the tap deselected the photo.
            if (selectListener != null) {
                selectListener.onSinglePhotoSelected(selectedPhoto);
            }
        }

        /**
         * Adds or removes the tapped photo in selectedPhotos. Membership uses List.contains and
         * therefore PhotoInfo.equals, while the flag sync in photos matches by path.
         */
        private void toggleMultiSelection() {
            PhotoInfo tag = (PhotoInfo) photo.getTag(R.id.glide_image_tag);

            if (selectedPhotos == null) {
                selectedPhotos = new ArrayList<PhotoInfo>();
            }

            // The capacity left is maxSelectCount minus selectionOffset: with a limit of 9 and an
            // offset of 3, at most 6 photos can be picked here. A full list still lets an already
            // selected photo be removed.
            if (selectedPhotos.size() >= (maxSelectCount - selectionOffset) || selectedPhotos.contains(tag)) {
                if (selectedPhotos.contains(tag)) {
                    selectedPhotos.remove(tag);
                    for (PhotoInfo p : photos) {
                        if (p.path.equals(tag.path)) {
                            p.status = false;
                            break;
                        }
                    }

                } else {

                    // Over the limit, the toast names maxSelectCount and nothing changes, so there
                    // is no redraw and no listener call.
                    ToastUtil.show(context,"最多添加"+ maxSelectCount + "张图片哦");
                    return;
                }
            } else {
                selectedPhotos.add(tag);

                for (PhotoInfo p : photos) {
                    if (p.path.equals(tag.path)) {
                        p.status = true;
                        break;
                    }
                }
            }

            // Redraws every cell because removing a photo renumbers the badges of all photos
            // picked after it.
            ImageGalleryAdapter.this.notifyDataSetChanged();
            if (selectListener != null) {
                selectListener.onPhotosChanged(selectedPhotos);
            }
        }

        /**
         * Badges in selection order. Multi mode indexes this array with the order plus
         * selectionOffset, and single mode always uses the first entry.
         */
        private final int[] selectIcons = {R.drawable.icon_select_1, R.drawable.icon_select_2,
                R.drawable.icon_select_3, R.drawable.icon_select_4,
                R.drawable.icon_select_5, R.drawable.icon_select_6,
                R.drawable.icon_select_7, R.drawable.icon_select_8,
                R.drawable.icon_select_9, R.drawable.icon_select_10
        };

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

            // Only the container listens, so a tap anywhere on the tile asks GalleryActivity to
            // open the camera.
            container.setOnClickListener(this);
        }

        @Override public void onClick(View v) {
            switch (v.getId()) {
                case R.id.container:
                    ((GalleryActivity)context).openCamera();
                    break;
            }
        }
    }

    /**
     * The ordinals serve as view type ids on both sides, in onCreateViewHolder and
     * getItemViewType.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_IMAGE, ITEM_TYPE_CAMERA
    }

    /**
     * Optional; each callback site checks it for null.
     */
    private SelectListener selectListener;

    /**
     * 照片被选中或者取消选中的事件
     */
    public interface SelectListener {
        /** 多图模式，选中的图片列表发生变化 **/
        void onPhotosChanged(ArrayList<PhotoInfo> photos);
        /** 单图模式，选中的图片发生了变化 **/
        void onSinglePhotoSelected(PhotoInfo photo);
    }

    public void setSelectListener(SelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Upper bound on the selection, also shown in the limit toast.
     */
    private int maxSelectCount;
    /**
     * Subtracted from maxSelectCount to get the capacity and added to each badge index, so badge
     * numbers continue from it.
     */
    private int selectionOffset;


    public void setSelectionOffset(int offset){
        this.selectionOffset = offset;
    }
}

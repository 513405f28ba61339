/*
 * Shows local photos for picking, in single or multi mode, and reports changes through
 * PhotoSelectListener. Each row stores its PhotoInfo as a tag on the image view, and taps read it
 * back to toggle the photo's status flag, which is matched across the list by path. Multi mode
 * keeps an ordered selectedList and draws a numbered badge for each pick, shifted by selectOffset,
 * which also lowers how many photos can still be picked. Single mode tracks selectedPhoto and uses
 * the first badge. Each tap also sends an analytics event for select or cancel.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralrorex.model.distinct.PhotoInfo;
import com.evrovan.groupwenwen.GlideApp;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 说明：本地图片选择适配器
 */
public class PhotoSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Created once from the constructor's context and reused for every row.
     */
    private final LayoutInflater inflater;
    //是否多选
    private boolean multiSelect;
    //最大选择个数
    private int maxPhotos;
    //已选择图片列表
    private ArrayList<PhotoInfo> selectedList;
    //上下文
    private Context context;
    //设置选择偏移量
    private int selectOffset;
    // <editor-fold defaultstate="collapsed" desc="图片列表及监听器">
    //照片列表
    private ArrayList<PhotoInfo> photos;
    //单选时选中的照片
    private PhotoInfo selectedPhoto;
    //选择监听器
    private PhotoSelectListener listener;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="构造函数">
    public PhotoSelectAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="设置属性">
    public void setMaxPhotos(int maxPhotos) {
        // Total limit including the offset: picks allowed in toggleMulti are maxPhotos minus
        // selectOffset.
        this.maxPhotos = maxPhotos;
    }

    /**
     * The number of photos already chosen elsewhere. It shifts badge numbers and lowers the number
     * of new picks allowed.
     */
    public void setSelectOffset(int selectOffset) {
        this.selectOffset = selectOffset;
    }

    /**
     * Keeps the caller's list reference, and toggleMulti adds to and removes from this same list,
     * so the caller sees every change.
     */
    public void setSelectedList(ArrayList<PhotoInfo> selectedList) {
        this.selectedList = selectedList;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * Returns the live list, whose status flags change as the user taps.
     */
    public ArrayList<PhotoInfo> getPhotos() {
        return photos;
    }

    /**
     * Stores the reference only, with no redraw; the caller must call notifyDataSetChanged.
     */
    public void setPhotos(ArrayList<PhotoInfo> photos) {
        this.photos = photos;
    }
    // </editor-fold>

    //PhotoSelectAdapter.PhotoViewHolder创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * 将View与ViewHolder进行绑定
     */
    public PhotoViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.publish_image_item_view, parent, false);
        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PhotoViewHolder) {
            ((PhotoViewHolder) holder).bind(photos.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return photos == null ? 0 : photos.size() <= 0 ? 0 : photos.size();
    }

    public void setOnPhotoSelectListener(PhotoSelectListener listener) {
        this.listener = listener;
    }

    // <editor-fold defaultstate="collapsed" desc="Model">

    /**
     * 类描述：图片选择模型
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView photoView;
        public ImageView statusView;
        /**
         * Badges for pick order. An index from i plus selectOffset stays within these ten only
         * while that sum is below 10.
         */
        public final int[] selectIcons = {R.drawable.icon_select_1,
                R.drawable.icon_select_2,
                R.drawable.icon_select_3,
                R.drawable.icon_select_4,
                R.drawable.icon_select_5,
                R.drawable.icon_select_6,
                R.drawable.icon_select_7,
                R.drawable.icon_select_8,
                R.drawable.icon_select_9,
                R.drawable.icon_select_10};

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.photo);
            statusView = (ImageView) itemView.findViewById(R.id.status);
            statusView.setOnClickListener(this);
        }

        public void bind(PhotoInfo photo) {
            // Glide loads the photo's uri as a bitmap into this row's image view.
            GlideApp.with(photoView).
                    asBitmap().
                    load(photo.uri).
                    into(photoView);
            statusView.setSelected(photo.status);
            // A photo counts as selected in multi mode if its status flag is set or its uri string
            // matches an entry in selectedList, so a preselected list marks rows without setting
            // their flags.
            if (multiSelect) {
                if (selectedList != null && selectedList.size() > 0) {
                    for (int i = 0; i < selectedList.size(); i++) {
                        PhotoInfo data = selectedList.get(i);
                        if (photo.uri.toString().equals(data.uri.toString())) {
                            statusView.setSelected(true);
                            break;
                        }
                    }
                }
                // The badge is the photo's index in selectedList plus selectOffset. Example:
                // offset 2 and index 0 gives selectIcons[2], the third badge. A row selected only
                // by its flag, with no match in the list, gets no badge from this loop.
                if (statusView.isSelected() && selectedList != null && selectedList.size() > 0) {
                    for (int i = 0; i < selectedList.size(); i++) {
                        PhotoInfo data = selectedList.get(i);
                        if (photo.uri.toString().equals(data.uri.toString())) {
                            statusView.setImageResource(selectIcons[i + selectOffset]);
                            break;
                        }
                    }
                } else {
                    statusView.setImageResource(R.drawable.icon_un_select);
                }
            } else {
                // Once a single pick exists, it overrides each row's flag: the matching path gets
                // the first badge and status true, and every other row is reset to false.
                if (selectedPhoto != null) {
                    if (selectedPhoto.path.equals(photo.path)) {
                        statusView.setImageResource(selectIcons[0]);
                        photo.status = true;
                    } else {
                        statusView.setImageResource(R.drawable.icon_un_select);
                        photo.status = false;
                    }
                } else {
                    if (photo.status) {
                        statusView.setImageResource(selectIcons[0]);
                    } else {
                        statusView.setImageResource(R.drawable.icon_un_select);
                    }
                }
            }
            // Saves the bound photo for the click handlers, so a recycled holder always acts on
            // its current item.
            photoView.setTag(R.id.publish_photo_tag, photo);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The analytics event is chosen after the toggle, so it records the photo's new
                // status.
                case R.id.status:
                    if (multiSelect) {
                        toggleMulti();
                    } else {
                        selectSingle();
                    }
                    //友盟打点
                    if (((PhotoInfo) photoView.getTag(R.id.publish_photo_tag)).status) {
                        MobclickAgent.onEvent(context, "pic_select_pic_select_click");
                    } else {
                        MobclickAgent.onEvent(context, "pic_select_pic_cancel_click");
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * 单选图片
         */
        private void selectSingle() {
            // The tapped photo is always marked selected. An earlier pick is found by path, its
            // flag is cleared and selectedPhoto is set to null before the full redraw, so bind
            // does not treat the old photo as selected.
            PhotoInfo selected = (PhotoInfo) photoView.getTag(R.id.publish_photo_tag);
            selected.status = true;
            if (selectedPhoto != null) {
                for (PhotoInfo photo : photos) {
                    if (photo.path.equals(selectedPhoto.path)) {
                        photo.status = false;
                        selectedPhoto = null;
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
            // Updates this row's state and badge at once, since the full redraw only happens when
            // an earlier pick existed.
            statusView.setSelected(selected.status);
            if (statusView.isSelected()) {
                statusView.setImageResource(selectIcons[0]);
            } else {
                statusView.setImageResource(R.drawable.icon_un_select);
            }
            if (selected.status) {
                selectedPhoto = selected;
            } else {
                selectedPhoto = null;
            }
            // The listener receives the new selectedPhoto, or null if nothing is selected.
            if (listener != null) {
                listener.onPhotoSelected(selectedPhoto);
            }
        }

        /**
         * 多选图片
         */
        private void toggleMulti() {
            // Adds the photo while selectedList holds fewer than maxPhotos minus selectOffset
            // entries. Example: max 9 and offset 2 allows 7 picks. An already-listed photo is
            // removed instead, and any other tap shows a toast.
            PhotoInfo selected = (PhotoInfo) photoView.getTag(R.id.publish_photo_tag);
            if (selectedList == null) {
                selectedList = new ArrayList<PhotoInfo>();
            }
            // contains relies on PhotoInfo's equals, while the status flag is matched by path.
            if (selectedList.size() < (maxPhotos - selectOffset) && !selectedList.contains(selected)) {
                selectedList.add(selected);
                for (PhotoInfo photo : photos) {
                    if (photo.path.equals(selected.path)) {
                        photo.status = true;
                        break;
                    }
                }
            } else {
                if (selectedList.contains(selected)) {
                    selectedList.remove(selected);
                    for (PhotoInfo photo : photos) {
                        if (photo.path.equals(selected.path)) {
                            photo.status = false;
                            break;
                        }
                    }
                } else {
                    // The toast shows the full maxPhotos, not the remaining count, and the early
                    // return skips the redraw and the listener.
                    ToastUtil.show(context, "最多添加" + maxPhotos + "张图片哦");
                    return;
                }
            }
            // A full redraw is needed because badge numbers of later picks shift when one is added
            // or removed.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onSelectedListChanged(selectedList);
            }
        }
    }
    // </editor-fold>

    /**
     * 照片选择监听器
     */
    public interface PhotoSelectListener {
        void onPhotoSelected(PhotoInfo photo);

        void onSelectedListChanged(ArrayList<PhotoInfo> selectedList);
    }
}

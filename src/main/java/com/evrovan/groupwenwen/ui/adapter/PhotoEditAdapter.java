/*
 * Shows a grid of photos, each with a status toggle, and reports picks through PhotoEditListener
 * in either single or multi mode. bind stores each PhotoInfo as a tag on its image view, and the
 * click handlers read it back from there. Selection state lives in each photo's status flag,
 * matched across the list by path, plus selectedPhoto for single mode or selectedList for multi
 * mode. Multi mode is capped at five photos. setMultiSelect and setPhotos should be called before
 * the list is shown, because setPhotos does not redraw the grid.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralrorex.image.ImageLoader;
import com.ralrorex.model.distinct.PhotoInfo;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：本地图片选择适配器
 */
public class PhotoEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Created once from the constructor's context and reused for every row.
     */
    private final LayoutInflater inflater;
    //最大选择个数
    private static final int maxPhotos = 5;
    //是否多选
    private boolean multiSelect;
    //已选择图片列表
    private ArrayList<PhotoInfo> selectedList;
    //上下文
    private Context context;
    // <editor-fold defaultstate="collapsed" desc="图片列表及监听器">
    //照片列表
    private List<PhotoInfo> photos;
    //单选时选中的照片
    private PhotoInfo selectedPhoto;
    //选择监听器
    private PhotoEditListener listener;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="构造函数">
    public PhotoEditAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="设置属性">
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * Stores the reference only and does not call notifyDataSetChanged, so the caller must refresh
     * after replacing the list.
     */
    public void setPhotos(List<PhotoInfo> photos) {
        this.photos = photos;
    }
    // </editor-fold>

    //PhotoEditAdapter.PhotoEditViewHolder创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * 将View与ViewHolder进行绑定
     */
    public PhotoEditAdapter.PhotoEditViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.publish_edit_item_view, parent, false);
        return new PhotoEditAdapter.PhotoEditViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PhotoEditAdapter.PhotoEditViewHolder) {
            ((PhotoEditAdapter.PhotoEditViewHolder) holder).bind(photos.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return photos == null ? 0 : photos.size() <= 0 ? 0 : photos.size();
    }

    public void setOnPhotoSelectListener(PhotoEditListener listener) {
        this.listener = listener;
    }

    // <editor-fold defaultstate="collapsed" desc="Model">

    /**
     * 类描述：图片选择模型
     */
    public class PhotoEditViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView photoView;
        public ImageView statusView;

        public PhotoEditViewHolder(View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.photo);
            statusView = (ImageView) itemView.findViewById(R.id.status);
            statusView.setOnClickListener(this);
        }

        /**
         * The status view's selected state follows photo.status. The tag is the link that
         * selectSingle and toggleMulti use to find this row's photo.
         */
        public void bind(PhotoInfo photo) {
            ImageLoader.forView(photoView).loadUrl(photo.uri.toString());
            statusView.setSelected(photo.status);
            photoView.setTag(R.id.publish_photo_tag, photo);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.status:
                    // The mode is read at tap time, so switching modes affects the next tap
                    // without a rebind.
                    if (multiSelect) {
                        toggleMulti();
                    } else {
                        selectSingle();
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
            // A tap always marks the tapped photo selected. The earlier pick, found by path in the
            // photo list, is cleared and the whole grid is redrawn so its row loses its mark.
            PhotoInfo selected = (PhotoInfo) photoView.getTag(R.id.publish_photo_tag);
            selected.status = true;
            if (selectedPhoto != null) {
                for (PhotoInfo photo : photos) {
                    if (photo.path.equals(selectedPhoto.path)) {
                        photo.status = false;
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
            // Updates this row at once, without waiting for the full redraw.
            statusView.setSelected(selected.status);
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
            // The selected list is created on first use. A tap adds the photo while fewer than
            // five are picked, removes it if it is already in the list, and otherwise shows a
            // toast and changes nothing. Example: with five picked, tapping a sixth only shows the
            // toast.
            PhotoInfo selected = (PhotoInfo) photoView.getTag(R.id.publish_photo_tag);
            if (selectedList == null) {
                selectedList = new ArrayList<PhotoInfo>();
            }
            // contains relies on PhotoInfo's equals, while the status flag is matched by path.
            if (selectedList.size() < maxPhotos && !selectedList.contains(selected)) {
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
                    // Returns early, so neither a redraw nor a listener call follows a rejected
                    // tap.
                    ToastUtil.show(context, "最多发布" + maxPhotos + "张照片......", 0);
                    return;
                }
            }
            // A full redraw is needed because the status flags changed on list entries, not only
            // on this row.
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
    public interface PhotoEditListener {
        /**
         * Single mode calls onPhotoSelected; multi mode calls onSelectedListChanged with the live
         * selected list.
         */
        void onPhotoSelected(PhotoInfo photo);

        void onSelectedListChanged(ArrayList<PhotoInfo> selectedList);
    }
}

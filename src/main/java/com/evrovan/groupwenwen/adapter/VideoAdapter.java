/*
 * Feeds a RecyclerView grid of local videos in which position 0 is always a camera tile and every
 * later position shows one VideoInfo as a square thumbnail with its duration and a selection
 * toggle. Tapping the camera tile or a thumbnail hands off to the hosting GalleryActivity, so the
 * context passed in must be that activity. Selection lives in each VideoInfo's status flag and is
 * mirrored in selectedInfo in single mode or in selectedInfos in multi mode. Multi mode is capped
 * at maxCount minus preselectedCount. Each toggle refreshes the whole list and reports the result
 * through SelectListener.
 */
package com.evrovan.groupwenwen.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.activity.GalleryActivity;
import com.evrovan.groupwenwen.model.Video;
import com.evrovan.groupwenwen.model.VideoInfo;
import com.evrovan.groupwenwen.util.NumberFormatUtils;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.SogouDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private final LayoutInflater inflater;
    /**
     * Ordinals serve as view types, and onCreateViewHolder builds a camera tile for any type other
     * than the image ordinal.
     */
    public enum ITEM_TYPE {ITEM_TYPE_IMAGE, ITEM_TYPE_CAMERA};
    /**
     * Written into both width and height of each tile's layout params, so every cell is square.
     */
    private int itemSize;
    private ArrayList<VideoInfo> videoInfos;
    /**
     * The list given to setSelectedInfos is stored by reference, so toggleMultiSelection adds to
     * and removes from the caller's own list.
     */
    private ArrayList<VideoInfo> selectedInfos;
    /**
     * Current pick in single-select mode, or null when nothing is picked.
     */
    private VideoInfo selectedInfo;
    private SelectListener listener;
    private boolean multiSelect;
    private int maxCount;
    /**
     * Subtracted from maxCount when checking room for new picks; for example maxCount 9 and
     * preselectedCount 3 allow 6 picks here.
     */
    private int preselectedCount;

    public interface SelectListener {
        public void onItemSelected(VideoInfo info);
        public void onSelectionChanged(ArrayList<VideoInfo> infos);
    }

    public VideoAdapter(Context context, int itemSize) {
        this.context = context;
        this.itemSize = itemSize;
        inflater = LayoutInflater.from(this.context);
    }

    public void setSelectedInfos(ArrayList<VideoInfo> selectedInfos) {
        this.selectedInfos = selectedInfos;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setVideoInfos(ArrayList<VideoInfo> infos) {
        this.videoInfos = infos;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        if (viewType == ITEM_TYPE.ITEM_TYPE_IMAGE.ordinal()) {
            view = inflater.inflate(R.layout.video_gallery_view, parent, false);
            holder = new PhotoViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.video_camera_view, parent, false);
            holder = new CameraViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The camera tile takes position 0, so video rows are shifted by one: position 3 binds
        // videoInfos[2].
        if (holder instanceof PhotoViewHolder) {
            ((PhotoViewHolder) holder).bind(videoInfos.get(position - 1));
        } else if (holder instanceof CameraViewHolder) {

        }
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0 ? ITEM_TYPE.ITEM_TYPE_CAMERA : ITEM_TYPE.ITEM_TYPE_IMAGE).ordinal();
    }

    @Override
    public int getItemCount() {
        // A null or empty list still yields 1 so the camera tile shows; 5 videos yield 6 items.
        return (videoInfos == null || videoInfos.size() <= 0) ? 1 : videoInfos.size() + 1;
    }

    public void setOnSelectListener(SelectListener listener) {
        this.listener = listener;
    }

    public class CameraViewHolder extends RecyclerView.ViewHolder implements View
            .OnClickListener {
        public RelativeLayout container;
        public ImageView cameraIcon;

        public CameraViewHolder(View view) {
            super(view);
            container = (RelativeLayout) view.findViewById(R.id.container);
            cameraIcon = (ImageView) view.findViewById(R.id.camera);
            // The camera tile gets the same square size as the video tiles so the grid stays even.
            container.getLayoutParams().height = itemSize;
            container.getLayoutParams().width = itemSize;
            container.requestLayout();
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.container:
                    ((GalleryActivity) context).openRecordVideo();
                    break;

                default:
                    break;
            }
        }
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RelativeLayout container;
        public SogouDraweeView photo;
        public TextView duration;
        public ImageView status;

        public PhotoViewHolder(View view) {
            super(view);
            container = (RelativeLayout) view.findViewById(R.id.container);
            photo = (SogouDraweeView) view.findViewById(R.id.photo);
            duration = (TextView) view.findViewById(R.id.video_duration);
            status = (ImageView) view.findViewById(R.id.status);
            container.getLayoutParams().height = itemSize;
            container.getLayoutParams().width = itemSize;
            photo.getLayoutParams().height = itemSize;
            photo.getLayoutParams().width = itemSize;
            container.requestLayout();
            photo.requestLayout();
            status.setOnClickListener(this);
            photo.setOnClickListener(this);
        }

        public void bind(VideoInfo info) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + info.path))
                    .setResizeOptions(new ResizeOptions(210, 210))
                    .setAutoRotateEnabled(true)
                    .build();
            photo.setUri(request);
            status.setSelected(info.status);
            // The tag keeps the bound VideoInfo so the click handlers act on what is shown, even
            // after rows are recycled.
            photo.setTag(info);
            // Duration is divided by 1000 before formatting, the same scaling onClick applies to
            // the Video it builds.
            duration.setText(NumberFormatUtils.formatDuration(info.duration / 1000));
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.photo:
                    Video video = new Video();
                    video.setState(0);
                    // This uses the VideoInfo kept on the view at bind time, not the adapter
                    // position.
                    VideoInfo info = (VideoInfo) photo.getTag();
                    video.setVideoDuration(info.duration / 1000);
                    video.setVideoPic(info.path);
                    // The local path is used both as the preview picture and as the playback URL.
                    video.setVideoUrl(info.path);
                    ((GalleryActivity) context).showVideoDetail(video);
                    break;
                case R.id.status:
                    if (multiSelect) {
                        toggleMultiSelection();
                    } else {
                        toggleSingleSelection();
                    }
                    // Reads the status after the toggle, so the event logged matches the new
                    // state.
                    if (((VideoInfo) photo.getTag()).status) {
                        MobclickAgent.onEvent(context, "pic_select_pic_select_click");
                    } else {
                        MobclickAgent.onEvent(context, "pic_select_pic_cancel_click");
                    }
                default:
                    break;
            }
        }

        /**
         * Tapping the current pick again clears it: status is set true, then the loop finds the
         * same object by path and sets it false, so selectedInfo becomes null and the listener
         * gets null.
         */
        private void toggleSingleSelection() {
            VideoInfo info = (VideoInfo) photo.getTag();
            info.status = true;
            // The previous pick is found by path in videoInfos, and only the first match is
            // cleared.
            if (selectedInfo != null) {
                for (VideoInfo i : videoInfos) {
                    if (i.path.equals(selectedInfo.path)) {
                        i.status = false;
                        // A full refresh is needed so the previously picked tile, which may be
                        // another row, redraws as unselected.
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
            status.setSelected(info.status);
            if (info.status) {
                selectedInfo = (VideoInfo) info;
            } else {
                selectedInfo = null;
            }

            if (listener != null) {
                listener.onItemSelected(selectedInfo);
            }
        }

        private void toggleMultiSelection() {
            VideoInfo info = (VideoInfo) photo.getTag();
            if (selectedInfos == null) {
                selectedInfos = new ArrayList<>();
            }
            // The new item is added only while there is room and it is not already picked;
            // contains relies on VideoInfo equality.
            if (selectedInfos.size() < maxCount - preselectedCount &&//add the selection
                    !selectedInfos.contains(info)) {
                selectedInfos.add(info);

                // The status flag is set on the first list entry with the same path, which is what
                // later binds draw.
                for (VideoInfo i : videoInfos) {
                    if (i.path.equals(info.path)) {
                        i.status = true;
                        break;
                    }
                }
            } else {
                // Reaching this point with an unpicked item means the cap is full, so a toast is
                // shown and the selection and listener are left unchanged.
                if (!selectedInfos.contains(info)) {
                    ToastUtil.show(context, "最多发布" + maxCount + "张照片...");
                    return;
                }
                selectedInfos.remove(info);
                for (VideoInfo i : videoInfos) {
                    if (i.path.equals(info.path)) {
                        i.status = false;
                        break;
                    }
                }
            }
            // Every row is rebound, and the listener then gets the same list object this adapter
            // keeps changing.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onSelectionChanged(selectedInfos);
            }
        }
    }

    /**
     * Takes effect at the next multi-select toggle; it does not trim picks already made.
     */
    public void setPreselectedCount(int preselectedCount) {
        this.preselectedCount = preselectedCount;
    }
}

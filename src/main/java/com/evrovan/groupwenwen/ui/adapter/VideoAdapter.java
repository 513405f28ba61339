/*
 * Backs a grid for picking local videos. Position 0 is a camera tile that asks the hosting
 * GalleryActivity to start recording, and positions 1 to n show the entries of videoList shifted
 * by one. Each gallery tile keeps its VideoInfo as a view tag at bind time. Tapping the thumbnail
 * opens a detail view, and tapping the status icon selects the video. Selection is held twice: in
 * each VideoInfo.status flag, which drives the icon, and in selectedVideo or selectedVideos. Each
 * change is reported through OnVideoSelectListener.
 */
package com.evrovan.groupwenwen.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.Video;
import com.ralrorex.model.distinct.VideoInfo;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.GalleryActivity;
import com.evrovan.groupwenwen.util.FormatUtils;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Single-select mode calls onVideoSelected, and multi-select mode passes the same
     * selectedVideos list the adapter edits in place.
     */
    public interface OnVideoSelectListener {
        void onVideoSelected(VideoInfo videoInfo);
        void onVideosSelected(ArrayList<VideoInfo> videoInfos);
    }
    private final LayoutInflater inflater;
    private Context context;
    /**
     * Applied as both width and height of each tile, so every tile is square.
     */
    private int itemSize;
    /**
     * The ordinals are the view type ints: ITEM_TYPE_IMAGE is 0 and ITEM_TYPE_CAMERA is 1.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_IMAGE,
        ITEM_TYPE_CAMERA
    }
    private ArrayList<VideoInfo> videoList;
    /**
     * Holds a reference to the caller's list, so adds and removes made here are visible to the
     * caller. It is created on first use if still null.
     */
    private ArrayList<VideoInfo> selectedVideos;
    private VideoInfo selectedVideo;
    private OnVideoSelectListener listener;
    private boolean multiSelect;
    /**
     * Together with maxSelectCount this caps multi-select picks at maxSelectCount -
     * publishedCount; for example, 9 and 3 allow 6 new picks.
     */
    private int publishedCount;
    private int maxSelectCount;

    public VideoAdapter(Context context,int itemSize) {
        this.context = context;
        this.itemSize = itemSize;
        inflater = LayoutInflater.from(this.context);
    }

    public void setSelectedVideos(ArrayList<VideoInfo> selectedVideos) {
        this.selectedVideos = selectedVideos;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    /**
     * A null or empty list leaves only the camera tile.
     */
    public void setVideoList(ArrayList<VideoInfo> videoList) {
        this.videoList = videoList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        if (viewType == ITEM_TYPE.ITEM_TYPE_IMAGE.ordinal()) {
            view = inflater.inflate(R.layout.video_gallery_view,parent,false);
            holder = new GalleryViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.video_camera_view,parent,false);
            holder = new CameraViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GalleryViewHolder) {
            GalleryViewHolder galleryViewHolder = (GalleryViewHolder) holder;
            // Position 0 is the camera entry, so videos are shifted by one.
            VideoInfo videoInfo = videoList.get(position - 1);
            galleryViewHolder.bind(videoInfo);
        } else if (holder instanceof CameraViewHolder){

        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? ITEM_TYPE.ITEM_TYPE_CAMERA.ordinal(): ITEM_TYPE.ITEM_TYPE_IMAGE.ordinal();
    }

    @Override
    public int getItemCount() {
        // The extra item is the camera tile; 5 videos give 6 items, and null or empty gives 1.
        return (videoList == null || videoList.size() <= 0) ? 1 : (videoList.size() + 1);
    }

    public class GalleryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public RelativeLayout container;
        public SoGoImageView photo;
        public TextView durationText;
        public ImageView statusView;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.container);
            photo = (SoGoImageView) itemView.findViewById(R.id.photo);
            durationText = (TextView) itemView.findViewById(R.id.video_duration);
            statusView = (ImageView) itemView.findViewById(R.id.status);
            // Layout params are resized in the holder, so every recycled tile keeps the same size
            // without rebinding.
            container.getLayoutParams().height = itemSize;
            container.getLayoutParams().width = itemSize;
            photo.getLayoutParams().height = itemSize;
            photo.getLayoutParams().width = itemSize;
            container.requestLayout();
            photo.requestLayout();
            statusView.setOnClickListener(this);
            photo.setOnClickListener(this);
        }

        public void bind(VideoInfo videoInfo) {
            photo.loadUri(Uri.parse("file://" + videoInfo.path));
            // The icon's selected state mirrors the status flag, so notifyDataSetChanged redraws
            // selections from the data.
            statusView.setSelected(videoInfo.status);
            photo.setTag(R.id.publish_photo_tag, videoInfo);
            // The duration is divided by 1000 before formatting; 65000 gives 65.
            durationText.setText(FormatUtils.formatDuration(videoInfo.duration / 1000));
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.photo:
                    Video video = new Video();
                    // The local file path serves as both picture and video URL of the detail item.
                    video.setState(0);
                    // This uses the VideoInfo kept on the view at bind time, not the adapter
                    // position.
                    VideoInfo videoInfo = (VideoInfo) photo.getTag(R.id.publish_photo_tag);
                    video.setVideoDuration(videoInfo.duration/1000);
                    video.setVideoPic(videoInfo.path);
                    video.setVideoUrl(videoInfo.path);
                    ((GalleryActivity)context).showVideoDetail(video);
                    break;
                case R.id.status:
                    if (multiSelect) {
                        toggleMultiSelect();
                    } else {
                        selectSingle();
                    }
                    // This reads the flag after the selection change, so the event logged matches
                    // the new state.
                    if (((VideoInfo)(photo.getTag(R.id.publish_photo_tag))).status) {
                        MobclickAgent.onEvent(context, "pic_select_pic_select_click");
                    }else {
                        MobclickAgent.onEvent(context, "pic_select_pic_cancel_click");
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Marks the tapped video selected and clears the flag on the first videoList entry whose
         * path matches the previous selection. If that entry is the same object just tapped, its
         * flag ends false, so the icon turns off and null is reported.
         */
        private void selectSingle(){
            VideoInfo videoInfo = (VideoInfo) photo.getTag(R.id.publish_photo_tag);
            videoInfo.status = true;
            if (selectedVideo != null) {
                for(VideoInfo video:videoList) {
                    if (video.path.equals(selectedVideo.path)) {
                        video.status = false;
                        // Redraws all tiles so the old selection's icon turns off.
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
            statusView.setSelected(videoInfo.status);
            if (videoInfo.status) {
                selectedVideo = videoInfo;
            } else {
                selectedVideo = null;
            }
            if (listener != null) {
                listener.onVideoSelected(selectedVideo);
            }
        }

        /**
         * Adds the video when there is room and it is not yet chosen, and removes it when it is
         * already chosen. Membership uses VideoInfo.equals, and the status flag is set on the
         * first videoList entry with the same path. With max 9, 3 published and 6 chosen, a new
         * video only shows the toast, and nothing is redrawn or reported.
         */
        private void toggleMultiSelect() {
            VideoInfo videoInfo = (VideoInfo) photo.getTag(R.id.publish_photo_tag);
            if (selectedVideos == null) {
                selectedVideos = new ArrayList<>();
            }
            if (selectedVideos.size() < maxSelectCount - publishedCount && !selectedVideos.contains(videoInfo)) {
                selectedVideos.add(videoInfo);
                for(VideoInfo photo:videoList) {
                    if (photo.path.equals(videoInfo.path)) {
                        photo.status = true;
                        break;
                    }
                }
            } else {
                if (!selectedVideos.contains(videoInfo)) {
                    // The message shows maxSelectCount, not the remaining number of picks.
                    ToastUtil.show(context,"最多发布" + maxSelectCount + "个视频");
                    return;
                }
                selectedVideos.remove(videoInfo);
                for(VideoInfo photo:videoList) {
                    if (photo.path.equals(videoInfo.path)) {
                        photo.status = false;
                        break;
                    }
                }
            }
            // Redraws all tiles, since the changed flag may belong to an entry other than the
            // tapped one.
            notifyDataSetChanged();
            if (listener != null){
                listener.onVideosSelected(selectedVideos);
            }
        }
    }

    /**
     * The fixed first tile, which only starts recording; it has no data to bind.
     */
    public class CameraViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RelativeLayout container;
        public ImageView cameraView;
        public CameraViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.container);
            cameraView = (ImageView) itemView.findViewById(R.id.camera);
            // Only the container is resized here, since the camera icon keeps its own layout size.
            container.getLayoutParams().height = itemSize;
            container.getLayoutParams().width = itemSize;
            container.requestLayout();
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.container:
                    ((GalleryActivity)context).startRecordVideo();
                    break;
                default:
                    break;
            }
        }
    }

    public void setListener(OnVideoSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Read at click time, so a change takes effect on the next multi-select tap without a redraw.
     */
    public void setPublishedCount(int publishedCount) {
        this.publishedCount = publishedCount;
    }
}

/*
 * Shows a video card. The constructor sizes the player container to a 16:9 box spanning the screen
 * width minus two margins, then builds a PlayerController over it. bindData picks the video URL,
 * with a cached URL taking precedence, records URL and thumbnail in VideoUrlCache, and passes
 * content, position and duration to the controller. Attach and detach events are forwarded to the
 * controller so playback can follow the card's visibility in the list.
 */
package com.evrovan.groupwenwen.ui.cardpart;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ralrorex.exoplayer.DeviceUtils;
import com.ralrorex.exoplayer.PlayerController;
import com.ralrorex.exoplayer.VideoUrlCache;
import com.ralrorex.model.distinct.NewVideo;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.model.layoutdata.CommonCardData;
import com.evrovan.groupwenwen.model.layoutdata.LayoutDataStatisticHelper;

public class VideoCardViewHolder extends CardPart {
    private PlayerController playerView = null;

    public VideoCardViewHolder(View itemView) {
        super(itemView);

        View playerContainerview = itemView.findViewById(R.id.player_view_container);
        ViewGroup.LayoutParams lparams = playerContainerview.getLayoutParams();
        int padding = itemView.getResources().getDimensionPixelSize(R.dimen.topic_margin_1);
        // Example: a 1080 px wide screen and a 30 px margin give width 1020 and height (int)(1020
        // / 16.0 * 9) = 573.
        int width = itemView.getResources().getDisplayMetrics().widthPixels - 2 * padding;
        int height = (int) (width / 16.0f * 9);
        // Layout params are written back only when the height actually differs, so a container
        // already at the right height is left alone.
        if (lparams.height != height) {
            lparams.height = height;
            playerContainerview.setLayoutParams(lparams);
        }

        playerView = new PlayerController(itemView.findViewById(R.id.player_view_container), height, false);
    }

    @Override
    public void bindData(Context context, CommonCardData data, int position) {
        // dataId is the key shared by VideoUrlCache and the player for this card and position.
        int dataId = DeviceUtils.computeCardId(context, data, position);
        String newUrl = VideoUrlCache.getVideoUrl(dataId);
        Log.d("VideoCardViewHolder", "bindData[" + position + "]: video newUrl:" + newUrl);

        String content = data.textContent;
        Log.d("VideoCardViewHolder", "bindData[" + position + "]: articleId:" + dataId + ", content:" + content);

        NewVideo videoData = data.video;
        // A cached URL overrides the one in the data, and setVideoUrl stores it on data.video
        // itself, so later reads of this data see it too.
        if (!TextUtils.isEmpty(newUrl)) {
            videoData.setVideoUrl(newUrl);
        }
        String videoSrcUrl = videoData.getVideoUrl();
        String thumbUrl = "";
        // The thumbnail URL stays an empty string when the video has no picture info.
        if (videoData.getYuntuVideoPic() != null) {
            thumbUrl = videoData.getYuntuVideoPic().getThumbnailUrl();
        }

        VideoUrlCache.putVideoInfo(dataId, videoSrcUrl, thumbUrl);

        // cache data urls
        DeviceUtils.cacheSrcUrl(data, videoSrcUrl);

        playerView.bindData(context, dataId, content, position, videoSrcUrl, thumbUrl, videoData.getVideoDuration());
        playerView.setStatsInfo(data.dataType, data.id, "0", LayoutDataStatisticHelper.getVideoAction(data));
        playerView.setNewArticle(data.articleInfo);
    }

    @Override
    public void onPartAttached(int position) {
        Log.d("VideoCardViewHolder", "onViewAttachedToWindow[" + position + "]: ...");
        playerView.onViewAttachedToWindow(position);
    }

    @Override
    public void onPartDetached(int position) {
        Log.d("VideoCardViewHolder", "onViewDetachedFromWindow[" + position + "]: ...");
        playerView.onViewDetachedFromWindow(position);
    }
}

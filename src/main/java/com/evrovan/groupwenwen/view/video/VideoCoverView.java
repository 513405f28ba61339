/*
 * Shows a video's cover thumbnail, duration label and play button at a fixed height-to-width
 * ratio, and opens the landscape player when play is enabled. setVideoCoverData fills the views
 * from a NewVideo and records the video URL and cover URL in VideoUrlCache, under a key made from
 * the object's hashCode. The same key is sent as the key_article_id extra when play is tapped. The
 * child views are found only in the three-argument constructor, which the other two constructors
 * delegate to, so every setter can rely on them.
 */
package com.evrovan.groupwenwen.view.video;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrorex.exoplayer.LandscapeVideoPlayActivity;
import com.ralrorex.exoplayer.VideoUrlCache;
import com.ralrorex.image.view.SoGoImageView;
import com.ralrorex.model.distinct.NewVideo;
import com.ralrorex.model.distinct.VideoFormData;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.util.FormatUtils;

public class VideoCoverView extends RelativeLayout {
    private Context context;
    private SoGoImageView coverImage;
    private ImageView playButton;
    private TextView durationText;
    /**
     * Height divided by width; the default of 0.5625 equals 9/16, which gives a 16:9 cover.
     */
    private float aspectRatio = 0.5625F;
    private String videoUrl;
    private String coverUrl;
    private int videoId;
    private boolean enablePlay = false;
    private NewVideo video;
    private VideoFormData formData = new VideoFormData();

    public VideoCoverView(Context context) {
        this(context, null);
    }

    public VideoCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Replaces the play button's background, not its image source.
     */
    public void setPlayButton(int resId) {
        playButton.setBackgroundResource(resId);
    }

    public void setFrom(VideoFormData formData) {
        this.formData = formData;
    }

    /**
     * Only true attaches a click listener. The intent carries videoId, which is 0 until
     * setVideoCoverData sets the hash, so that method must run first for the key to match the
     * cached entry.
     */
    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
        if (this.enablePlay) {
            playButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, LandscapeVideoPlayActivity.class);
                    intent.putExtra("key_article_id", videoId);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Takes effect on the next measure pass; this method does not request a layout itself.
     */
    public void setAspectRatio(float ratio) {
        this.aspectRatio = ratio;
    }

    public void setVideoPlayVisibilty(boolean enable) {
        if (enable) {
            playButton.setVisibility(VISIBLE);
        } else {
            playButton.setVisibility(GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height comes from the width spec alone and is forced EXACTLY, and the incoming
        // height spec is ignored. For a width of 1080 and a ratio of 0.5625, 607.5 plus 0.5
        // truncates to 608.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (width * this.aspectRatio + 0.5f);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setCoverWidth(int width, int height) {
        coverImage.setCornerRadius(width);
    }

    public VideoCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        View view = inflate(context, R.layout.layout_video_coverview, this);
        coverImage = (SoGoImageView) view.findViewById(R.id.video_cover);
        playButton = (ImageView) view.findViewById(R.id.video_play);
        durationText = (TextView) view.findViewById(R.id.video_duration);
    }


    public void setVideoCoverData(NewVideo data) {
        if (data != null) {
            this.video = data;
            setVisibility(VISIBLE);
            videoUrl = data.getVideoUrl();
            // The key is the hash of this NewVideo object; it is used both as the cache key and in
            // the play intent.
            videoId = data.hashCode();
            // The emptiness check is on getVideoPic, but the image comes from getYuntuVideoPic.
            // When the check fails, coverUrl is cleared, and that value is cached below.
            if (!TextUtils.isEmpty(data.getVideoPic())) {
                String thumbUrl = data.getYuntuVideoPic().getThumbnailUrl();
                coverImage.loadString(thumbUrl);
                this.coverUrl = thumbUrl;
            } else {
                this.coverUrl = null;
            }
            int duration = data.getVideoDuration();
            // A duration of 0 hides the label instead of showing a zero time.
            if (duration == 0) {
                durationText.setVisibility(GONE);
            } else {
                durationText.setVisibility(VISIBLE);
                durationText.setText(FormatUtils.formatDuration(duration));
            }
            // Runs for every non-null video, so a video without a cover still stores its URL, with
            // a null cover.
            VideoUrlCache.putVideoInfo(videoId, videoUrl, coverUrl);
        } else {
            // A null video hides the whole view, and the fields set from earlier data are kept.
            setVisibility(GONE);
        }
    }
}

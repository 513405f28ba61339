/*
 * Wraps an SGVideoView, its media controller, a cover image and a layer view, all inflated from
 * one layout. The cover shows before playback and after completion, and hides once playback
 * starts. As the SGVideoView callback, this view saves the position on pause, seeks back to it
 * when playback is restored, and resizes the video area when full screen is entered or left. The
 * controller's click behaviour depends on controllerMode, which initView reads once, so the mode
 * must be set before that call. Detaching from the window releases the player.
 */
package com.evrovan.groupwenwen.view.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralrorex.image.ImageLoader;
import com.ralrorex.model.distinct.Video;
import com.ralrorex.util.Logger;
import com.evrovan.groupwenwen.GlideApp;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.view.player.SGVideoMediaController;
import com.evrovan.groupwenwen.view.player.SGVideoView;

public class VideoView extends RelativeLayout implements SGVideoView.VideoViewCallback {

    private static final String TAG = VideoView.class.getSimpleName();

    SGVideoView videoView;
    SGVideoMediaController mediaController;

    View videoLayout;
    ImageView coverImage;

    private RelativeLayout rootLayout;

    /**
     * The height to return to when full screen ends; setVideoAreaSize also writes it.
     */
    private int videoAreaHeight;

    private boolean fullScreen;

    private Video videoData;

    private View layerView;

    /**
     * Milliseconds reported by the player at the last pause; onRestorePlayback uses it.
     */
    private int savedSeekPosition;

    /**
     * Mode 0 uses the default controller click handling. Mode 1 uses the variant registered with
     * an extra argument of 1, which does not call updatePausePlay. Only the (Context, int)
     * constructor sets this field.
     */
    int controllerMode = 0;

    public VideoView(Context context) {
        super(context);
        initView(context, null, -1);
    }

    public VideoView(Context context, int mode) {
        super(context);
        // Assigned before initView because initView chooses the click handler from this field; the
        // field initializer has already run by this point, so it does not overwrite the value.
        this.controllerMode = mode;
        initView(context, null, -1);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, -1);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    public boolean isPlaying() {
        if (videoView != null) {
            return videoView.isVideoPlaying();
        }
        return false;
    }

    public void pausePlayback() {
        // Does nothing when nothing is playing; otherwise the play button is shown again and the
        // controller's pause/play state is refreshed.
        if (videoView != null && videoView.isVideoPlaying()) {
            videoView.pause();
            mediaController.playButton.setVisibility(View.VISIBLE);
            mediaController.updatePausePlay();
        }
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {

        // The returned view is this RelativeLayout itself, because inflate attaches the layout to
        // it as root.
        rootLayout = (RelativeLayout) inflate(context, R.layout.layout_video_view, this);

        videoLayout = findViewById(R.id.video_layout);
        videoView = (SGVideoView) findViewById(R.id.videoView);
        mediaController = (SGVideoMediaController) findViewById(R.id.media_controller);
        layerView = findViewById(R.id.video_layer);

        videoView.setMediaController(mediaController);
        videoView.requestFocus();
        videoView.setVideoViewCallback(this);
        coverImage = (ImageView) findViewById(R.id.image);

        // The controller stays hidden until onRestorePlayback or the controller itself shows it.
        mediaController.hide();
        // On completion the cover is shown again; onPlayerStart hides it.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                coverImage.setVisibility(View.VISIBLE);
            }
        });

        // Both handlers first set the pressed image on the play button, then toggle between play
        // and pause according to the player's state and swap the button's visibility.
        if (controllerMode == 1) {
            mediaController.setOnControlClickListener(new OnControlClickListener() {
                @Override
                public void onControlClick() {
                    if (mediaController.playButton != null) {
                        mediaController.playButton.setImageResource(R.drawable.ic_play_video_press);
                    }
                    if (videoView.isVideoPlaying()) {
                        videoView.pause();
                        mediaController.playButton.setVisibility(View.VISIBLE);
                    } else {
                        videoView.startPlay();
                        mediaController.playButton.setVisibility(View.GONE);
                    }
                }
            }, 1);

        } else {
            mediaController.setOnControlClickListener(new OnControlClickListener() {
                @Override
                public void onControlClick() {
                    if (mediaController.playButton != null) {
                        mediaController.playButton.setImageResource(R.drawable.ic_play_video_press);
                    }
                    if (videoView.isVideoPlaying()) {
                        videoView.pause();
                        mediaController.updatePausePlay();
                        mediaController.playButton.setVisibility(View.VISIBLE);
                    } else {
                        videoView.startPlay();
                        mediaController.playButton.setVisibility(View.GONE);
                        mediaController.updatePausePlay();
                    }
                }
            });
        }

        videoView.setZOrderMediaOverlay(true);
    }

    public void setZOrderMediaOverlay(boolean z) {
        videoView.setZOrderMediaOverlay(z);
    }


    public void setVideoData(Video data) {
        this.videoData = data;
        videoView.setVideoPath(this.videoData.getVideoUrl());

        if (videoData != null) {
            String url = videoData.getVideoUrl();
            if (url.startsWith("http://") || url.startsWith("https://")) {
                ImageLoader.forView(coverImage).loadUrl(videoData.getVideoPic() + "/0");
            } else {
                GlideApp.with(coverImage)
                        .load(Uri.parse("file://" + url))
                        .into(coverImage);
            }

        }
    }

    public void startPlayback() {
        videoView.startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This is the same release(true) call that enterFullScreen makes.
        videoView.release(true);
    }

    @Override
    public void onFullscreenChanged(boolean isFullScreen) {
        fullScreen = isFullScreen;
        // Entering full screen stretches the video area to fill its parent. Leaving it gives back
        // the height it had before, kept in videoAreaHeight, and the scale type.
        if (isFullScreen) {
            ViewGroup.LayoutParams lp = videoLayout.getLayoutParams();
            // Saved here before being replaced, so entering full screen twice without leaving it
            // would save MATCH_PARENT; the two states must alternate.
            videoAreaHeight = lp.height;
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
            videoLayout.setLayoutParams(lp);
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        } else {
            ViewGroup.LayoutParams lp = videoLayout.getLayoutParams();
            lp.height = videoAreaHeight;
            videoLayout.setLayoutParams(lp);
            coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    @Override
    public void onPlayerPause(MediaPlayer mp) {
        // Saved so that onRestorePlayback can seek back to this position.
        savedSeekPosition = mp.getCurrentPosition();
        Logger.logDebug(TAG + " MediaPlayer onPause");
    }

    @Override
    public void onPlayerStart(MediaPlayer mp) {
        coverImage.setVisibility(View.GONE);
        Logger.logDebug(TAG + " MediaPlayer onStart");
    }

    @Override
    public void onBufferingStart(MediaPlayer mp) {
        Logger.logDebug(TAG + " MediaPlayer onBufferingStart");
    }

    @Override
    public void onBufferingEnd(MediaPlayer mp) {
        Logger.logDebug(TAG + " MediaPlayer onBufferingEnd");
    }

    @Override
    public void onBack() {
    }

    @Override
    public void onHideVideoLayer() {
        // The layer view is hidden only from this callback.
        layerView.setVisibility(View.GONE);
    }

    @Override
    public void onRestorePlayback(boolean show) {
        // When the video surface comes back, playback seeks to the saved position and the
        // controller is shown.
        if (show) {
            videoView.seekToPosition(savedSeekPosition);
            mediaController.show();
        }
    }

    private void setVideoAreaSize(int videoHeight) {
        // Posted so the width is read after the layout pass has sized videoLayout. A width of 1080
        // gives 607.5, truncated to 607, which makes a 16:9 area. The path is then set again from
        // videoData, which must be non-null by then.
        videoLayout.post(new Runnable() {
            @Override
            public void run() {

                int width = videoLayout.getWidth();
                videoAreaHeight = (int) (width * 9f / 16f);

                ViewGroup.LayoutParams lp = videoLayout.getLayoutParams();
                lp.width = LayoutParams.MATCH_PARENT;
                lp.height = videoAreaHeight;
                videoLayout.setLayoutParams(lp);
                videoView.setVideoPath(videoData.getVideoUrl());
                videoView.requestFocus();
            }
        });


    }

    public void enterFullScreen() {
        // Releases the player exactly as onDetachedFromWindow does; the layout changes for full
        // screen arrive through onFullscreenChanged.
        videoView.release(true);
    }

    /**
     * The click callback for the controller's play control; initView registers one of two
     * implementations, chosen by controllerMode.
     */
    public interface OnControlClickListener {
        void onControlClick();
    }

}

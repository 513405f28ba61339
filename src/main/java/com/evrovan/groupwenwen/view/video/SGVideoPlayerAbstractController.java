package com.evrovan.groupwenwen.view.video;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 视频播放器的控制器基类：盖在SGVideoPlayerImpl的画面上，随播放状态和全屏状态更新界面。
 * The player adds it over its video, passes itself with setVideoPlayer, and reports every state
 * (-1 error ... 7 completed) and screen mode (10 normal, 11 full screen) change.
 */
public abstract class SGVideoPlayerAbstractController extends FrameLayout {
    protected VideoPlayer videoPlayer;

    public SGVideoPlayerAbstractController(Context context) {
        super(context);
    }

    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    /**
     * Cover image url shown before playback.
     */
    public abstract void setCoverImage(String url);

    /**
     * Video length in seconds.
     */
    public abstract void setLength(long length);

    protected abstract void onPlayStateChanged(int playState);

    protected abstract void onPlayModeChanged(int playMode);

    /**
     * Back to the look before playback (cover shown, progress cleared).
     */
    protected abstract void reset();
}

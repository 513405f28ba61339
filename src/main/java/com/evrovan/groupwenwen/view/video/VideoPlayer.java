package com.evrovan.groupwenwen.view.video;

/**
 * 视频播放器接口：控制器通过它控制播放并读取播放状态。
 */
public interface VideoPlayer {

    void start();

    void pause();

    void reset();

    /**
     * Position in ms.
     */
    void seekTo(long time);

    void setVolume(int volume);

    void enterFullScreen();

    void release();

    boolean isLive();

    boolean isPlaying();

    boolean isFullScreen();

    boolean isMuted();

    boolean isInitialized();

    boolean isBuffering();

    boolean isError();

    boolean isPaused();

    boolean isPrepared();

    boolean canPause();

    boolean canSeek();

    boolean isLooping();

    int getMaxVolume();

    int getVolume();

    long getDuration();

    long getCurrentPosition();

    int getBufferPercentage();
}

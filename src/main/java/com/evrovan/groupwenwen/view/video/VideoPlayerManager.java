package com.evrovan.groupwenwen.view.video;

/**
 * 同一时间只允许一个播放器播放：切换到新的播放器时先释放之前的那个
 */
public class VideoPlayerManager {
    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();

    private SGVideoPlayerImpl currentPlayer;

    private VideoPlayerManager() {
    }

    public static VideoPlayerManager getInstance() {
        return INSTANCE;
    }

    public void setCurrentPlayer(SGVideoPlayerImpl player) {
        if (currentPlayer != player) {
            if (currentPlayer != null) {
                currentPlayer.release();
            }
            currentPlayer = player;
        }
    }
}

package com.ralrorex.exoplayer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

/**
 * 横屏全屏播放
 * <p>
 * Plays the video whose id VideoCoverView passes as "key_article_id", with the url VideoUrlCache
 * holds for that id, through the shared PlayerManager from the saved position. Without a url it
 * closes at once. The position is saved when the screen is left, the player is let go when it
 * closes, and it closes when the video ends or fails.
 */
public class LandscapeVideoPlayActivity extends Activity implements PlayerManager.PlayerHolder {

    private SimpleExoPlayerView playerView;
    private PlayerManager playerManager;
    private String videoUrl;
    private int videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        playerView = new SimpleExoPlayerView(this);
        playerView.setBackgroundColor(Color.BLACK);
        setContentView(playerView);

        videoId = getIntent().getIntExtra("key_article_id", 0);
        videoUrl = VideoUrlCache.getVideoUrl(videoId);
        if (TextUtils.isEmpty(videoUrl)) {
            finish();
            return;
        }
        playerManager = PlayerManager.getInstance();
        playerManager.attachPlayer(this, this, videoId, playerView, videoUrl, eventListener, null, true);
        playerManager.startColdPlay(this, playerView, this, eventListener, playerManager.getPlayPosition(videoUrl));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playerManager != null) {
            playerManager.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerManager != null) {
            playerManager.savePosition();
            playerManager.onPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerManager != null) {
            playerManager.removeListener(eventListener);
            // Stops the shared player and lets go of it if this screen still holds it.
            playerManager.detachPlayer(videoId, this, videoUrl);
        }
    }

    /**
     * Another holder took the player.
     */
    @Override
    public void detach() {
        playerView.setPlayer(null);
    }

    @Override
    public boolean isPlayingHolder() {
        return playerManager != null && playerManager.isPlayingUrl(videoUrl);
    }

    /**
     * Nothing to preload: this screen plays as soon as it opens.
     */
    @Override
    public void preload() {
    }

    private Player.EventListener eventListener = new Player.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (playbackState == Player.STATE_ENDED) {
                playerManager.onPlayFinished();
                finish();
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Toast.makeText(LandscapeVideoPlayActivity.this, "播放失败", Toast.LENGTH_SHORT).show();
            finish();
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onSeekProcessed() {
        }
    };
}

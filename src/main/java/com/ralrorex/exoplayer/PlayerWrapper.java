/*
 * Wraps one SimpleExoPlayer at a time and keeps its own play state (playState) on top of
 * ExoPlayer's playback state. setUp creates a fresh ExoPlayer, binds it to a SimpleExoPlayerView
 * and prepares the media on a background thread. play and transformIn move it onto a view and
 * start it, pause and resumeAfterPause toggle playWhenReady, and stop and release end it. Media is
 * read through an LRU disk cache in the external cache directory, falling back to uncached reading
 * when the cache cannot be created. The shared instance belongs to whichever PlayerManager last
 * called getInstance.
 */
package com.ralrorex.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSinkFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.SGApplication;

import java.io.File;

/**
 * 播放器类, 封装 ExoPlayer
 */

public final class PlayerWrapper {

    /**
     * Created with no manager; getInstance assigns one before it is used.
     */
    private static PlayerWrapper instance = new PlayerWrapper(null);

    private Context context;
    private String videoUrl;

    private PlayerManager playerManager = null;

    // 播放器中央处理器
    private SimpleExoPlayer exoPlayer;

    private Player.EventListener eventListener;

    private SimpleExoPlayer.VideoListener videoListener;

    private SimpleExoPlayerView playerView;

    private static final int STATE_NOT_PLAY = -1;

    private static final int STATE_IDLE = 0;

    private static final int STATE_PLAYING = 2;

    /**
     * Package-visible because PlayerManager.isPaused compares against it; the other states are
     * private.
     */
    static final int STATE_PAUSE = 3;

    private static final int STATE_STOP = 4;

    private static final int STATE_COMPLETED = 5;

    private static final int STATE_RELEASED = 6;

    /**
     * Starts at STATE_NOT_PLAY. isPlaying, isPaused, isStopped and isReleased read only this
     * field, not ExoPlayer's state.
     */
    private int playState = STATE_NOT_PLAY;

    /**
     * Set when playback completes; the next play with position 0 then seeks back to the start.
     */
    private boolean hasEnded = false;

    private ExtractorsFactory extractorsFactory = new VideoExtractorsFactory();

    private TrackSelector trackSelector;

    private File cacheDir = null;
    /**
     * Remains null when the cache could not be created, in which case dataSourceFactory reads
     * without caching.
     */
    private SimpleCache cache = null;

    private DataSource.Factory dataSourceFactory = null;
    /**
     * Assigned from the preparing thread in initPlayer.
     */
    private MediaSource mediaSource = null;

    /**
     * Builds the network-backed factory first so the catch block can fall back to it.
     * getExternalCacheDir can return null when external storage is unavailable; the resulting
     * exception also lands in the fallback.
     */
    public PlayerWrapper(PlayerManager playerManager) {
        this.playerManager = playerManager;
        String userAgent = SGApplication.getInstance().getString(R.string.video_agent);
        DefaultDataSourceFactory factory = new DefaultDataSourceFactory(DeviceUtils.getApplicationInstance(), null, new HttpDataSourceFactory(userAgent, null, 1000, 20000, false));
        try {
            cacheDir = new File(DeviceUtils.getApplicationInstance().getExternalCacheDir().getAbsolutePath(), "video");
            // The evictor caps the cache at 512 MiB, and the sink below splits cached data into
            // files of at most 256 MiB.
            cache = new SimpleCache(cacheDir, new LeastRecentlyUsedCacheEvictor(536870912L));
            dataSourceFactory = new CacheDataSourceFactory(cache, factory, new FileDataSourceFactory(),
                    new CacheDataSinkFactory(cache, 268435456L), 0, new CacheDataSource.EventListener() {
                @Override
                public void onCachedBytesRead(long cacheSizeBytes, long cachedBytesRead) {
                    Log.d("Player.Wrapper", "onCachedBytesRead: ...cacheSizeBytes:" + cacheSizeBytes + ", cachedBytesRead:" + cachedBytesRead);
                }
            });
        } catch (Exception e) {
            Log.e("Player.Wrapper", "PlayerWrapper: storage exception", e);
            dataSourceFactory = factory;
        }
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(adaptiveTrackSelectionFactory);
    }

    /**
     * Rebinds the shared wrapper to the caller, so play's releasePlayer call goes to the last
     * manager that asked.
     */
    public static PlayerWrapper getInstance(PlayerManager playerManager) {
        instance.playerManager = playerManager;
        return instance;
    }

    private int preloadedPosition = -1;

    /**
     * Only records the id, and returns early when that same id was the last recorded; no media is
     * loaded here.
     */
    public void preload(final int id, final int position, String url) {
        if (preloadedPosition == id) {
            LogUtil.logDebug("Player.Wrapper", "preload[" + position + "]: ...id" + id + " already preloaded...return!");
            return;
        }
        preloadedPosition = id;
    }

    /**
     * Keeps the listeners so release can remove the same objects later.
     */
    public void setUp(Context context, int id, SimpleExoPlayerView player, String videoUrl,
                      Player.EventListener ev, SimpleExoPlayer.VideoListener vl, boolean isUserAction) {
        this.context = context;
        position = id;
        this.videoUrl = videoUrl;
        eventListener = ev;
        videoListener = vl;
        initPlayer(context, id, player, isUserAction);
    }

    /**
     * Creates a new ExoPlayer on every call without releasing the previous one.
     * PlayerManager.attachPlayer releases first before calling setUp.
     */
    private void initPlayer(Context context, final int id, SimpleExoPlayerView player, boolean isUserAction) {
        LogUtil.logError("Player.Wrapper", "initPlayer[" + id + "]: ... " + isUserAction + ",  mVideoUrl:" + videoUrl);
        playerView = player;
        exoPlayer = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(context), trackSelector, new PlaybackLoadControl(isUserAction));
        // 将 player 绑定给view
        player.setVisibility(View.VISIBLE);
        player.setPlayer(exoPlayer);
        // The thread captures this player and URL, so a later setUp cannot change what it
        // prepares.
        final SimpleExoPlayer preparingPlayer = exoPlayer;
        final String url = videoUrl;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The URL doubles as the cache key, so the same URL reuses cached bytes across
                // players.
                MediaSource source = new ExtractorMediaSource(Uri.parse(url),
                        dataSourceFactory, extractorsFactory, 0, null, null, url, 1024 * 1024);
                mediaSource = source;
                Log.d("Player.Wrapper", "initPlayer[" + id + "]: prepare video source." + url);
                preparingPlayer.prepare(source);
            }
        }).start();

        exoPlayer.addListener(eventListener);
        exoPlayer.addVideoListener(videoListener);

        // Stays IDLE until play or resumePlayWhenReady sets PLAYING, so isPlaying is false right
        // after setUp.
        playState = STATE_IDLE;
    }

    /**
     * Needs an existing exoPlayer. It rebinds views only when the view changed and adds the
     * listener again on every call. playState is not updated here.
     */
    public void transformIn(int id, String videoPath, SimpleExoPlayerView newPlayerView, Player.EventListener eventListener) {
        LogUtil.logDebug("Player.Wrapper", "transformIn: ..." + newPlayerView);
        LogUtil.logDebug("Player.Wrapper", "transformIn: ..." + playerView);
        position = id;

        if (playerView != newPlayerView) {
            newPlayerView.setVisibility(View.VISIBLE);
            newPlayerView.setPlayer(exoPlayer);
            if (playerView != null) {
                playerView.setPlayer(null);
            }
            playerView = newPlayerView;
        }

        exoPlayer.addListener(eventListener);
        exoPlayer.setPlayWhenReady(true);
    }

    /**
     * Adding 1 to position and duration avoids dividing by zero. For example, 30000 ms into a
     * 60000 ms video gives 30001*100/60001 = 50. Any exception, such as an empty timeline, yields
     * 0.
     */
    public int getProgress() {
        int percent = 0;

        if (exoPlayer != null) {
            try {
                Timeline timeline = exoPlayer.getCurrentTimeline();
                Timeline.Window window = new Timeline.Window();
                timeline.getWindow(0, window);
                long manifestDurationMs = window.getDurationMs();
                percent = (int) ((exoPlayer.getContentPosition() + 1L) * 100L / (manifestDurationMs + 1L));
            } catch (Exception e) {
            }
        }

        return percent;
    }

    public void onPlayFinished() {
        LogUtil.logDebug("Player.Wrapper", "onPlayFinished[" + position + "]: ...");
        hasEnded = true;
        playState = PlayerWrapper.STATE_COMPLETED;
    }

    public boolean isPlaying() {
        Log.d("Player.Wrapper", "isPlaying: mPlayer:" + exoPlayer + ", mState:" + playState);
        return playState == STATE_PLAYING && exoPlayer != null;
    }

    public int getPlaybackState() {
        if (exoPlayer == null) {
            return 0;
        }
        Log.d("Player.Wrapper", "getPlaybackState: " + exoPlayer.getPlaybackState());
        return exoPlayer.getPlaybackState();
    }

    public boolean getPlayWhenReady() {
        return exoPlayer == null ? false : exoPlayer.getPlayWhenReady();
    }

    public void resumePlayWhenReady() {
        Log.d("Player.Wrapper", "setPlayWhenReady: ...");
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
            playState = STATE_PLAYING;
            Log.d("Player.Wrapper", "setPlayWhenReady x: ...mState:" + playState);
        }
    }

    /**
     * Requires position to equal id and an existing exoPlayer, otherwise it throws
     * RuntimeException. When ExoPlayer has ended, the start is forced to 0. With hasEnded and
     * position 0 it seeks to 0 and clears hasEnded; a positive position seeks there in
     * milliseconds; 0 without an end continues from where it is.
     */
    public void play(int id, String videoPath, SimpleExoPlayerView newPlayerView, Player.EventListener eventListener, int playPosition) {
        if (position != id) {
            throw new RuntimeException("mPostion:" + position + ", postion:" + id + " player state invalid!");
        }
        if (exoPlayer == null) {
            throw new RuntimeException("mPlayer is null!");
        }

        LogUtil.logError("Player.Wrapper", "play[" + id + "]: ...mposition:" + position + ", " + videoPath);
        LogUtil.logError("Player.Wrapper", "play[" + id + "]: ...mPlayer.getPlaybackState():" + exoPlayer.getPlaybackState());
        position = id;

        newPlayerView.setVisibility(View.VISIBLE);
        newPlayerView.setPlayer(exoPlayer);

        if (playerView != newPlayerView) {
            Log.d("Player.Wrapper", "play: ....exchange playview");
            if (playerView != null) {
                playerView.setPlayer(null);
            }
            playerView = newPlayerView;
        }

        if (exoPlayer.getPlaybackState() == Player.STATE_ENDED) {
            hasEnded = true;
            playPosition = 0;
        }

        if (hasEnded && playPosition == 0) {
            exoPlayer.seekTo(0);
            Log.d("Player.Wrapper", "play: ....seekTo...0");
            hasEnded = false;
        } else if (playPosition > 0) {
            exoPlayer.seekTo(playPosition);
            Log.d("Player.Wrapper", "play: ....seekTo...playPosition:" + playPosition);
        }

        exoPlayer.addListener(eventListener);
        exoPlayer.setPlayWhenReady(true);
        // An ExoPlayer still idle after being started has no prepared source. releasePlayer sees
        // playState as it was before this call, because PLAYING is assigned afterwards.
        if (exoPlayer.getPlaybackState() == Player.STATE_IDLE) {
            LogUtil.logDebug("Player.Wrapper", "mPlayer is IDLE!!!");
            playerManager.releasePlayer();
        }
        playState = STATE_PLAYING;
    }

    public long getCurrentPosition() {
        return exoPlayer != null ? exoPlayer.getCurrentPosition() : 0;
    }

    public void pause() {
        LogUtil.logDebug("Player.Wrapper", "pause[" + position + "]: ..." + exoPlayer);
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
            playState = STATE_PAUSE;
        }
    }

    /**
     * Marks STOP even when there is no ExoPlayer, which PlayerManager.attachPlayer treats as
     * needing a rebuild.
     */
    public void stop() {
        LogUtil.logDebug("Player.Wrapper", "stop[" + position + "]: ...");
        if (exoPlayer != null) {
            exoPlayer.stop();
        }
        playState = STATE_STOP;
    }

    public boolean isStopped() {
        return playState == STATE_STOP;
    }

    /**
     * Resumes only from STATE_PAUSE, and only while playWhenReady is still false.
     */
    public void resumeAfterPause() {
        LogUtil.logDebug("Player.Wrapper", "goOnPlay[" + position + "]: ...mState:" + playState + ", PlayWhenReady:" + exoPlayer.getPlayWhenReady());
        if (exoPlayer != null && playState == STATE_PAUSE && !exoPlayer.getPlayWhenReady()) {
            exoPlayer.setPlayWhenReady(true);
            playState = STATE_PLAYING;
        }
    }

    /**
     * Removes the listeners stored by setUp, frees ExoPlayer and unbinds the view. Setting
     * exoPlayer to null makes isReleased true and stops later calls from reaching the old player.
     */
    public void release() {
        LogUtil.logDebug("Player.Wrapper", "release[" + position + "]: ..." + exoPlayer + ", mVideoUrl:" + videoUrl);
        if (exoPlayer != null) {
            exoPlayer.removeListener(eventListener);
            exoPlayer.removeVideoListener(videoListener);
            exoPlayer.release();
            exoPlayer.clearVideoSurface();
            exoPlayer = null;
            if (playerView != null) {
                playerView.setPlayer(null);
            }
            playState = STATE_RELEASED;
            LogUtil.logDebug("Player.Wrapper", "release[" + position + "]: ...hasReleased! mState:" + playState);
        }
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isReleased() {
        return playState == STATE_RELEASED || exoPlayer == null;
    }


    /**
     * Item id of the current video; play requires its id argument to match this value.
     */
    private int position = -1;

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPlayState() {
        return playState;
    }

    public boolean isPaused() {
        return playState == STATE_PAUSE;
    }

    public void removeListener(Player.EventListener listener) {
        if (exoPlayer != null) {
            exoPlayer.removeListener(listener);
        }
    }

    public int getPosition() {
        return position;
    }

    public boolean hasPlayFinished() {
        return hasEnded;
    }
}

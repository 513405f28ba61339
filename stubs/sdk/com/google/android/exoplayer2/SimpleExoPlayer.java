// Stand-in for ExoPlayer 2.6 (the served ExoPlayer versions lack this API): a player that keeps its
// state (source, playWhenReady, position, listeners) and reports state changes on the thread that
// made it, but decodes and renders nothing. A prepared source is opened (not read): the player goes
// from buffering to ready, or reports the source error; the position moves only by seekTo, and
// playback never ends.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements Player {

    public interface VideoListener {
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onRenderedFirstFrame();
    }

    /**
     * Player.DISCONTINUITY_REASON_SEEK of the real player.
     */
    private static final int DISCONTINUITY_REASON_SEEK = 1;

    private final Handler eventHandler;
    private final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<VideoListener> videoListeners = new CopyOnWriteArraySet<>();
    private volatile MediaSource mediaSource;
    private volatile boolean playWhenReady;
    private volatile int playbackState = STATE_IDLE;
    private volatile long positionMs;

    SimpleExoPlayer() {
        Looper looper = Looper.myLooper();
        eventHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void addListener(Player.EventListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    public void addVideoListener(VideoListener listener) {
        if (listener != null) {
            videoListeners.add(listener);
        }
    }

    public void removeVideoListener(VideoListener listener) {
        videoListeners.remove(listener);
    }

    /**
     * The source is opened on another thread, as the real player's loader does: the player then
     * goes ready, or reports the source error and falls back to idle.
     */
    public void prepare(final MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        positionMs = 0;
        setPlaybackState(STATE_BUFFERING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                IOException error = null;
                try {
                    mediaSource.maybeThrowSourceInfoRefreshError();
                } catch (IOException e) {
                    error = e;
                }
                final IOException loadError = error;
                eventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (SimpleExoPlayer.this.mediaSource != mediaSource) {
                            return;
                        }
                        if (loadError == null) {
                            setPlaybackState(STATE_READY);
                            return;
                        }
                        SimpleExoPlayer.this.mediaSource = null;
                        ExoPlaybackException playbackError = ExoPlaybackException.createForSource(loadError);
                        for (Player.EventListener listener : listeners) {
                            listener.onPlayerError(playbackError);
                        }
                        setPlaybackState(STATE_IDLE);
                    }
                });
            }
        }).start();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            notifyStateChanged(playbackState);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, positionMs);
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener listener : listeners) {
                    listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
                    listener.onSeekProcessed();
                }
            }
        });
    }

    public long getCurrentPosition() {
        return positionMs;
    }

    public long getContentPosition() {
        return positionMs;
    }

    public Timeline getCurrentTimeline() {
        return Timeline.EMPTY;
    }

    public void stop() {
        mediaSource = null;
        setPlaybackState(STATE_IDLE);
    }

    /**
     * Drops the source and every listener; a released player reports nothing more.
     */
    public void release() {
        mediaSource = null;
        playbackState = STATE_IDLE;
        listeners.clear();
        videoListeners.clear();
        eventHandler.removeCallbacksAndMessages(null);
    }

    /**
     * There is no video surface to clear.
     */
    public void clearVideoSurface() {
    }

    private void setPlaybackState(int state) {
        if (playbackState != state) {
            playbackState = state;
            notifyStateChanged(state);
        }
    }

    private void notifyStateChanged(final int state) {
        final boolean ready = playWhenReady;
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener listener : listeners) {
                    listener.onPlayerStateChanged(ready, state);
                }
            }
        });
    }
}

/*
 * Adapts the platform android.media.MediaPlayer to the MediaPlayerApi contract. Playback calls
 * pass straight through to the one MediaPlayer created in the constructor. A single inner listener
 * receives every platform callback and forwards it through BaseMediaPlayer's notify methods to the
 * listeners callers registered. The platform listeners are bound at construction and bound again
 * by reset and release, right after the caller-side listeners are cleared, so callers must
 * register their listeners again after either call. Position and duration queries return 0 instead
 * of throwing when the platform player's state rejects them.
 */
package com.evrovan.groupwenwen.view.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

public class AndroidMediaPlayer extends BaseMediaPlayer {
    /**
     * The single platform player for this object's lifetime; being final, it is never replaced, so
     * every call after release() reaches the same released instance.
     */
    private final MediaPlayer mediaPlayer;
    private final PlayerEventListener listener;
    /**
     * Closed and set back to null by closeDataSource during both reset and release.
     */
    private MediaDataSource dataSource;
    private boolean released;
    private final Object lock = new Object();

    /**
     * Implements all eight platform callback interfaces so one object can be handed to every
     * setter in bindListeners. It holds its owner only through a WeakReference and drops each
     * event once the owner has been collected.
     */
    private class PlayerEventListener implements MediaPlayer.OnBufferingUpdateListener,
            MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener,
            MediaPlayer.OnInfoListener,
            MediaPlayer.OnPreparedListener,
            MediaPlayer.OnSeekCompleteListener,
            MediaPlayer.OnTimedTextListener,
            MediaPlayer.OnVideoSizeChangedListener {
        public final WeakReference<AndroidMediaPlayer> ownerRef;

        public PlayerEventListener(AndroidMediaPlayer owner) {
            ownerRef = new WeakReference<AndroidMediaPlayer>(owner);
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            AndroidMediaPlayer owner = ownerRef.get();
            if (owner != null) {
                return notifyInfo(what, extra);
            } else {
                return false;
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            AndroidMediaPlayer owner = ownerRef.get();
            if (owner != null) {
                return notifyError(what, extra);
            } else {
                return false;
            }
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            AndroidMediaPlayer owner = ownerRef.get();
            if (owner != null) {
                notifyVideoSizeChanged(width, height, 1, 1);
            }
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            AndroidMediaPlayer owner = ownerRef.get();
            if (owner != null) {
                notifySeekComplete();
            }
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            AndroidMediaPlayer owner = ownerRef.get();
            if (owner != null) {
                notifyBufferingUpdate(percent);
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            AndroidMediaPlayer owner = ownerRef.get();
            if (owner != null) {
                notifyCompletion();
            }
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            AndroidMediaPlayer owner = ownerRef.get();
            if (owner != null) {
                notifyPrepared();
            }
        }

        @Override
        public void onTimedText(MediaPlayer mp, TimedText text) {
            AndroidMediaPlayer owner = ownerRef.get();
            if (owner != null) {
                SubtitleText subtitle = null;
                if (text != null) {
                    subtitle = new SubtitleText(text.getBounds(), text.getText());
                }
                notifyTimedText(subtitle);
            }
        }

    }

    public AndroidMediaPlayer() {
        synchronized (lock) {
            mediaPlayer = new MediaPlayer();
        }

        // The default stream is music; setAudioStreamType can change it before the player is
        // prepared.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The listener must exist before bindListeners runs, because that method hands it to each
        // platform setter.
        listener = new PlayerEventListener(this);
        bindListeners();
    }

    @Override
    @TargetApi(14)
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    @Override
    @TargetApi(14)
    public void setDataSource(Context context, Uri uri, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException,
            IllegalStateException {
        mediaPlayer.setDataSource(context, uri, headers);
    }

    private void closeDataSource() {
        if (dataSource != null) {
            try {
                dataSource.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            dataSource = null;
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        mediaPlayer.prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        mediaPlayer.start();
    }

    @Override
    public void pause() throws IllegalStateException {
        mediaPlayer.pause();
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        // msec is narrowed to int because the platform seekTo takes an int; values beyond
        // Integer.MAX_VALUE wrap around instead of clamping.
        mediaPlayer.seekTo((int) msec);
    }

    @Override
    public long getCurrentPosition() {
        // An IllegalStateException from the platform is logged, and 0 is returned in place of a
        // position; getDuration does the same.
        try {
            return mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            VideoLog.error(e.toString(), e);
            return 0;
        }
    }

    @Override
    public long getDuration() {
        try {
            return mediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            VideoLog.error(e.toString(), e);
            return 0;
        }
    }

    @Override
    public void release() {
        released = true;
        mediaPlayer.release();
        closeDataSource();
        clearListeners();
        bindListeners();
    }

    @Override
    public void reset() {
        // An IllegalStateException from the platform reset is logged and swallowed, so the data
        // source and the listeners are still reset after it.
        try {
            mediaPlayer.reset();
        } catch (IllegalStateException e) {
            VideoLog.error(e.toString(), e);
        }
        closeDataSource();
        clearListeners();
        bindListeners();
    }

    @Override
    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        mediaPlayer.setAudioStreamType(streamType);
    }

    /**
     * Points every platform callback at the single inner listener; the constructor, reset and
     * release all call it.
     */
    private void bindListeners() {
        mediaPlayer.setOnPreparedListener(listener);
        mediaPlayer.setOnBufferingUpdateListener(listener);
        mediaPlayer.setOnCompletionListener(listener);
        mediaPlayer.setOnSeekCompleteListener(listener);
        mediaPlayer.setOnVideoSizeChangedListener(listener);
        mediaPlayer.setOnErrorListener(listener);
        mediaPlayer.setOnInfoListener(listener);
        mediaPlayer.setOnTimedTextListener(listener);
    }
}

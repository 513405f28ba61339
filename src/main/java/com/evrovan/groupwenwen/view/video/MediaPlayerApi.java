/*
 * Defines the player contract the video views use: lifecycle and playback calls that mirror
 * android.media.MediaPlayer, plus one listener interface per event. Each callback receives the
 * MediaPlayerApi that fired it. BaseMediaPlayer supplies the listener storage, and
 * AndroidMediaPlayer supplies the platform-backed calls.
 */
package com.evrovan.groupwenwen.view.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

public interface MediaPlayerApi {

    public interface PreparedListener {
        void onPrepared(MediaPlayerApi mp);
    }

    public interface CompletionListener {
        void onCompletion(MediaPlayerApi mp);
    }

    public interface BufferingUpdateListener {
        void onBufferingUpdate(MediaPlayerApi mp, int percent);
    }

    public interface SeekCompleteListener {
        void onSeekComplete(MediaPlayerApi mp);
    }

    /**
     * widthRatio and heightRatio describe the pixel aspect; AndroidMediaPlayer always passes 1 and
     * 1.
     */
    public interface VideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayerApi mp, int width, int height,
                                int widthRatio, int heightRatio);
    }

    /**
     * Returning true marks the event as handled; BaseMediaPlayer reports false when no listener is
     * registered. InfoListener follows the same rule.
     */
    public interface ErrorListener {
        boolean onError(MediaPlayerApi mp, int what, int extra);
    }

    public interface InfoListener {
        boolean onInfo(MediaPlayerApi mp, int what, int extra);
    }

    public interface TimedTextListener {
        void onTimedText(MediaPlayerApi mpl, SubtitleText text);
    }

    public void setSurface(Surface surface);

    @TargetApi(14)
    public void setDataSource(Context context, Uri uri,
                              Map<String, String> headers) throws IOException,
            IllegalArgumentException, SecurityException, IllegalStateException;

    public void prepareAsync() throws IllegalStateException;

    public void start() throws IllegalStateException;

    public void pause() throws IllegalStateException;


    /**
     * The position is in milliseconds; AndroidMediaPlayer narrows it to int before passing it to
     * the platform.
     */
    public void seekTo(long msec) throws IllegalStateException;

    /**
     * AndroidMediaPlayer returns 0 here, and from getDuration, when the player's state rejects the
     * query.
     */
    public long getCurrentPosition();

    public long getDuration();

    public void release();

    public void reset();


    public void setOnPreparedListener(PreparedListener listener);

    public void setOnCompletionListener(CompletionListener listener);

    public void setOnBufferingUpdateListener(BufferingUpdateListener listener);

    public void setOnVideoSizeChangedListener(VideoSizeChangedListener listener);

    public void setOnErrorListener(ErrorListener listener);

    public void setOnInfoListener(InfoListener listener);

    public void setLooping(boolean looping);

    public void setAudioStreamType(int audioStreamType);
}

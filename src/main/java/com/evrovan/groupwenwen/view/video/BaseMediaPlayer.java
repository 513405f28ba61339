/*
 * Holds one caller-registered listener per player event and gives subclasses protected notify
 * methods that call it with this player as the source. Subclasses turn their engine's callbacks
 * into notify calls. Each notify method is a no-op when no listener is set, and clearListeners
 * drops all eight at once. Each field holds at most one listener, so setting a new one replaces
 * the old and passing null unregisters.
 */
package com.evrovan.groupwenwen.view.video;

public abstract class BaseMediaPlayer implements MediaPlayerApi {

    private PreparedListener preparedListener;
    private CompletionListener completionListener;
    private BufferingUpdateListener bufferingListener;
    private SeekCompleteListener seekCompleteListener;
    private VideoSizeChangedListener videoSizeListener;
    private ErrorListener errorListener;
    private InfoListener infoListener;
    private TimedTextListener timedTextListener;

    @Override
    public final void setOnPreparedListener(PreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public final void setOnCompletionListener(CompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public final void setOnBufferingUpdateListener(
                                                   BufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    @Override
    public final void setOnVideoSizeChangedListener(
                                                    VideoSizeChangedListener listener) {
        videoSizeListener = listener;
    }

    @Override
    public final void setOnErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public final void setOnInfoListener(InfoListener listener) {
        infoListener = listener;
    }

    /**
     * Sets every listener field to null, including the seek-complete and timed-text listeners;
     * AndroidMediaPlayer calls it from reset and release.
     */
    public void clearListeners() {
        preparedListener = null;
        bufferingListener = null;
        completionListener = null;
        seekCompleteListener = null;
        videoSizeListener = null;
        errorListener = null;
        infoListener = null;
        timedTextListener = null;
    }

    protected final void notifyPrepared() {
        if (preparedListener != null) {
            preparedListener.onPrepared(BaseMediaPlayer.this);
        }
    }

    protected final void notifyCompletion() {
        if (completionListener != null) {
            completionListener.onCompletion(BaseMediaPlayer.this);
        }
    }

    protected final void notifyBufferingUpdate(int percent) {
        if (bufferingListener != null) {
            bufferingListener.onBufferingUpdate(BaseMediaPlayer.this, percent);
        }
    }

    protected final void notifySeekComplete() {
        if (seekCompleteListener != null) {
            seekCompleteListener.onSeekComplete(BaseMediaPlayer.this);
        }
    }

    protected final void notifyVideoSizeChanged(int width, int height,
                                                int widthRatio, int heightRatio) {
        if (videoSizeListener != null) {
            videoSizeListener.onVideoSizeChanged(BaseMediaPlayer.this, width, height,
                    widthRatio, heightRatio);
        }
    }

    /**
     * Returns the listener's answer, or false when none is set, so a missing listener reads the
     * same as an unhandled error.
     */
    protected final boolean notifyError(int what, int extra) {
        boolean handled = false;
        if (errorListener != null) {
            handled = errorListener.onError(BaseMediaPlayer.this, what, extra);
        }
        return handled;
    }

    /**
     * Like notifyError: false means no listener was set or the listener did not handle the event.
     */
    protected final boolean notifyInfo(int what, int extra) {
        boolean handled = false;
        if (infoListener != null) {
            handled = infoListener.onInfo(BaseMediaPlayer.this, what, extra);
        }
        return handled;
    }

    protected final void notifyTimedText(final SubtitleText text) {
        if (timedTextListener != null) {
            timedTextListener.onTimedText(BaseMediaPlayer.this, text);
        }
    }
}

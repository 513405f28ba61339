package com.evrovan.groupwenwen.view.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.evrovan.groupwenwen.view.video.VideoUtils;

/**
 * 视频播放控件：SurfaceView + MediaPlayer，配合SGVideoMediaController显示播放控制。
 * setVideoPath, then startPlay: playback begins once the stream is prepared. When the surface
 * goes away (e.g. the page goes to the background) the player is released, and when it comes back
 * the callback's onRestorePlayback lets the page seek back and resume.
 */
public class SGVideoView extends SurfaceView {
    private static final String TAG = "SGVideoView";

    /**
     * Told of the player's state changes and of the controller's back and full screen buttons.
     */
    public interface VideoViewCallback {
        void onFullscreenChanged(boolean fullscreen);

        void onPlayerPause(MediaPlayer mediaPlayer);

        void onPlayerStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);

        void onBack();

        /**
         * The first frame is on screen; a layer covering the video can go.
         */
        void onHideVideoLayer();

        /**
         * The surface is back after the player was released with it; true asks to resume.
         */
        void onRestorePlayback(boolean show);
    }

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    private Uri uri;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    private int seekWhenPrepared;
    private int videoWidth;
    private int videoHeight;
    private boolean fullscreen;
    private boolean releasedWithSurface;
    private SGVideoMediaController mediaController;
    private VideoViewCallback callback;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;

    public SGVideoView(Context context) {
        this(context, null);
    }

    public SGVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SGVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(surfaceCallback);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setMediaController(SGVideoMediaController controller) {
        mediaController = controller;
        if (controller != null) {
            controller.setVideoView(this);
        }
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    /**
     * A page with its own listener decides what an error shows (showErrorView, or a retry with a
     * new address); without one the controller shows the plain error view.
     */
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setVideoPath(String path) {
        uri = path == null ? null : Uri.parse(path);
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Plays the video set with setVideoPath, from where it stopped.
     */
    public void startPlay() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
            if (callback != null) {
                callback.onPlayerStart(mediaPlayer);
            }
        } else if (mediaPlayer == null && uri != null) {
            openVideo();
        }
        targetState = STATE_PLAYING;
        if (mediaController != null) {
            mediaController.onPlayStateChanged();
        }
    }

    public void pause() {
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
            if (callback != null) {
                callback.onPlayerPause(mediaPlayer);
            }
        }
        targetState = STATE_PAUSED;
        if (mediaController != null) {
            mediaController.onPlayStateChanged();
        }
    }

    public boolean isVideoPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    /**
     * Position in ms; remembered until the video is prepared.
     */
    public void seekToPosition(int position) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(position);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = position;
        }
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : seekWhenPrepared;
    }

    public int getDuration() {
        return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
    }

    /**
     * Frees the player. clearTargetState also forgets that playback was wanted.
     */
    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    /**
     * Full screen turns the page to landscape and hides the status bar; the callback resizes the
     * video area.
     */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        Activity activity = VideoUtils.getActivity(getContext());
        if (activity != null) {
            activity.setRequestedOrientation(fullscreen ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (fullscreen) {
            VideoUtils.enterFullScreenFlags(getContext());
        } else {
            VideoUtils.exitFullScreen(getContext());
        }
        if (mediaController != null) {
            mediaController.updateFullscreen(fullscreen);
        }
        if (callback != null) {
            callback.onFullscreenChanged(fullscreen);
        }
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    /**
     * Shows the controller's error view; errorType 1 with a listener offers the original article.
     */
    public void showErrorView(int errorType, View.OnClickListener listener) {
        if (mediaController != null) {
            mediaController.showError(errorType == 1 && listener != null ? "视频暂时无法播放，点击查看原文" : "视频播放失败", listener);
        }
    }

    void onBackClicked() {
        if (fullscreen) {
            setFullscreen(false);
        } else if (callback != null) {
            callback.onBack();
        }
    }

    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    private void openVideo() {
        if (uri == null || surfaceHolder == null) {
            // the surface callback opens it once the surface exists
            return;
        }
        release(false);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(sizeChangedListener);
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            mediaPlayer.setOnErrorListener(onErrorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setDataSource(getContext(), uri);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
            if (mediaController != null) {
                mediaController.showLoading();
            }
        } catch (Exception e) {
            Log.w(TAG, "Unable to open " + uri, e);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            onErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            // keep the video's aspect ratio inside the space given
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            width = widthSize;
            height = width * videoHeight / videoWidth;
            if (heightMode != MeasureSpec.UNSPECIFIED && height > heightSize) {
                height = heightSize;
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    private final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            currentState = STATE_PREPARED;
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            if (videoWidth > 0 && videoHeight > 0) {
                getHolder().setFixedSize(videoWidth, videoHeight);
                requestLayout();
            }
            if (mediaController != null) {
                mediaController.hideLoading();
            }
            if (seekWhenPrepared != 0) {
                seekToPosition(seekWhenPrepared);
            }
            if (targetState == STATE_PLAYING) {
                startPlay();
                if (mediaController != null) {
                    mediaController.show();
                }
            }
        }
    };

    private final MediaPlayer.OnVideoSizeChangedListener sizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            videoWidth = width;
            videoHeight = height;
            if (width > 0 && height > 0) {
                getHolder().setFixedSize(width, height);
                requestLayout();
            }
        }
    };

    private final MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            currentState = STATE_COMPLETED;
            targetState = STATE_COMPLETED;
            if (mediaController != null) {
                mediaController.onPlayStateChanged();
                mediaController.show();
            }
            if (completionListener != null) {
                completionListener.onCompletion(mp);
            }
        }
    };

    private final MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.w(TAG, "Error: " + what + "," + extra);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (mediaController != null) {
                mediaController.hideLoading();
            }
            if (errorListener != null) {
                errorListener.onError(mp, what, extra);
            } else {
                showErrorView(0, null);
            }
            return true;
        }
    };

    private final MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                if (mediaController != null) {
                    mediaController.showLoading();
                }
                if (callback != null) {
                    callback.onBufferingStart(mp);
                }
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                if (mediaController != null) {
                    mediaController.hideLoading();
                }
                if (callback != null) {
                    callback.onBufferingEnd(mp);
                }
            } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                if (callback != null) {
                    callback.onHideVideoLayer();
                }
            }
            return false;
        }
    };

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceHolder = holder;
            if (releasedWithSurface) {
                releasedWithSurface = false;
                openVideo();
                if (callback != null) {
                    callback.onRestorePlayback(true);
                }
            } else {
                openVideo();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceHolder = null;
            if (mediaPlayer != null) {
                // remember the position so the page can come back to it
                seekWhenPrepared = getCurrentPosition();
                releasedWithSurface = true;
            }
            release(false);
        }
    };
}

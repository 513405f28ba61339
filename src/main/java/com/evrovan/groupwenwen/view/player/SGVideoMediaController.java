package com.evrovan.groupwenwen.view.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.view.video.VideoView;

import java.util.Locale;

/**
 * 播放控制层，盖在SGVideoView上：中间的播放按钮、加载圈、出错提示，顶部返回，底部进度条和全屏按钮。
 * The bars hide 3 s after they are shown while the video plays; a tap on the layer shows them
 * again.
 */
public class SGVideoMediaController extends FrameLayout {
    private static final int SHOW_TIMEOUT = 3000;
    private static final int PROGRESS_INTERVAL = 500;

    public ImageView playButton;
    private ProgressBar loadingView;
    private TextView errorView;
    private View topBar;
    private View bottomBar;
    private TextView pausePlayView;
    private TextView currentTimeView;
    private TextView durationView;
    private SeekBar seekBar;
    private ImageView fullscreenButton;

    private SGVideoView videoView;
    private VideoView.OnControlClickListener controlClickListener;
    private boolean tapAnywhere;
    private boolean showing;
    private boolean dragging;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (showing && videoView != null && videoView.isVideoPlaying()) {
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public SGVideoMediaController(Context context) {
        this(context, null);
    }

    public SGVideoMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // top: back
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setBackgroundColor(0x66000000);
        TextView backView = newText(context, "‹ 返回", 15);
        backView.setPadding(dp(12), dp(10), dp(12), dp(10));
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView != null) {
                    videoView.onBackClicked();
                }
            }
        });
        top.addView(backView);
        topBar = top;
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        // bottom: play/pause, time, seek bar, duration, full screen
        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setBackgroundColor(0x66000000);
        bottom.setPadding(dp(8), dp(4), dp(8), dp(4));
        pausePlayView = newText(context, "▶", 15);
        pausePlayView.setPadding(dp(4), dp(4), dp(8), dp(4));
        pausePlayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView != null && videoView.isVideoPlaying()) {
                    pausePlayback();
                } else {
                    startPlayback();
                }
            }
        });
        bottom.addView(pausePlayView);
        currentTimeView = newText(context, "00:00", 12);
        bottom.addView(currentTimeView);
        seekBar = new SeekBar(context);
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(seekListener);
        bottom.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        durationView = newText(context, "00:00", 12);
        bottom.addView(durationView);
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(R.drawable.sg_player_scale_btn_quanping);
        fullscreenButton.setPadding(dp(8), dp(4), dp(4), dp(4));
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView != null) {
                    videoView.setFullscreen(!videoView.isFullscreen());
                }
            }
        });
        bottom.addView(fullscreenButton, new LinearLayout.LayoutParams(dp(32), dp(32)));
        bottomBar = bottom;
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // centre: play button, loading, error
        playButton = new ImageView(context);
        playButton.setImageResource(R.drawable.ic_play_video_normal);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlClickListener != null) {
                    controlClickListener.onControlClick();
                } else if (videoView != null && videoView.isVideoPlaying()) {
                    pausePlayback();
                } else {
                    startPlayback();
                }
            }
        });
        addView(playButton, new LayoutParams(dp(56), dp(56), Gravity.CENTER));
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(dp(40), dp(40), Gravity.CENTER));
        errorView = newText(context, "", 14);
        errorView.setGravity(Gravity.CENTER);
        errorView.setBackgroundColor(0x99000000);
        errorView.setPadding(dp(16), dp(10), dp(16), dp(10));
        errorView.setVisibility(GONE);
        addView(errorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tapAnywhere && controlClickListener != null) {
                    controlClickListener.onControlClick();
                } else if (showing) {
                    hide();
                } else {
                    show();
                }
            }
        });
    }

    void setVideoView(SGVideoView videoView) {
        this.videoView = videoView;
        updatePausePlay();
    }

    /**
     * The page decides what the play button does; mode 1 also takes taps anywhere on the layer.
     */
    public void setOnControlClickListener(VideoView.OnControlClickListener listener) {
        setOnControlClickListener(listener, 0);
    }

    public void setOnControlClickListener(VideoView.OnControlClickListener listener, int mode) {
        controlClickListener = listener;
        tapAnywhere = mode == 1;
    }

    /**
     * Shows the bars; they hide again after 3 s while the video plays.
     */
    public void show() {
        showing = true;
        topBar.setVisibility(VISIBLE);
        bottomBar.setVisibility(VISIBLE);
        updatePausePlay();
        removeCallbacks(progressRunnable);
        post(progressRunnable);
        removeCallbacks(hideRunnable);
        if (videoView != null && videoView.isVideoPlaying()) {
            postDelayed(hideRunnable, SHOW_TIMEOUT);
        }
    }

    public void hide() {
        showing = false;
        topBar.setVisibility(GONE);
        bottomBar.setVisibility(GONE);
        removeCallbacks(hideRunnable);
        removeCallbacks(progressRunnable);
    }

    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
        playButton.setVisibility(GONE);
        errorView.setVisibility(GONE);
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
        onPlayStateChanged();
    }

    /**
     * Brings the pause/play toggle in line with the player.
     */
    public void updatePausePlay() {
        boolean playing = videoView != null && videoView.isVideoPlaying();
        pausePlayView.setText(playing ? "❚❚" : "▶");
    }

    /**
     * The player started, paused or finished: the big play button shows while it is not playing
     * (unless loading or an error is shown).
     */
    void onPlayStateChanged() {
        boolean playing = videoView != null && videoView.isVideoPlaying();
        if (playing) {
            playButton.setVisibility(GONE);
            errorView.setVisibility(GONE);
        } else if (loadingView.getVisibility() != VISIBLE && errorView.getVisibility() != VISIBLE) {
            playButton.setVisibility(VISIBLE);
        }
        updatePausePlay();
    }

    public void pausePlayback() {
        if (videoView != null) {
            videoView.pause();
        }
        playButton.setVisibility(VISIBLE);
        updatePausePlay();
        show();
    }

    public void startPlayback() {
        errorView.setVisibility(GONE);
        playButton.setVisibility(GONE);
        if (videoView != null) {
            videoView.startPlay();
        }
        updatePausePlay();
        show();
    }

    public void showNetworkError() {
        showError("网络不可用，请检查网络设置", null);
    }

    /**
     * The network is back: the error goes and playback starts again.
     */
    public void onNetworkRestored() {
        if (errorView.getVisibility() == VISIBLE) {
            errorView.setVisibility(GONE);
            startPlayback();
        }
    }

    /**
     * Shows the message in the middle; a tap calls the listener, or retries when there is none.
     */
    void showError(String message, final OnClickListener listener) {
        loadingView.setVisibility(GONE);
        playButton.setVisibility(GONE);
        errorView.setText(message);
        errorView.setVisibility(VISIBLE);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    startPlayback();
                }
            }
        });
    }

    void updateFullscreen(boolean fullscreen) {
        fullscreenButton.setImageResource(fullscreen ? R.drawable.sg_player_scale_btn_shouqi : R.drawable.sg_player_scale_btn_quanping);
    }

    private void updateProgress() {
        if (videoView == null || dragging) {
            return;
        }
        int position = videoView.getCurrentPosition();
        int duration = videoView.getDuration();
        if (duration > 0) {
            seekBar.setProgress((int) (1000L * position / duration));
            durationView.setText(formatTime(duration));
        }
        currentTimeView.setText(formatTime(position));
    }

    private final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (fromUser && videoView != null && videoView.getDuration() > 0) {
                currentTimeView.setText(formatTime((int) ((long) videoView.getDuration() * progress / 1000)));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            dragging = true;
            removeCallbacks(hideRunnable);
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            dragging = false;
            if (videoView != null && videoView.getDuration() > 0) {
                videoView.seekToPosition((int) ((long) videoView.getDuration() * bar.getProgress() / 1000));
            }
            show();
        }
    };

    // e.g. 75000 ms gives "01:15", 3725000 ms gives "1:02:05"
    private static String formatTime(int millis) {
        int totalSeconds = Math.max(0, millis / 1000);
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds / 60 % 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    private TextView newText(Context context, String text, int sp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return view;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}

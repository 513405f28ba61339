/*
 * Plays one video passed in the launching intent under "video", showing a poster image until
 * playback starts and again when it completes. SGVideoView is wired to SGVideoMediaController, and
 * this activity receives the view's callbacks for fullscreen, start, pause, buffering, back and
 * resume. onPause records the playback position, and when the view reports a resume that needs a
 * seek, playback jumps back to it. A connectivity receiver, registered in onCreate and
 * unregistered in onDestroy, shows a toast when the network is lost and tells the controller when
 * it returns.
 */
package com.evrovan.groupwenwen.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.p;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.http.NetStatusReceiver;
import com.evrovan.groupwenwen.model.NewVideo;
import com.evrovan.groupwenwen.player.SGVideoMediaController;
import com.evrovan.groupwenwen.player.SGVideoView;
import com.evrovan.groupwenwen.util.ErrorMessages;
import com.evrovan.groupwenwen.util.Logger;
import com.evrovan.groupwenwen.util.NetworkUtil;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.SogouDraweeView;

/**
 * 播放器
 */
public class PlayerActivity extends BaseActivity implements SGVideoView.VideoViewCallback {

    private final static String TAG = PlayerActivity.class.getSimpleName();

    SGVideoMediaController mediaController;

    SGVideoView videoView;

    SogouDraweeView poster;

    View videoLayout;

    private View videoLayer;

    private NetStatusReceiver netStatusReceiver;

    /**
     * Playback position saved in onPause and read back by onPlaybackResumed when a seek is
     * requested.
     */
    private int position;

    /**
     * Mirrors the view's fullscreen state so that Back leaves fullscreen instead of closing the
     * activity.
     */
    private boolean fullscreen;

    private NewVideo video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sg_player_layout);
        Intent intent = getIntent();
        if (intent != null) {
            // The rest of onCreate reads this Parcelable directly for logging and setup.
            video = intent.getParcelableExtra("video");
        }
        Logger.debug("video url=" + video.getVideoUrl());
        Logger.debug("video poster=" + video.getVideoPic());
        Logger.debug("video duration=" + video.getVideoDuration());

        videoLayout = findViewById(R.id.video_layout);
        videoView = (SGVideoView)findViewById(R.id.videoView);
        mediaController = (SGVideoMediaController) findViewById(R.id.media_controller);
        videoLayer = findViewById(R.id.video_layer);

        // The controller is attached and the path set before startPlayback below; this activity
        // receives the view's callbacks.
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(video.getVideoUrl());
        videoView.requestFocus();
        videoView.setVideoViewCallback(this);

        poster = (SogouDraweeView) findViewById(R.id.image);
        if (video != null) {
            poster.setUri(Uri.parse(video.getVideoPic() + "/0"));
        }

        mediaController.initControls();

        // On completion the poster is shown again over the finished video, undoing the hide done
        // in onMediaStarted.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                poster.setVisibility(View.VISIBLE);
            }
        });

        videoView.startPlayback();

        registerNetReceiver();
        // Passing false means that, at launch, a connected network does not call
        // onNetworkAvailable; only a disconnected one triggers the toast and the error state.
        updateNetStatus(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is read after pausing, so onPlaybackResumed can seek back to where the user
        // left off.
        if (videoView.isVideoPlaying()) {
            mediaController.pausePlayback();
        }
        position = videoView.getCurrentPosition();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        videoView.release(true);
        context.unregisterReceiver(netStatusReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so while fullscreen the key only leaves fullscreen and
        // does not finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && fullscreen) {
            videoView.setFullscreen(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override public void onFullscreenChanged(boolean fullscreen) {
        this.fullscreen = fullscreen;
        // Only the fullscreen branch resizes videoLayout, making it fill its parent in both
        // directions; leaving fullscreen changes only the poster hierarchy setting.
        if (fullscreen) {
            ViewGroup.LayoutParams params = videoLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoLayout.setLayoutParams(params);

            poster.getHierarchy().a(p.b.g_2);

        } else {
            poster.getHierarchy().a(p.b.c_3);
        }
    }

    @Override public void onMediaPaused(MediaPlayer mp) {
        Logger.info(TAG + " MediaPlayer onPause");
    }

    @Override public void onMediaStarted(MediaPlayer mp) {
        poster.setVisibility(View.GONE);
        Logger.info(TAG + " MediaPlayer onStart");
    }

    @Override public void onBufferingStarted(MediaPlayer mp) {
        Logger.info(TAG + " MediaPlayer onBufferingStart");
    }

    @Override public void onBufferingEnded(MediaPlayer mp) {
        Logger.info(TAG + " MediaPlayer onBufferingEnd");
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override public void hideVideoLayer() {
        videoLayer.setVisibility(View.GONE);
    }

    @Override
    public void onPlaybackResumed(boolean needSeek) {
        // Without needSeek nothing happens here; with it, playback resumes from the position saved
        // in onPause.
        if (needSeek) {
            videoView.seekToPosition(position);
            mediaController.resumePlayback();
        }
    }

    private void registerNetReceiver() {
        netStatusReceiver = new NetStatusReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(netStatusReceiver, intentFilter);
        // Every connectivity broadcast rechecks with resumeCheck true, so getting a network back
        // notifies the controller.
        netStatusReceiver.setListener(new NetStatusReceiver.OnNetStatusListener() {
            @Override public void onStatusChanged(int newStatus) {
                updateNetStatus(true);
            }
        });
    }

    private void updateNetStatus(boolean resumeCheck) {
        Logger.debug("updateNetStatusUI");
        if (NetworkUtil.isConnected(context)) {
            Logger.debug( "Net enable");
            if (resumeCheck) {
                mediaController.onNetworkAvailable();
            }
        } else {
            ToastUtil.show(context, ErrorMessages.NETWORK_ERROR);
            // The network error view is shown only when nothing is playing, so a video that is
            // still playing is not covered by it.
            if (!videoView.isVideoPlaying()) {
                mediaController.showNetworkError();
            }
        }
    }
}

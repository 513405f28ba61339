/*
 * Plays one video passed in the launching intent, showing its poster until playback starts and
 * again when it completes. SGVideoView reports player events back through the VideoViewCallback
 * methods, while a connectivity receiver registered in onCreate and unregistered in onDestroy
 * drives the network-status UI. On a playback error with error_type 1, the screen asks the server
 * for a fresh URL through requestVideoUrl and restarts; an error after that request has finished,
 * or a failed request, shows the error view with a link to the related article. onPause stores the
 * position and playing state that onRestorePlayback later uses.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.image.ImageLoader;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.CommonResponse;
import com.ralrorex.model.distinct.DetailIntentData;
import com.ralrorex.model.distinct.NewArticle;
import com.ralrorex.model.distinct.NewVideo;
import com.ralrorex.model.distinct.WebArticleInfo;
import com.ralrorex.util.Logger;
import com.ralrorex.util.NetworkUtil2;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.core.http.NetStatusReceiver;
import com.evrovan.groupwenwen.ui.adapter.InterestRelatedListAdapter2;
import com.evrovan.groupwenwen.util.IntentNavigator;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.player.SGVideoMediaController;
import com.evrovan.groupwenwen.view.player.SGVideoView;

import java.io.IOException;
import java.util.Timer;

public class PlayerActivity extends BaseActivity implements SGVideoView.VideoViewCallback {
    private final static String TAG = PlayerActivity.class.getSimpleName();

    View videoLayout;
    SGVideoView videoView;
    ImageView posterImage;
    SGVideoMediaController mediaController;

    private boolean fullscreen;

    /**
     * Video passed as the "video" extra; requestVideoUrl may replace its URL.
     */
    private NewVideo video;
    /**
     * Text form of the "id" extra, whatever type it was put as; null when absent, and a URL
     * refresh is only tried when it is set.
     */
    private String videoId;
    /**
     * Becomes true once a URL request has finished, whether it succeeded or not, so a later error
     * shows the error view instead of asking again.
     */
    private boolean urlFetched = false;
    private boolean isActive = false;
    private NetStatusReceiver netStatusReceiver;
    private Timer timer;

    private int savedPosition;
    /**
     * Whether the video was playing when onPause paused it; onRestorePlayback plays on only then.
     */
    private boolean playingAtPause;

    /**
     * From the "error_type" extra: 1 allows a URL refresh and offers the article link, 0 shows a
     * plain error view, and any other value shows nothing.
     */
    private int errorType = 0;

    private View videoLayer;

    /**
     * Article behind the video, opened by articleClickListener; null when the "article" extra is
     * missing.
     */
    private NewArticle article;

    View.OnClickListener articleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the article in WebViewDetailActivity, passing its id, praise state and count,
            // comment count and source URL; a tap does nothing when no article came in.
            if (article != null) {
                Intent intent = new Intent(PlayerActivity.this, WebViewDetailActivity.class);
                WebArticleInfo webArticleInfo = new WebArticleInfo();
                webArticleInfo.setOpenType(11);
                webArticleInfo.setId(String.valueOf(article.getId()));
                webArticleInfo.setPraised(article.getIsCurUserPraise());
                webArticleInfo.setPraiseCount(article.getPraisedNum());
                webArticleInfo.setCommentCount(article.getCommentNum());
                webArticleInfo.setUrl(article.getSrcUrl());
                intent.putExtra("web_article_info", webArticleInfo);
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sg_player_layout);

        isActive = true;

        Intent extra = getIntent();
        if (extra != null) {
            video = extra.getParcelableExtra("video");
            // The "id" extra is read as any type and kept as text, so both a numeric id and a
            // string id end up in videoId.
            Object rawId = extra.getExtras() != null ? extra.getExtras().get("id") : null;
            videoId = rawId != null ? String.valueOf(rawId) : null;
            errorType = extra.getIntExtra("error_type", 0);
            article = extra.getParcelableExtra("article");
            Logger.logError("video url=" + video.getVideoUrl());
            Logger.logError("video poster=" + video.getVideoPic());
            Logger.logError("video duration=" + video.getVideoDuration());
        }
        videoLayout = findViewById(R.id.video_layout);
        videoView = (SGVideoView) findViewById(R.id.videoView);
        mediaController = (SGVideoMediaController) findViewById(R.id.media_controller);
        videoLayer = findViewById(R.id.video_layer);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(video.getVideoUrl());
        videoView.requestFocus();
        videoView.setVideoViewCallback(this);

        posterImage = (ImageView) findViewById(R.id.image);
        if (video != null) {
            // The poster is loaded from the picture URL with "/0" appended.
            ImageLoader.forView(posterImage).loadUrl(video.getVideoPic() + "/0");
        }

        // The loading state stays up until the view reports that playback has started.
        mediaController.showLoading();

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                posterImage.setVisibility(View.VISIBLE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returns true only when a new URL is being fetched. Example: error_type 1 with an
                // id and a video, first failure: a request is sent and true is returned; if the
                // new stream also fails, urlFetched is now true, so the error view with the
                // article link appears and false is returned.
                boolean isRequestNewUrl = false;
                if (errorType == 1) {
                    if (!urlFetched && videoId != null && video != null) {
                        isRequestNewUrl = true;
                        requestVideoUrl(videoId);
                    } else if (urlFetched) {
                        videoView.showErrorView(errorType, articleClickListener);
                    }
                } else if (errorType == 0) {
                    videoView.showErrorView(errorType, null);
                }

                return isRequestNewUrl;
            }
        });
        videoView.startPlay();
        setupNetReceiver();
        // First check runs with false, so it can only report an offline state; resuming the
        // controller is left to later change events.
        updateNetStatusUI(false);

        TextView mTextViewOrigin = (TextView) findViewById(R.id.tv_origin_text);
        String source = getIntent().getStringExtra("from");
        // The same "id" key is read as an int here; an id passed as text is parsed, defaulting to
        // 0. A tap on the origin text does anything only when this id is positive.
        final int id = getIntent().getIntExtra("id", videoId != null && videoId.matches("\\d{1,9}") ? Integer.parseInt(videoId) : 0);
        if ("interest_video_list".equals(source)) {
            mTextViewOrigin.setVisibility(View.VISIBLE);
            mTextViewOrigin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (id > 0) {
                        DetailIntentData data = new DetailIntentData();
                        data.setDetail_type(InterestRelatedListAdapter2.ITEM_TYPE.ITEM_TYPE_ARTICLE.ordinal());
                        data.setDetail_id(String.valueOf(id));
                        IntentNavigator.openDetail(PlayerActivity.this, data, data.getDetail_type());
                        PlayerActivity.this.finish();
                    }
                }
            });
        } else {
            mTextViewOrigin.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playing state is read before pausing, because the pause itself would make isVideoPlaying
        // false.
        playingAtPause = videoView.isVideoPlaying();
        if (playingAtPause) {
            mediaController.pausePlayback();
        }
        // The position is saved after the pause, so it is where playback actually stopped.
        savedPosition = videoView.getCurrentPosition();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        isActive = false;
        // Releases the player and unregisters the receiver added in setupNetReceiver, which must
        // have been registered or the unregister call throws.
        videoView.release(true);
        context.unregisterReceiver(netStatusReceiver);

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back while in fullscreen leaves fullscreen and consumes the key instead of closing the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && fullscreen) {
            videoView.setFullscreen(false);
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onFullscreenChanged(boolean fullscreen) {
        // onKeyDown checks this flag; entering fullscreen stretches the video container to fill
        // its parent.
        this.fullscreen = fullscreen;
        if (fullscreen) {
            ViewGroup.LayoutParams videoViewParams = videoLayout.getLayoutParams();
            videoViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoViewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoLayout.setLayoutParams(videoViewParams);
        }
    }

    @Override
    public void onPlayerPause(MediaPlayer mediaPlayer) {
        Logger.logInfo(TAG + " MediaPlayer onPause");
    }

    @Override
    public void onPlayerStart(MediaPlayer mediaPlayer) {
        // The poster is hidden once playback starts and shown again by the completion listener.
        posterImage.setVisibility(View.GONE);
        Logger.logInfo(TAG + " MediaPlayer onStart");
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {
        Logger.logInfo(TAG + " MediaPlayer onBufferingStart");
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {
        Logger.logInfo(TAG + " MediaPlayer onBufferingEnd");
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onHideVideoLayer() {
        videoLayer.setVisibility(View.GONE);
    }

    @Override
    public void onRestorePlayback(boolean show) {
        // Goes back to the position saved in onPause, and plays on if it was playing then.
        if (show) {
            videoView.seekToPosition(savedPosition);
            if (playingAtPause) {
                mediaController.startPlayback();
            }
        }
    }

    /**
     * Every connectivity broadcast calls updateNetStatusUI(true) whatever status it reports; that
     * method checks the network again itself.
     */
    private void setupNetReceiver() {
        netStatusReceiver = new NetStatusReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        PlayerActivity.this.context.registerReceiver(netStatusReceiver,
                intentFilter);
        netStatusReceiver.setStatusListener(new NetStatusReceiver.NetStatusListener() {

            @Override
            public void onNetStatusChanged(int status) {
                updateNetStatusUI(true);
            }
        });
    }

    /**
     * The parameter, unlike the field of the same name, says whether a change event caused the
     * call. When online, only a change event tells the controller the network is back. When
     * offline, a toast always appears, but the controller shows its network error only when the
     * video isn't playing.
     */
    private void updateNetStatusUI(boolean isActive) {
        Logger.logInfo("updateNetStatusUI");
        if (NetworkUtil2.isNetworkAvailable(PlayerActivity.this.context)) {
            Logger.logError("Net enable");
            if (isActive) {
                mediaController.onNetworkRestored();
            }
        } else {
            ToastUtil.show(PlayerActivity.this.context, MessageStrings.serverBusyTip);
            if (!videoView.isVideoPlaying()) {
                mediaController.showNetworkError();
            }
        }
    }

    /**
     * Asks the server for a new URL for videoId. Both outcomes are posted to the main thread
     * because they touch views, and both set urlFetched.
     */
    public void requestVideoUrl(final String videoId) {
        HttpExecutor.updateVideoUrl(this, videoId, new HttpRequestCallBack<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse base) {
                CommonResponse response = base;
                handleSuccess(response);
            }

            public void handleSuccess(final CommonResponse response) {
                ThreadUtil.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        final String url = response.getData();
                        urlFetched = true;
                        // A null URL leaves the current path as it is and starts nothing.
                        if (url != null) {
                            video.setVideoUrl(url);
                            videoView.setVideoPath(video.getVideoUrl());
                            videoView.startPlay();
                        }
                    }
                });
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        urlFetched = true;
                        videoView.showErrorView(errorType, articleClickListener);
                    }
                });
            }
        });
    }

}

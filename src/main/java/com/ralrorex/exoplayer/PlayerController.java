/*
 * Drives the playback UI of one video item on top of a PlayerManager that is either newly created
 * or shared, depending on a constructor flag. bindData records the item and pre-attaches it to the
 * manager. A tap on the cover or start button then goes through start2, doColdStart and initPlayer
 * into the manager's cold start. ExoPlayer callbacks in playerEventListener switch the cover,
 * start button, spinner and progress bar, and send playback errors to handlers that restart at the
 * last position, refresh the URL through UpdateHandler, or show an error layout that opens the web
 * detail page. uiHandler carries the start, retry and wait timeouts and the 500 ms progress ticks,
 * and changeMode moves the player container between its inline parent and the activity content
 * view.
 */
package com.ralrorex.exoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.ralrorex.image.ImageLoader;
import com.ralrorex.model.distinct.NewArticle;
import com.ralrorex.model.distinct.WebArticleInfo;
import com.ralrorex.model.domain.ReferArticle;
import com.ralrorex.util.ThreadUtil;
import com.ralrorex.util.thread.ThreadPool;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.statistics.VideoMonitor;
import com.evrovan.groupwenwen.ui.activity.NewTopicDetailActivity;
import com.evrovan.groupwenwen.ui.activity.VideoDetailActivity;
import com.evrovan.groupwenwen.ui.activity.WebViewDetailActivity;
import com.evrovan.groupwenwen.util.FormatUtils;
import com.evrovan.groupwenwen.view.VideoLandShareLayout;
import com.evrovan.groupwenwen.view.video.VideoUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * ExoPlayer实现视频播放逻辑
 */
public class PlayerController implements PlayerManager.PlayerHolder {
    private static final String TAG = "Player.Controller";
    /**
     * changeMode flips between these two modes with 1 - screenMode, so their values must stay 0
     * and 1.
     */
    private static final int MODE_NORMAL = 0;
    private static final int MODE_FULL_SCREEN = 1;
    /**
     * Set by bindData. Toasts, Activity casts, resource lookups and immersive-mode calls all read
     * it, and onControlVisible and changeMode use it without a null check, so bindData must run
     * before the controls or the mode switch are used.
     */
    private Context context;
    private int articleId;
    private String content;
    private int playerIndex;
    private String videoUrl;
    private String coverImgUrl;
    private int videoLength;
    /**
     * isBound becomes true only at the end of bindData, and onViewAttachedToWindow skips its
     * re-attach work until then. isAttached is set at the end of that bound branch.
     */
    private boolean isBound = false;
    private boolean isAttached = false;

    private int screenMode = MODE_NORMAL;  // 0: normal   1: full screen
    private boolean controlsHidden = true;
    /**
     * Set on a successful tap and cleared again by every player state change.
     */
    private boolean userStarted = false;
    /**
     * Stamped by start2 and read by onRenderedFirstFrame to measure the time from the start
     * request to the first rendered frame.
     */
    private long startTime = 0;

    private static final int MSG_STARTPLAY_TIMEOUT = 1;
    private static final int MSG_RETRY_TIMEOUT = 2;
    private static final int MSG_WAIT_TIMEOUT = 3;
    private static final int MSG_UPDATE_PROGRESS = 4;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the controller, so
     * every timeout and progress tick runs on that thread, which is expected to be the main thread
     * because the cases touch views.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_STARTPLAY_TIMEOUT: {
                    // doColdStart arms this check 400 ms after a start, and STATE_READY removes
                    // it. A start that becomes ready within 400 ms therefore never flashes the
                    // spinner.
                    if (!playerManager.isPlayerReady()) {
                        Log.d(TAG, "[" + playerIndex + "]handleMessage: ...MSG_STARTPLAY_TIMEOUT");
                        showLoading();
                    }
                    break;
                }
                case MSG_RETRY_TIMEOUT: {
                    // retryWithUpdate arms this 30 s timeout for user-initiated retries. A
                    // successful URL refresh or an update failure cancels it first.
                    onRetryTimeout();
                    break;
                }
                case MSG_WAIT_TIMEOUT: {
                    // Falls back to playing from position 0, unless the hosting activity is gone
                    // or no longer visible.
                    handleWaitTimeout();
                    break;
                }
                case MSG_UPDATE_PROGRESS:
                    // Each tick reposts itself, so one call keeps the bar updating every 500 ms
                    // until detach clears the handler queue.
                    updateProgress();
                    break;
            }
        }
    };

    /**
     * Records whether the spinner was showing when changeMode hid it. The one-shot layout listener
     * in changeToFullScreen then restores the spinner and clears this flag.
     */
    boolean shouldShowLoading = false;
    /**
     * Registered when the user taps while UpdateHandler is still refreshing this article's URL.
     * Both outcomes move to the UI thread before they touch views. Success starts a user-initiated
     * play, and failure returns to the cover with the error layout.
     */
    VideoUpdateCallback urlUpdateCallback = new VideoUpdateCallback() {
        @Override
        public void onUpdateSuccess(String mOldUrl, String newUrl) {
            Log.d(TAG, "onClick updateSuccess: ...oldUrl" + mOldUrl);
            Log.d(TAG, "onClick updateSuccess: ...newUrl" + newUrl);
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    start2(true, false);
                }
            });
        }

        @Override
        public void onUpdateFailed() {
            Log.d(TAG, "onClick updateFailed: ...");
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resetUi();
                    showErrorLayout();
                }
            });

        }
    };

    /**
     * The checks run in a fixed order. A double tap is ignored, an expired URL goes straight to
     * the error layout, and otherwise the URL is handed to the manager before any start path runs.
     */
    private View.OnClickListener startPlayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LogUtil.logError(TAG, "[" + playerIndex + "]mStartPlayIv onClick[" + playerIndex + "]: ...");
            if (playerManager.isDoubleTap()) {
                LogUtil.logError(TAG, "[" + playerIndex + "]mStartPlayIv player is froze!");
            } else if (VideoUrlCache.isExpired(videoUrl)) {
                showErrorLayout();
            } else {
                playerManager.setVideoUrl(videoUrl);
                // A visible spinner while the manager reports playing means a start is already in
                // progress, so a repeated tap does nothing.
                if (isLoading() && playerManager.isPlaying()) {
                    Log.d(TAG, "onClick[" + playerIndex + "]: ...is starting....RETURN");
                } else {
                    VideoMonitor.getInstance().setSecondStart(System.currentTimeMillis());
                    // There are three start paths. A paused player is resumed in place. A pending
                    // URL refresh defers the start to urlUpdateCallback. Otherwise a cold start
                    // runs, with fromPosition true only inside VideoDetailActivity.
                    if (playerManager.isPaused()) {
                        Log.d(TAG, "onClick[" + playerIndex + "]: ...isPaused before.");
                        playerManager.playPlayer();
                    } else if (UpdateHandler.getInstance().isUpdating(articleId)) {
                        // 地址正在更新, 等待更新结果后再播放
                        Log.d(TAG, "onClick[" + playerIndex + "]: wait update ....");
                        UpdateHandler.getInstance().registerCallback(articleId, urlUpdateCallback);
                    } else {
                        start2(true, isVideoDetailActivity());
                    }
                    if (durationText != null) {
                        durationText.setVisibility(View.GONE);
                    }
                    // These steps run after any of the three start paths, including the deferred
                    // one, so the duration label hides and the mobile-data toast appears right
                    // away.
                    userStarted = true;
                    if (context != null && !DeviceUtils.isWifiConnected(context)) {
                        Toast.makeText(context, "你正在使用手机流量观看视频", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };

    /**
     * 暂不绑定Holder的回调
     */
    private VideoUpdateCallback notAutoPlayCallback = new VideoUpdateCallback() {
        @Override
        public void onUpdateSuccess(String oldUrl, String newUrl) {
            // Success only logs. Nothing restarts playback, so the start button that
            // handleSourceException made visible stays on screen with the refreshed URL in the
            // cache.
            LogUtil.logDebug(TAG, "[" + playerIndex + "]updateCallbackNotAutoPlay.updateSuccess: ...old:" + oldUrl);
            LogUtil.logDebug(TAG, "updateCallbackNotAutoPlay.updateSuccess: ...new:" + newUrl);
        }

        @Override
        public void onUpdateFailed() {
            Log.e(TAG, "updateCallbackNotAutoPlay.updateFailed: .... update url for id:" + articleId);
            PlayerController.this.onUpdateFailed();
        }
    };

    /**
     * 失败重连的回调
     */
    private VideoUpdateCallback retryUpdateCallback = new VideoUpdateCallback() {
        @Override
        public void onUpdateSuccess(String mOldUrl, String newUrl) {
            // The holder key is remapped from the old URL to the new one before anything else, so
            // the manager finds this controller under the new address. Then the 30 s retry timeout
            // is cancelled, videoUrl is reloaded from VideoUrlCache and the replay begins.
            LogUtil.logDebug(TAG, "[" + playerIndex + "]updateCallback.updateSuccess: ...old:" + mOldUrl);
            LogUtil.logDebug(TAG, "updateCallback.updateSuccess: ...new:" + newUrl);
            playerManager.remapHolderKey(mOldUrl, newUrl);
            uiHandler.removeMessages(MSG_RETRY_TIMEOUT);

            VideoMonitor.getInstance().setFirstEnd(System.currentTimeMillis());
            refreshVideoUrl();
            startRePlay();
        }

        @Override
        public void onUpdateFailed() {
            Log.e(TAG, "updateCallback.updateFailed: .... update url for id:" + articleId);
            PlayerController.this.onUpdateFailed();
        }
    };

    // for report
    private int statsType;
    /**
     * reportFail passes statsType, statsCategory and statsChannel on with every failure event.
     * setStatsInfo fills them in.
     */
    private String statsCategory;
    private String statsChannel;
    private String statsExtra;
    private Map<String, String> reportParams = new HashMap<>();
    private NewArticle article;
    private ReferArticle referArticle;
    /**
     * Stamped when a forbidden-source error restarts from the saved position. If the player then
     * reports IDLE with playWhenReady within 100 ms, onPlayerStateChanged pauses and plays once to
     * kick it, and resets this stamp to 0.
     */
    private long lastRestartTime;

    /**
     * This is the inline parent. changeToFullScreen moves playerContainer from here into
     * android.R.id.content, and changeToNormalScreen moves it back.
     */
    private ViewGroup rootLayout;
    private ViewGroup playerContainer;  // include title bar and player view
    private SimpleExoPlayerView playerView;

    private ImageView coverImage;

    // 竖屏状态的视频大图，像一个button
    private ImageView startPlayButton;

    private ProgressBar loadingBar;

    private ProgressBar playProgressBar;

    private TextView durationText;

    /**
     * The height given at construction, restored on the container whenever it returns from full
     * screen.
     */
    private int normalHeight;

    private ImageView scaleButton;

    private View errorLayout;

    private PlayerManager playerManager;

    private View statusBarPlaceholder;
    private View navigationBarPlaceholder;

    private View controlNavBarPlaceholder;

    private LdTimeBar timeBar;

    private View topShade;
    private View backButton;
    private View shareButton;
    private VideoLandShareLayout shareLayout;

    /**
     * @param isInit 为true时新建PlayerManager实例, 否则使用已有实例
     */
    public PlayerController(View view, int viewHeight, boolean isInit) {
        // The passed view must be a ViewGroup. The back and share buttons and the share layout are
        // looked up inside playerContainer, so they travel with it into full screen.
        rootLayout = (ViewGroup) view;
        playerContainer = view.findViewById(R.id.player_view_layout);

        playerView = view.findViewById(R.id.player_view);
        coverImage = view.findViewById(R.id.video_cover_iv);

        startPlayButton = view.findViewById(R.id.video_startplay_iv);
        loadingBar = view.findViewById(R.id.progressBar);
        playProgressBar = view.findViewById(R.id.pb_video_play_progress);
        durationText = view.findViewById(R.id.tv_video_time);
        normalHeight = viewHeight;
        scaleButton = view.findViewById(R.id.scale_button);
        errorLayout = view.findViewById(R.id.error_layout);
        statusBarPlaceholder = view.findViewById(R.id.statusbar_placeholder);
        navigationBarPlaceholder = view.findViewById(R.id.navigationbarplaceholder);
        controlNavBarPlaceholder = view.findViewById(R.id.exo_control_navigationbarplaceholder);
        timeBar = view.findViewById(R.id.exo_progress);
        topShade = view.findViewById(R.id.play_top_shade);
        backButton = playerContainer.findViewById(R.id.iv_video_back);
        shareButton = playerContainer.findViewById(R.id.iv_video_share);
        shareLayout = playerContainer.findViewById(R.id.share_dialog_root);

        // On KitKat and above the placeholder is sized to the status bar height so the title bar
        // sits below the status bar. On older versions it is hidden.
        if (statusBarPlaceholder != null) {
            if (DeviceUtils.isKitKatOrAbove()) {
                statusBarPlaceholder.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = statusBarPlaceholder.getLayoutParams();
                params.height = DeviceUtils.getStatusBarHeight(view.getContext());
                statusBarPlaceholder.setLayoutParams(params);
            } else {
                statusBarPlaceholder.setVisibility(View.GONE);
            }
        }

        // The controller's visibility drives onControlVisible and onControlHide, which swap the
        // thin progress bar, the top shade, the button fades and the immersive mode.
        playerView.setControllerVisibilityListener(new PlaybackControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                Log.d(TAG, "[" + playerIndex + "]onVisibilityChange: ...");
                if (visibility == View.VISIBLE) {
                    onControlVisible();
                } else {
                    onControlHide();
                }
            }
        });

        if (coverImage != null) {
            coverImage.setOnClickListener(startPlayClickListener);
        }
        // The cover listener is guarded by a null check but the start button is not, so the layout
        // must contain the start button.
        startPlayButton.setOnClickListener(startPlayClickListener);

        // should keep single player manager
        if (isInit) {
            playerManager = PlayerManager.createInstance();
        } else {
            playerManager = PlayerManager.getInstance();
        }

        scaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMode();
            }
        });

    }


    /**
     * Reads the manager's progress and schedules the next read 500 ms later. The loop keeps
     * running only while a progress bar exists, and each call from onControlHide queues a further
     * tick.
     */
    private void updateProgress() {
        if (playProgressBar != null) {
            int pos = playerManager.getPlayProgress();
            playProgressBar.setProgress(pos);
            uiHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 500);
        }
    }


    /**
     * When the context is an Activity, a destroyed, finishing or not-visible activity only resets
     * to the cover state. In every other case playback restarts from the beginning.
     */
    private void handleWaitTimeout() {
        Log.d(TAG, "[" + playerIndex + "]handleWaitTimeout: " + context);
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            if (act.isDestroyed() || act.isFinishing()) {
                resetUi();
                Log.d(TAG, "[" + playerIndex + "]handleWaitTimeout: activity is destroyed! RETURN!");
                return;
            } else if (!playerManager.isActivityVisible(act)) {
                Log.e(TAG, "[" + playerIndex + "]handleWaitTimeout: activity is NOT onResume! RETURN!");
                resetUi();
                return;
            }
        }


        Log.d(TAG, "[" + playerIndex + "]handleWaitTimeout: wait update timeout , need start code play");

        startCodePlay();
    }

    /**
     * Position 0 makes this a plain restart from the beginning, posted through startPlayAtPosition
     * as a non-user cold start.
     */
    private void startCodePlay() {
        Log.d(TAG, "[" + playerIndex + "]startCodePlay: ..." + playerIndex);
        startPlayAtPosition(0);
    }


    public void bindData(Context context, int articleId, String content,
                         int index, String url, String coverUrl, int duration) {
        // Must run before any start path, because it sets the context, URL and index that those
        // paths read. It also resets the monitor's timings and records the URL's version for this
        // article in VideoUrlCache.
        this.context = context;
        this.articleId = articleId;
        this.content = content;
        this.playerIndex = index;
        this.videoUrl = url;
        this.coverImgUrl = coverUrl;
        this.videoLength = duration;
        VideoMonitor.getInstance().resetAll();
        VideoUrlCache.putVersion(url, articleId);

        LogUtil.logError(TAG, "bindData[" + playerIndex + "]: =======================EEEEEEEEEEEEE");
        LogUtil.logError(TAG, "bindData[" + playerIndex + "]: content:" + content);

        LogUtil.logDebug(TAG, "bindData[" + playerIndex + "]: mCoverImgUrl:" + coverImgUrl);
        LogUtil.logDebug(TAG, "bindData[" + playerIndex + "]: mVideoLength:" + videoLength);
        // Any exception from loading the cover image is swallowed, so a bad cover URL cannot stop
        // the binding.
        try {
            ImageLoader.forView(coverImage).loadUrlWithOptions(coverImgUrl, new RequestOptions().placeholder(R.color.color_F2F3F4));
        } catch (Exception e) {

        }
        // The duration label is shown only for a positive length. Zero or a negative value hides
        // it.
        if (videoLength > 0) {
            updateDurationText();
        } else {
            if (durationText != null) {
                durationText.setVisibility(View.GONE);
            }
        }

        // The item is pre-attached before initViews and before isBound is set, so the manager
        // already knows this holder when the views reset and when later attach callbacks check
        // isBound.
        playerManager.preAttchWhenBindData(articleId, playerIndex, url, this);


        initViews();

        isBound = true;

        LogUtil.logError(TAG, "bindData[" + playerIndex + "]: ======================= XXXXXXXXXXXXXXX");

    }

    private void updateDurationText() {
        if (videoLength > 0 && durationText != null) {
            durationText.setText(FormatUtils.formatDuration(videoLength));
        }
    }

    /**
     * Immersive mode applies when the activity implements PlayerEventCallback or the player is
     * full screen. Full screen uses setImmersiveMode, and inline uses the sticky variant.
     */
    private void onControlHide() {
        Log.d(TAG, "[" + playerIndex + "]onControlHide: ...");

        if (context != null && context instanceof Activity) {
            if (((Activity) context) instanceof PlayerEventCallback || screenMode == MODE_FULL_SCREEN) {
                if (screenMode == MODE_FULL_SCREEN) {
                    DeviceUtils.setImmersiveMode((Activity) context);
                } else {
                    DeviceUtils.setImmersiveModeSticky((Activity) context);
                }
            }
        }


        if (shareLayout != null) {
            shareLayout.setVisibility(View.GONE);
            shareLayout.hideShareDialog();
        }

        if (shareButton != null) {
            shareButton.animate().alpha(0f).setDuration(200).start();
        }
        if (backButton != null) {
            backButton.animate().alpha(0f).setDuration(200).start();
            // The back listener is cleared while the button is faded out, so a tap on the
            // invisible button does nothing until onControlVisible installs a new one.
            backButton.setOnClickListener(null);
        }

        if (playProgressBar != null) {
            playProgressBar.setVisibility(View.VISIBLE);
        }
        // Starts or continues the 500 ms progress loop while the thin bar stands in for the hidden
        // controls. topShade has no null check, so the layout must provide it.
        updateProgress();
        topShade.setVisibility(View.GONE);

        controlsHidden = true;
    }


    /**
     * This reverses onControlHide: the buttons fade in over 200 ms, the thin progress bar hides
     * and the top shade appears. The back button is rewired each time because its action depends
     * on the current mode.
     */
    public void onControlVisible() {
        Log.d(TAG, "[" + playerIndex + "]onControlVisible: ...");
        if (context != null && context instanceof Activity) {
            if (((Activity) context) instanceof PlayerEventCallback || screenMode == MODE_FULL_SCREEN) {
                DeviceUtils.setImmersiveModeForOthers((Activity) context);
            }
        }

        if (shareButton != null) {
            shareButton.animate().alpha(1f).setDuration(200).start();
        }
        if (backButton != null) {
            backButton.animate().alpha(1f).setDuration(200).start();
            // In full screen, back leaves full screen through changeMode. Inline, back finishes
            // the hosting activity.
            if (isFullScreen()) {
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeMode();
                    }
                });
            } else {
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v != null && v.getContext() != null && v.getContext() instanceof Activity) {
                            ((Activity) v.getContext()).finish();
                        }
                    }
                });
            }
        }

        if (playProgressBar != null) {
            playProgressBar.setVisibility(View.GONE);
        }
        topShade.setVisibility(View.VISIBLE);
        // The shade is stretched to cover the status bar as well. For example, a 63 px status bar
        // and a 150 px dimension give a 213 px shade. Before KitKat only the dimension is used.
        if (DeviceUtils.isKitKatOrAbove()) {
            topShade.getLayoutParams().height = DeviceUtils.getStatusBarHeight(context)
                    + context.getResources().getDimensionPixelSize(R.dimen.play_top_shade_height);
        } else {
            topShade.getLayoutParams().height = context.getResources()
                    .getDimensionPixelSize(R.dimen.play_top_shade_height);
        }
        controlsHidden = false;
    }

    /**
     * The spinner is hidden before the container is reparented, and shouldShowLoading remembers
     * whether to bring it back. The cast requires an Activity context.
     */
    private void changeMode() {
        Log.d(TAG, "changeMode[" + playerIndex + "]: ..." + screenMode + ", this:" + this);
        // 切换前停掉loading动画, 切换完成后再恢复
        if (loadingBar != null) {
            if (isLoading()) {
                shouldShowLoading = true;
            } else {
                shouldShowLoading = false;
            }

            loadingBar.clearAnimation();
            loadingBar.setVisibility(View.GONE);
        }
        DeviceUtils.hideSoftInput((Activity) context);

        // The switch runs while screenMode still holds the old value, and the flip comes
        // afterwards. For example, from 0 changeToFullScreen runs and then 1 - 0 gives 1.
        if (screenMode == MODE_NORMAL) {
            changeToFullScreen();
        } else {
            changeToNormalScreen();
        }

        screenMode = 1 - screenMode;
        Log.d(TAG, "changeMode[" + playerIndex + "]: ...xxx  mode:" + screenMode + ", this:" + this);
    }


    /**
     * For activities that do not implement PlayerEventCallback, on Marshmallow and above, the
     * window is forced out of full screen and given a white status bar with light-status-bar
     * icons. Then the orientation is locked to portrait.
     */
    private void changeToNormalScreen() {
        Log.d(TAG, "changeToNormalScreen[" + playerIndex + "]: ...");
        if (durationText != null) {
            durationText.setVisibility(View.GONE);
        }
        scaleButton.setImageResource(R.drawable.sg_player_scale_btn_quanping);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!(activity instanceof PlayerEventCallback) && DeviceUtils.isMarshmallowOrAbove()) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    // finally change the color
                    window.setStatusBarColor(activity.getResources().getColor(android.R.color.white));
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }

            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The container is moved from the content view back into rootLayout. The
        // FrameLayout.LayoutParams cast relies on the params set when the container was added to
        // the content view.
        ViewGroup parent = VideoUtils.getActivity(context).findViewById(android.R.id.content);
        parent.removeView(playerContainer);
        rootLayout.addView(playerContainer);

        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) playerContainer.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = normalHeight;
        playerContainer.setLayoutParams(lp);

        // The navigation bar placeholders are collapsed inline. Full screen widens them to
        // DeviceUtils.defaultInt.
        setViewWidth(navigationBarPlaceholder, 0);
        setViewWidth(controlNavBarPlaceholder, 0);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v != null && v.getContext() != null && v.getContext() instanceof Activity) {
                        ((Activity) v.getContext()).finish();
                    }
                }
            });
        }
        // Outside VideoDetailActivity the back button is hidden inline, although a finish listener
        // is still attached to it.
        if (!isVideoDetailActivity() && backButton != null) {
            backButton.setVisibility(View.GONE);
        }
    }

    /**
     * A null view is skipped. Otherwise only the width is replaced and the params are reapplied so
     * the change is laid out.
     */
    private void setViewWidth(View view, int width) {
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = width;
            view.setLayoutParams(lp);
        }
    }

    /**
     * The screen is locked to landscape, with immersive mode on Marshmallow and above. The
     * container is then moved from rootLayout into the activity content view with MATCH_PARENT in
     * both directions, so it covers the whole activity.
     */
    private void changeToFullScreen() {
        Log.d(TAG, "changeToFullScreen[" + playerIndex + "]: ...");
        if (durationText != null) {
            durationText.setVisibility(View.GONE);
        }
        scaleButton.setImageResource(R.drawable.sg_player_scale_btn_shouqi);

        if (context instanceof Activity) {
            Activity activity = (Activity) context;

            if (DeviceUtils.isMarshmallowOrAbove()) {
                DeviceUtils.setImmersiveMode((Activity) context);
            }

            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        final ViewGroup contentView = (ViewGroup) VideoUtils.getActivity(context).findViewById(android.R.id.content);
        rootLayout.removeView(playerContainer);
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.addView(playerContainer, lp);
        setViewWidth(navigationBarPlaceholder, DeviceUtils.defaultInt);
        setViewWidth(controlNavBarPlaceholder, DeviceUtils.defaultInt);

        if (backButton != null) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeMode();
                }
            });
        }

        // This one-shot listener removes itself on the first layout pass after the reparenting. It
        // restores the spinner only if changeMode found it showing, so the loading animation
        // restarts in the new layout.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.d(TAG, "[" + playerIndex + "]changeToFullScreen onGlobalLayout: ....");
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (shouldShowLoading) {
                    showLoading();
                    shouldShowLoading = false;
                }
            }
        });

    }


    /**
     * Takes over playback through the manager's startPlay rather than a cold start. The cover and
     * buttons are hidden first, so the player surface shows at once.
     */
    public void transformIn(String source) {
        LogUtil.logDebug(TAG, "transformIn[" + playerIndex + "]....");
        startPlayButton.setVisibility(View.GONE);
        coverImage.setVisibility(View.INVISIBLE);
        if (durationText != null) {
            durationText.setVisibility(View.GONE);
        }
        initPlayer(false);
        playerManager.startPlay(context, playerView, this, playerEventListener);

        // After 100 ms the controller is shown and hidden once. This runs onControlVisible and
        // then onControlHide, which leaves the progress bar, the shade and the immersive mode in
        // their hidden-controls state.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playerView.showController();
                playerView.hideController();
            }
        }, 100);

        // The expired check runs after playback has already been started, so an expired URL still
        // ends on the error layout.
        if (VideoUrlCache.isExpired(videoUrl)) {
            showErrorLayout();
        }
    }

    private boolean isVideoDetailActivity() {
        return context != null && context instanceof VideoDetailActivity;
    }

    /**
     * The spinner's visibility is the only loading state, so every path that shows or hides the
     * spinner must keep this in step.
     */
    private boolean isLoading() {
        return loadingBar.getVisibility() == View.VISIBLE;
    }

    private void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        loadingBar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.video_loading));
    }

    private void hideLoading() {
        loadingBar.clearAnimation();
        loadingBar.setVisibility(View.GONE);
    }


    /**
     * The start position comes from the manager's saved position for this URL, so a re-bound item
     * resumes where it stopped. The cover is hidden at once only if playback is already ready, and
     * otherwise STATE_READY hides it later.
     */
    public void start2(boolean isUserAction, boolean fromPosition) {
        LogUtil.logDebug(TAG, "[" + playerIndex + "]start: ...userAction:" + isUserAction + ", fromPos:" + fromPosition);
        startTime = System.currentTimeMillis();
        startPlayButton.setVisibility(View.GONE);
        if (durationText != null) {
            durationText.setVisibility(View.GONE);
        }
        if (VideoUrlCache.isExpired(videoUrl)) {
            showErrorLayout();
        } else {
            int pos = playerManager.getPlayPosition(videoUrl);
            LogUtil.logDebug(TAG, "start: ...userAction:" + isUserAction + ", startPos:" + pos);
            doColdStart(isUserAction, pos);
            if (playerManager.isPlaybackReady()) {
                coverImage.setVisibility(View.INVISIBLE);
            }
            playerView.hideController();
        }
    }


    /**
     * The timeout message is removed before it is sent again, so at most one 400 ms spinner check
     * is pending no matter how often starts repeat.
     */
    private void doColdStart(boolean isUserAction, int startPos) {
        Log.d(TAG, "[" + playerIndex + "]doColdStart: ...userAction:" + isUserAction + ", playPosition:" + startPos);

        initPlayer(isUserAction);
        playerManager.startColdPlay(context, playerView, this, playerEventListener, startPos);
        uiHandler.removeMessages(MSG_STARTPLAY_TIMEOUT);
        uiHandler.sendEmptyMessageDelayed(MSG_STARTPLAY_TIMEOUT, 400);
    }


    /**
     * Only the source, renderer and unexpected error types are handled. Any other type falls
     * through with no UI change.
     */
    private void handleExoPlaybackException(ExoPlaybackException exoPlaybackException,
                                            final boolean isUserAction) {
        Log.d(TAG, "[" + playerIndex + "]handleExoPlaybackException: " + exoPlaybackException.type);
        switch (exoPlaybackException.type) {
            case ExoPlaybackException.TYPE_SOURCE:  // 1、异常的url地址
                handleSourceException(exoPlaybackException, isUserAction);
                break;
            case ExoPlaybackException.TYPE_RENDERER:  // 2、在初始化渲染器时发生异常
                handleRenderException(exoPlaybackException, isUserAction);
                break;
            case ExoPlaybackException.TYPE_UNEXPECTED: // 3、播放视频的时候发生异常
                handleUnexpectedException(exoPlaybackException, isUserAction);
                break;
        }
    }

    /**
     * For a forbidden error, a retry count above 4 gives up: a count of 5 shows the error, and a
     * count of 4 still retries. If more than 100 ms has already played, playback restarts from
     * that position. Otherwise a user start refreshes the URL with the spinner showing, and an
     * automatic start resets to the start button and refreshes the URL quietly.
     */
    private void handleSourceException(ExoPlaybackException exoPlaybackException, boolean isUserAction) {
        IOException sourceException = exoPlaybackException.getSourceException();
        Log.d(TAG, "handleSourceException: sourceException:", sourceException);
        Log.d(TAG, "handleSourceException: userAction:" + isUserAction);
        if (DeviceUtils.isForbiddenError(sourceException)) {
            int retryCount = VideoUrlCache.getRetryCount(articleId);
            Log.d(TAG, "handleSourceException: retryCount:" + retryCount);
            if (retryCount > 4) {
                resetUi();
                showErrorLayout();
            } else if (playerManager.getPlayPositionMs() > 100) {    // 如果已经播放过,从播放位置重新恢复
                Log.d(TAG, "handleSourceException: ...getCurrentPosition:" + playerManager.getPlayPositionMs());
                startPlayAtPosition(playerManager.getPlayPositionMs());
                lastRestartTime = System.currentTimeMillis();

                // The error layout is hidden because the position restart is treated as a
                // recovery.
                errorLayout.setVisibility(View.GONE);
            } else {
                if (isUserAction) {
                    showLoading();
                    retryWithUpdate();
                } else {
                    playerManager.resetPlayer();
                    startPlayButton.setAlpha(1f);
                    startPlayButton.setVisibility(View.VISIBLE);
                    playerManager.updateUrl(articleId, isUserAction, "play_error", notAutoPlayCallback);
                }
            }
        } else {
            // Other source errors are final. The player is reset, the failure is reported, the
            // error layout appears only for user starts, and the URL is marked expired so later
            // taps go straight to the error layout.
            Log.d(TAG, "handleSourceException: ...IS NOT 403!" + sourceException.getMessage());

            playerManager.resetPlayer();
            hideLoading();
            reportFail();
            if (isUserAction) {
                showErrorLayout();
            }
            VideoUrlCache.markExpired(videoUrl);
        }
    }

    private void reportPlayStart() {
        // The play-start report runs on the thread pool, off the UI thread.
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                VideoMonitor.getInstance().report(String.valueOf(articleId));
            }
        });
    }

    /**
     * Renderer errors are not retried. The failure is reported and the error layout is shown
     * whether or not the user started playback.
     */
    private void handleRenderException(ExoPlaybackException exoPlaybackException, boolean isUserAction) {
        Exception e = exoPlaybackException.getRendererException();
        Log.d(TAG, "handleRenderException: rendererException:", e);
        reportFail();
        showErrorLayout();
    }

    /**
     * The position is read before releasePlayer, because the restart needs the value from before
     * the release. The cold start runs 500 ms after the release.
     */
    private void handleUnexpectedException(ExoPlaybackException exoPlaybackException, boolean isUserAction) {
        Exception e = exoPlaybackException.getUnexpectedException();
        Log.d(TAG, "handleUnexceptedException: unexpectedException:", e);
        final long currentPosition = playerManager.getPlayPositionMs();
        Log.d(TAG, "handleUnexceptedException: currentPosition:" + currentPosition);
        playerManager.releasePlayer();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startPlayAtPosition(currentPosition);
            }
        }, 500);
    }


    private void reportFail() {
        VideoMonitor.reportEvent(statsType, statsCategory, statsChannel, "LDVideoFail");
    }

    /**
     * Dumps the manager state for the log, then runs a non-user cold start on the UI thread at the
     * given millisecond position, narrowed to an int.
     */
    private void startPlayAtPosition(final long finalCurrentPosition) {
        Log.d(TAG, "[" + playerIndex + "]startPlayAtPosition: ..." + finalCurrentPosition);
        playerManager.dumpState();

        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doColdStart(false, (int) finalCurrentPosition);
            }
        });
    }

    /**
     * Only user-initiated retries arm the 30 s retry timeout and release the player first. Every
     * call stamps the monitor and asks UpdateHandler for fresh video info, with
     * retryUpdateCallback receiving the result.
     */
    private void retryWithUpdate() {
        boolean isUserAction = playerManager.isUserAction();
        LogUtil.logDebug(TAG, "[" + playerIndex + "]updateAndroidRetry...userAction:" + isUserAction + ", mId:" + articleId);

        if (isUserAction) {
            uiHandler.removeMessages(MSG_RETRY_TIMEOUT);
            uiHandler.sendEmptyMessageDelayed(MSG_RETRY_TIMEOUT, 30000);

            playerManager.releaseBeforeRetry();
        }
        VideoMonitor.getInstance().setFirstStart(System.currentTimeMillis());
        UpdateHandler.getInstance().updateVideoInfo(articleId, retryUpdateCallback, true);
    }

    /**
     * Cancels the retry timeout and marks the URL expired, so later starts show the error layout.
     * The error is shown now only if the user started playback and the manager still holds this
     * controller's URL, so a failed refresh for another item stays silent.
     */
    private void onUpdateFailed() {
        Log.d(TAG, "[" + playerIndex + "]onUpdateFailed: ..." + videoUrl);
        VideoMonitor.getInstance().setFirstEnd(System.currentTimeMillis());
        uiHandler.removeMessages(MSG_RETRY_TIMEOUT);
        VideoUrlCache.markExpired(videoUrl);
        Log.d(TAG, "onUpdateFailed: ..." + playerManager.getVideoUrl());
        if (PlayerManager.getInstance().isUserAction()) {
            if (playerManager.getVideoUrl() != null && playerManager.getVideoUrl().equals(videoUrl)) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showErrorLayout();
                    }
                });
            }
        }
    }


    /**
     * The monitor's second-start stamp is cleared and a third-start stamp is set for this replay.
     * The replay keeps the manager's user-action flag.
     */
    private void startRePlay() {
        LogUtil.logDebug(TAG, "[" + playerIndex + "]startRePlay: ...mPlayerManager.isUserAction():" + playerManager.isUserAction());
        VideoMonitor.getInstance().setSecondStart(0);
        VideoMonitor.getInstance().setThirdStart(System.currentTimeMillis());
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                start2(playerManager.isUserAction(), false);
            }
        });
    }

    /**
     * Runs 30 s after a user retry with no result. The item is detached with position -1, the
     * player is released and the cover and start button return, with a toast saying the source
     * cannot play.
     */
    private void onRetryTimeout() {
        Log.d(TAG, "[" + playerIndex + "]onRetryTimeout: ...");
        onViewDetachedFromWindow(-1);
        playerManager.releasePlayer();
        coverImage.setAlpha(1f);
        coverImage.setVisibility(View.VISIBLE);
        startPlayButton.setAlpha(1f);
        startPlayButton.setVisibility(View.VISIBLE);
        if (context != null) {
            Toast.makeText(context, "视频源无法播放", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Overwrites videoUrl with whatever VideoUrlCache holds for the article. Unlike initPlayer,
     * this does not skip an empty value.
     */
    private void refreshVideoUrl() {
        videoUrl = VideoUrlCache.getVideoUrl(articleId);
    }

    // when onBindViewHolder
    private void initViews() {
        // Resets a reused item: the spinner is hidden, the normal play icon is set, and the cover
        // and button show unless the manager is playing. The view is also unlinked from the
        // player, so the manager has to attach it again before anything renders.
        Log.d(TAG, "initViews[" + playerIndex + "]: ...");
        hideLoading();

        startPlayButton.setImageResource(R.drawable.ic_play_video_normal);
        if (playerManager.isPlaying()) {
            startPlayButton.setVisibility(View.GONE);
            coverImage.setAlpha(1f);
            coverImage.setVisibility(View.INVISIBLE);
        } else {
            startPlayButton.setVisibility(View.VISIBLE);
            coverImage.setAlpha(1f);
            coverImage.setVisibility(View.VISIBLE);
        }
        // set playerView
        playerView.setPlayer(null);
    }


    /**
     * A non-empty cached URL for the article replaces the bound one. The manager is attached only
     * when the resulting URL is non-empty, so with no URL nothing is prepared.
     */
    public void initPlayer(final boolean isUserAction) {
        Log.e(TAG, "[" + playerIndex + "]initPlayer: ...userAction:" + isUserAction + ", mId:" + articleId);
        String cachedUrl = VideoUrlCache.getVideoUrl(articleId);
        if (!TextUtils.isEmpty(cachedUrl)) {
            videoUrl = cachedUrl;
            Log.d(TAG, "initPlayer[" + playerIndex + "]: ...use new mVideoUrl:" + videoUrl);
        }
        Log.d(TAG, "initPlayer[" + playerIndex + "]: ...mVideoUrl:" + videoUrl);
        if (!TextUtils.isEmpty(videoUrl)) {
            String url = VideoUrlCache.getVideoUrl(articleId);
            if (!TextUtils.isEmpty(url)) {
                videoUrl = url;
            }
            playerManager.attachPlayer(context, this, playerIndex, playerView, videoUrl, playerEventListener, renderListener, isUserAction);
        }
    }


    /**
     * Returns to the cover state: the spinner is off, the play icon and cover are shown, and the
     * duration label is refreshed. The player view is unlinked and set to GONE, and the error
     * layout and progress bar are hidden.
     */
    public void resetUi() {
        Log.d(TAG, "resetUi[" + playerIndex + "]: ...");
        hideLoading();
        startPlayButton.setImageResource(R.drawable.ic_play_video_normal);
        startPlayButton.setVisibility(View.VISIBLE);
        coverImage.setAlpha(1f);
        coverImage.setVisibility(View.VISIBLE);
        updateDurationText();
        if (playerView != null) {
            playerView.setPlayer(null);
            playerView.setVisibility(View.GONE);
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
        if (playProgressBar != null) {
            playProgressBar.setVisibility(View.GONE);
        }
    }


    /**
     * If neither the cover nor the player view is visible, the cover and start button are shown so
     * an attached item is never blank.
     */
    public void onViewAttachedToWindow(final int position) {
        Log.d(TAG, "onViewAttachedToWindow[" + position + "]: ... mBound:" + isBound + "==================EEEEEEEEEEEEEE");

        // 在正式进入attachedToWindow时，先检测一下coverIv和playerView。如果都没有显示，默认显示coverIv和startPlayBtn
        if (coverImage != null && playerView != null) {
            Log.d(TAG, "onViewAttachedToWindow[" + position + "]: ... mCoverIv.visibility:" + coverImage.getVisibility());
            Log.d(TAG, "onViewAttachedToWindow[" + position + "]: ... mPlayerView.visibility:" + playerView.getVisibility());
            if (coverImage.getVisibility() != View.VISIBLE && playerView.getVisibility() != View.VISIBLE) {
                coverImage.setVisibility(View.VISIBLE);
                if (startPlayButton != null) {
                    startPlayButton.setVisibility(View.VISIBLE);
                }
            }
        }

        if (isBound) {
            // make sure the player is attached
            String cachedVideoUrl = VideoUrlCache.getVideoUrl(articleId);
            // The cached URL is taken first so the re-attach and the playing-URL comparison use
            // the freshest address.
            if (!TextUtils.isEmpty(cachedVideoUrl)) {
                videoUrl = cachedVideoUrl;
            }
            LogUtil.logDebug(TAG, "onViewAttachedToWindow[" + playerIndex + "] content:" + content + ", articleId:" + articleId);
            LogUtil.logDebug(TAG, "onViewAttachedToWindow[" + playerIndex + "] mVideoUrl:" + videoUrl);
            playerManager.preAttchWhenAttached(articleId, position, videoUrl, this);

            // A mismatch with the manager's playing URL, including null, resets to the cover
            // state. A match resets as well inside NewTopicDetailActivity. Either way the spinner
            // is hidden.
            String playingUrl = playerManager.getPlayingUrl();
            LogUtil.logDebug(TAG, "onViewAttachedToWindow[" + playerIndex + "] playingUrl:" + playingUrl);
            // 当PlayManager存储的播放视频url不是当前的视频url时，即播放器存储非正在播放状态的
            // 换句话说，播放器存储的是null或者其他url
            if (videoUrl == null || !videoUrl.equals(playingUrl)) {
                resetUi();
            } else {
                if (context instanceof NewTopicDetailActivity) {
                    resetUi();
                }
            }
            hideLoading();
            isAttached = true;

            Log.d(TAG, "onViewAttachedToWindow[" + position + "]: ... mBound:" + isBound + "==================XXXXXXXXXXXXXX");

        }
    }


    /**
     * The position is saved before the detach so a later start2 can resume from it through
     * getPlayPosition. onRetryTimeout passes -1 as the position.
     */
    public void onViewDetachedFromWindow(int pos) {
        LogUtil.logDebug(TAG, "onViewDetachedFromWindow[" + pos + "] content:" + content + ", articleId:" + articleId);
        LogUtil.logDebug(TAG, "onViewDetachedFromWindow[" + pos + "]: ...videoUrl:" + videoUrl);

        savePlayPosition();

        playerManager.detachPlayer(pos, this, videoUrl);
        hideLoading();
    }

    /**
     * Removing null clears every pending message and runnable, including the timeouts and the
     * progress loop. The delayed resetUi is posted after that clearing, so it survives and returns
     * the item to the cover 500 ms later.
     */
    @Override
    public void detach() {
        Log.d(TAG, "onDetached[" + playerIndex + "]: ...");

        playerManager.removeListener(playerEventListener);
        uiHandler.removeMessages(MSG_WAIT_TIMEOUT);
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetUi();
            }
        }, 500);

        VideoUrlCache.getRetryCount(articleId);
    }


    /**
     * Only onPlayerError and onPlayerStateChanged change state. The other callbacks are empty or
     * only log.
     */
    private Player.EventListener playerEventListener = new Player.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            LogUtil.logDebug(TAG, "[" + playerIndex + "]onLoadingChanged[" + playerIndex + "]: isLoading:" + isLoading + ", content:" + content);

        }


        @Override
        public void onRepeatModeChanged(int i) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean b) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            LogUtil.logDebug(TAG, "[" + playerIndex + "]onPlayerError content:" + content);
            LogUtil.logDebug(TAG, "onPlayerError mId:" + articleId);
            // The user-action flag comes from the manager and decides whether errors show UI or
            // recover quietly.
            boolean userAction = playerManager.isUserAction();
            LogUtil.logError(TAG, "onPlayerError: userAction:" + userAction);

            LogUtil.logError(TAG, "onPlayerError: playState:" + playerManager.getPlaybackState()
                    + ", isPlaying:" + playerManager.isPlaying());
            try {
                Log.d(TAG, "onPlayerError: " + error.type);
                handleExoPlaybackException(error, userAction);
            } catch (Exception e) {
                Log.d(TAG, "onPlayerError X: ", e);

                resetUi();
                if (context != null) {
                    Toast.makeText(context, "播放失败", Toast.LENGTH_SHORT).show();
                }
                playerManager.releasePlayer();
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            LogUtil.logDebug(TAG, "onLoadingChanged content:" + content +
                    ", reason:" + reason);
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            LogUtil.logDebug(TAG, "onPlaybackParametersChanged: ..");
        }

        @Override
        public void onSeekProcessed() {
            LogUtil.logDebug(TAG, "onSeekProcessed: ..");
        }


        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            String dbgContent = content;
            // Long content is cut to 26 characters only for the log line.
            if (dbgContent != null && dbgContent.length() > 26) {
                dbgContent = dbgContent.substring(0, 26);
            }
            LogUtil.logDebug(TAG, "[" + playerIndex + "]onPlayerStateChanged[" + playerIndex + "]: playWhenReady:" + playWhenReady + ", playbackState:"
                    + playbackState + ", content:" + dbgContent);
            userStarted = false;
            // The spinner is hidden on every state change first. Buffering then shows it again
            // only while playing, so buffering before playback starts is covered by the 400 ms
            // start timeout instead.
            hideLoading();

            if (playbackState == Player.STATE_BUFFERING) {
                // 播放中，视频缓冲时展示loading
                if (playerManager.isPlaying()) {
                    showLoading();
                }

            } else if (playbackState == Player.STATE_READY) {

                playerView.setVisibility(View.VISIBLE);
                // With playWhenReady the cover and button are hidden, the manager resumes and the
                // start is reported. Without it, the state is paused and the pressed play icon is
                // shown.
                if (playWhenReady) {
                    coverImage.setVisibility(View.INVISIBLE);
                    startPlayButton.setVisibility(View.GONE);
                    playerManager.resume();
                    VideoMonitor.getInstance().setSecondEnd(System.currentTimeMillis());
                    VideoMonitor.getInstance().setThirdEnd(System.currentTimeMillis());
                    reportPlayStart();
                } else {
                    startPlayButton.setImageResource(R.drawable.ic_play_video_press);
                    startPlayButton.setAlpha(1f);
                    startPlayButton.setVisibility(View.VISIBLE);
                }

                uiHandler.removeMessages(MSG_STARTPLAY_TIMEOUT);
                hideLoading();
            }
            // On completion the manager is told first. Then the replay icon fades in over 300 ms,
            // and the cover stays invisible so the last frame remains on screen.
            if (playbackState == Player.STATE_ENDED) {
                playerManager.onPlayFinished();

                LogUtil.logDebug(TAG, "[" + playerIndex + "]onPlayerStateChanged[" + playerIndex + "] FINISHED! back to cover");
                startPlayButton.setImageResource(R.drawable.ic_replay_normal);
                startPlayButton.setAlpha(0f);
                startPlayButton.setVisibility(View.VISIBLE);
                startPlayButton.animate().alpha(1).setDuration(300).start();
                coverImage.setVisibility(View.INVISIBLE);
            }

            // This acts only within 100 ms of the forbidden-error restart. Zeroing the stamp makes
            // the pause and play kick happen once.
            if (playWhenReady && playbackState == Player.STATE_IDLE) {
                if (System.currentTimeMillis() - lastRestartTime < 100) {
                    lastRestartTime = 0;
                    Log.d(TAG, "[" + playerIndex + "]onPlayerStateChanged: ... HAVE TO RESTART!");
                    playerManager.onPause(context);
                    playerManager.playPlayer();
                }
            }
        }
    };



    private SimpleExoPlayer.VideoListener renderListener = new SimpleExoPlayer.VideoListener() {
        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        }

        @Override
        public void onRenderedFirstFrame() {
            // The elapsed time since start2's stamp is logged only when it is under 3 s. For
            // example, 1200 ms is logged and 3500 ms is not.
            long now = System.currentTimeMillis();
            long use = now - startTime;
            if (use < 3 * 1000) {
                LogUtil.logDebug(TAG, "播放: use:" + use + "ms");
            }
        }
    };

    public void savePlayPosition() {
        Log.d(TAG, "savePlayPostion: currentPosition:" + playerManager.getPlayPositionMs()
        );
        // The manager stores the position, and later cold starts read it back through
        // getPlayPosition.
        playerManager.savePosition();
    }

    @Override
    public void preload() {
        // Attaches the player as a non-user action without starting it, so a later tap starts
        // faster.
        LogUtil.logDebug(TAG, "preload[" + playerIndex + "]: ...mid:" + articleId);

        initPlayer(false);
    }

    @Override
    public boolean isPlayingHolder() {
        // In full screen this leaves full screen and returns true. Inline it changes nothing and
        // returns false.
        Log.d(TAG, "onBackPressed[" + playerIndex + "]: ...mMode:" + screenMode + ", this:" + this);
        if (screenMode == MODE_FULL_SCREEN) {
            changeMode();
            return true;
        }
        return false;
    }

    public void setStatsInfo(int videoStatsType, String videoStatsCategory,
                             String videoStatsChannel, String videoContext) {
        // reportFail sends type, category and channel with failure events. The context string is
        // kept in statsExtra.
        statsType = videoStatsType;
        statsCategory = videoStatsCategory;
        statsChannel = videoStatsChannel;
        statsExtra = videoContext;
    }

    private void showErrorLayout() {
        // The start button becomes invisible so the error layout replaces it. A tap on the error
        // layout opens the web detail page.
        hideLoading();
        startPlayButton.setVisibility(View.INVISIBLE);
        errorLayout.setVisibility(View.VISIBLE);

        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebDetail();
            }
        });
    }

    public void setReferArticle(ReferArticle referArticle) {
        this.referArticle = referArticle;
    }

    public void setNewArticle(NewArticle article) {
        this.article = article;
    }

    // 出错时打开网页详情
    public void openWebDetail() {
        // A NewArticle is used in preference to a ReferArticle. Both build the same WebArticleInfo
        // with open type 11 and their own source URL. With neither set, nothing happens.
        if (article != null) {
            Intent intent = new Intent(context, WebViewDetailActivity.class);
            WebArticleInfo info = new WebArticleInfo();
            info.setOpenType(11);
            info.setId(String.valueOf(article.getId()));
            info.setPraised(article.getIsCurUserPraise());
            info.setPraiseCount(article.getPraisedNum());
            info.setCommentCount(article.getCommentNum());
            info.setUrl(article.getSrcUrl());
            intent.putExtra("web_article_info", info);
            context.startActivity(intent);
        } else if (referArticle != null) {
            Intent intent = new Intent(context, WebViewDetailActivity.class);
            WebArticleInfo info = new WebArticleInfo();
            info.setOpenType(11);
            info.setId(String.valueOf(referArticle.getId()));
            info.setPraised(referArticle.getPraised());
            info.setPraiseCount(referArticle.getPraiseCount());
            info.setCommentCount(referArticle.getNewCommentCount());
            info.setUrl(referArticle.getOriginUrl());
            intent.putExtra("web_article_info", info);
            context.startActivity(intent);
        }

    }

    public boolean isFullScreen() {
        return screenMode == MODE_FULL_SCREEN;
    }

    public void showControls() {
        // Showing the controller makes the visibility listener run onControlVisible.
        if (playerView != null) {
            playerView.showController();
        }
    }
}

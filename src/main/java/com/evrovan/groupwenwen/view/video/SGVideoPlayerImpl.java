/*
 * Plays one article's video on a TextureView inside an inner black container, with a swappable
 * controller overlay that is told of every state and screen-mode change. start checks the network
 * and a cached play URL for articleId, then openPlayer attaches the texture view; once its
 * SurfaceTexture is available, the player is created or reset on MediaThreadHandler and its data
 * source is set and prepared on the UI thread. Player callbacks are posted to the UI thread and
 * move the integer state field through the codes listed below. A playback error, or a check that
 * finds the state not 3 some 6000 ms after opening, triggers one URL refresh over HTTP and a
 * restart on the new address; a failure after that refresh leaves state at -1. The VideoPlayer
 * query methods each test one state or screen-mode code, and pause, reset and isLive act as
 * resume, pause and leave full screen.
 */
package com.evrovan.groupwenwen.view.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.CommonResponse;
import com.ralrorex.model.distinct.NewArticle;
import com.ralrorex.model.distinct.WebArticleInfo;
import com.ralrorex.util.Logger;
import com.ralrorex.util.NetworkUtils;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.core.statistics.VideoMonitor;
import com.evrovan.groupwenwen.deeplink.StatisticReporter;
import com.evrovan.groupwenwen.ui.activity.WebViewDetailActivity;
import com.evrovan.groupwenwen.ui.feed.ViewTextCache;
import com.evrovan.groupwenwen.util.TimestampStore;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.util.VideoPlayerHelper;

import java.io.IOException;
import java.util.Map;

public class SGVideoPlayerImpl extends FrameLayout implements TextureView.SurfaceTextureListener, VideoPlayer {

    // 视频状态：-1 出错，0 空闲，1 准备中，2 已准备，3 播放中，4 暂停，5 缓冲(播放)，6 缓冲(暂停)，7 完成
    private int state = 0;
    // 播放器的类型：10 普通，11 全屏
    private int screenMode = 10;

    private Context context;
    private FrameLayout container;
    private Surface surface;
    private VideoTextureView textureView;
    private SGVideoPlayerAbstractController controller;
    private SurfaceTexture surfaceTexture;
    /**
     * Assigned on the MediaThreadHandler thread (created, reset, nulled on release) but read from
     * the UI thread, so it is volatile; most UI-side calls that use it do not null-check it and
     * rely on the state code to imply it exists.
     */
    private volatile MediaPlayerApi mediaPlayer;
    /**
     * One shared instance, so startTimeoutCheck and cancelTimeoutCheck can post and remove the
     * same task under one tag.
     */
    private PlayerCheckTask checkTask;
    /**
     * Only written from bufferListener on the UI thread and cleared to 0 by release;
     * getBufferPercentage returns it as is.
     */
    private int bufferPercentage;
    private long seekPosition;      //指定的开始播放位置
    // 是否从上一次的保存位置播放
    private boolean resumeFromSaved = true;
    private AudioManager audioManager;
    /**
     * Passed to setDataSource on every open, including the reopen after a URL refresh; may be null
     * if setHeaders was never called.
     */
    private Map<String, String> headers;

    private int articleId;      //视频无法播放的上报需要id，用于进行播放接口对应视频的重新刷新
    // 卡片位置统计上报信息
    private int statCode;
    private String statTag;
    private String statId;
    private String playEvent;
    private NewArticle article;
    /**
     * Acts only if the state is still 1 when the posted runnable runs, so a prepare that finishes
     * after release (state 0) or after an error is ignored.
     */
    private MediaPlayerApi.PreparedListener prepareListener = new MediaPlayerApi.PreparedListener() {
        @Override
        public void onPrepared(final MediaPlayerApi mp) {
            controller.post(new Runnable() {
                @Override
                public void run() {
                    // 仍在准备中才开始播放
                    if (isFullScreen()) {
                        state = 2;
                        controller.onPlayStateChanged(state);
                        VideoLog.info("onPrepared ---> STATE_PREPARED");
                        Logger.logInfo("MediaPlayer.onPrepared--->start");
                        mp.start();
                        // 是否从上次保存的时间开始播放
                        if (resumeFromSaved) {
                            // The saved position is keyed by the play URL, not the article id, so
                            // after a URL refresh the new address has its own entry; release
                            // writes 0 for a finished video, which makes this seek go to the
                            // start.
                            long position = TimestampStore.getInstance().getTime(ViewTextCache.getInstance().getString(articleId));
                            mp.seekTo(position);
                        }
                        // 是否从指定的具体位置开始播放
                        if (seekPosition != 0) {
                            // Runs after the saved-position seek, so a nonzero seekPosition wins
                            // over the saved one.
                            mp.seekTo(seekPosition);
                        }
                        cancelTimeoutCheck();
                        // Closes the timing span matching the attempt: third span for playback
                        // after a URL refresh, second span for the first attempt, then reports it
                        // under the article id.
                        if (urlRefreshed) {
                            VideoMonitor.getInstance().setThirdEnd(System.currentTimeMillis());
                        } else {
                            VideoMonitor.getInstance().setSecondEnd(System.currentTimeMillis());
                        }
                        VideoMonitor.getInstance().report(String.valueOf(articleId));
                    }

                }
            });
        }
    };
    /**
     * Size callbacks may arrive off the UI thread, so the new width and height are posted to the
     * texture view, which uses them for its layout.
     */
    private MediaPlayerApi.VideoSizeChangedListener sizeListener = new MediaPlayerApi.VideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayerApi mp, final int width, final int height, int sar_num, int sar_den) {
            // 更新视频宽高
            textureView.post(new Runnable() {
                @Override
                public void run() {
                    textureView.setVideoSize(width, height);
                    VideoLog.debug("onVideoSizeChanged ——> width：" + width + "， height：" + height);
                }
            });
        }
    };
    /**
     * Marks state 7, which pause later treats as replay-from-start and release treats as saving
     * position 0.
     */
    private MediaPlayerApi.CompletionListener completionListener = new MediaPlayerApi.CompletionListener() {
        @Override
        public void onCompletion(MediaPlayerApi mp) {
            container.post(new Runnable() {
                @Override
                public void run() {
                    state = 7;
                    controller.onPlayStateChanged(state);
                    VideoLog.debug("onCompletion ——> STATE_COMPLETED");
                    // 清除屏幕常亮
                    container.setKeepScreenOn(false);
                }
            });
        }
    };
    /**
     * True once one URL refresh has been tried (or skipped for articleId 0); decides whether the
     * next error is final. release sets it back to false.
     */
    private boolean urlRefreshed = false;
    /**
     * Every path runs on the UI thread via controller.post, including the synthetic calls with
     * what -1 (timeout), -2 (no article id), -3 (refresh rejected) and -4 (refresh network
     * failure); those all go down the urlRefreshed branch because their callers set the flag
     * first, except the timeout, which goes either way.
     */
    private MediaPlayerApi.ErrorListener errorListener = new MediaPlayerApi.ErrorListener() {
        @Override
        public boolean onError(MediaPlayerApi mp, int what, int extra) {
            controller.post(new Runnable() {
                @Override
                public void run() {
                    VideoLog.info("onError---> STATE_ERROR ———— what：" + what + ", extra: " + extra);
                    // 忽略 -38 错误
                    if (what == -38 || extra == -38) {
                        return;
                    }
                    // 地址已刷新过，直接进入出错状态
                    if (urlRefreshed) {
                        state = -1;
                        controller.onPlayStateChanged(state);
                        cancelTimeoutCheck();
                        reportEvent("LDVideoFail");

                        VideoMonitor.getInstance().setThirdEnd(System.currentTimeMillis());
                        VideoMonitor.getInstance().report(String.valueOf(articleId));
                    } else {
                        // 尚未刷新过地址，重新获取播放地址
                        VideoMonitor.getInstance().setFirstStart(System.currentTimeMillis());
                        VideoMonitor.getInstance().setSecondEnd(System.currentTimeMillis());
                        // Starts the one-time URL refresh; playback stays in its current state
                        // until handleError's callbacks run.
                        handleError();
                    }
                }
            });
            // Returning true tells the player the error was handled, so no completion callback
            // should follow it.
            return true;
        }
    };

    /**
     * Maps rendering and buffering info onto the state codes; buffering keeps whether the user had
     * paused, e.g. BUFFERING_START in state 4 gives 6, and BUFFERING_END in 6 returns to 4 rather
     * than resuming.
     */
    private MediaPlayerApi.InfoListener infoListener = new MediaPlayerApi.InfoListener() {
        @Override
        public boolean onInfo(MediaPlayerApi mp, final int what, final int extra) {
            controller.post(new Runnable() {
                @Override
                public void run() {
                    // First rendered frame is the only place the state becomes 3, which is also
                    // what PlayerCheckTask looks for to decide playback succeeded.
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        // 播放器开始渲染
                        state = 3;
                        controller.onPlayStateChanged(state);
                        VideoLog.info("onInfo ---> MEDIA_INFO_VIDEO_RENDERING_START：STATE_PLAYING");
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        // MediaPlayer暂时不播放，以缓冲更多的数据
                        if (state == 4 || state == 6) {
                            state = 6;
                            VideoLog.debug("onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PAUSED");
                        } else {
                            state = 5;
                            VideoLog.debug("onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PLAYING");
                        }
                        controller.onPlayStateChanged(state);
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        // 填充缓冲区后，MediaPlayer恢复播放/暂停
                        if (state == 5) {
                            state = 3;
                            controller.onPlayStateChanged(state);
                            VideoLog.debug("onInfo ——> MEDIA_INFO_BUFFERING_END： STATE_PLAYING");
                        }
                        if (state == 6) {
                            state = 4;
                            controller.onPlayStateChanged(state);
                            VideoLog.debug("onInfo ——> MEDIA_INFO_BUFFERING_END： STATE_PAUSED");
                        }
                    } else if (what == 10001) {
                        // 视频旋转了extra度
                        if (textureView != null) {
                            textureView.setRotation(extra);
                            VideoLog.debug("视频旋转角度：" + extra);
                        }
                    } else if (what == MediaPlayer.MEDIA_INFO_NOT_SEEKABLE) {
                        VideoLog.debug("视频不能seekTo，为直播视频");
                    } else {
                        VideoLog.debug("onInfo ——> what：" + what);
                    }
                }
            });
            return true;
        }
    };

    /**
     * Percent arrives on the player's thread and is stored from the UI thread so readers on that
     * thread see a consistent value.
     */
    private MediaPlayerApi.BufferingUpdateListener bufferListener = new MediaPlayerApi.BufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayerApi mp, final int percent) {
            controller.post(new Runnable() {
                @Override
                public void run() {
                    bufferPercentage = percent;
                }
            });
        }
    };

    public SGVideoPlayerImpl(Context context) {
        this(context, null);
    }

    public SGVideoPlayerImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SGVideoPlayerImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * The container, not this view, holds the texture view and controller, so full-screen mode can
     * move the container alone into the activity's content view.
     */
    private void initViews() {
        container = new FrameLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.setBackgroundColor(Color.BLACK);
        addView(container, params);
        checkTask = new PlayerCheckTask();
    }

    /**
     * Must be set before start to take effect, since it is only read when the data source is set.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * Stores the value as the article id that keys the play URL cache, the saved positions and the
     * refresh request; it does not call the FrameLayout implementation.
     */
    @Override
    public void setId(int id) {
        articleId = id;
    }

    // 添加展示时的上报信息
    public void setStatInfo(int statCode, String statTag, String statId, String playEvent) {
        this.statCode = statCode;
        this.statTag = statTag;
        this.statId = statId;
        this.playEvent = playEvent;
    }

    public void setArticle(NewArticle article) {
        this.article = article;
    }

    /**
     * No-op when no article was set; otherwise opens the detail screen with open type 11 and the
     * article's id, praise and comment counts and source URL.
     */
    public void openArticleDetail() {
        if (article != null) {
            Intent i = new Intent(getContext(), WebViewDetailActivity.class);
            WebArticleInfo detailInfo = new WebArticleInfo();
            detailInfo.setOpenType(11);
            detailInfo.setId(String.valueOf(article.getId()));
            detailInfo.setPraised(article.getIsCurUserPraise());
            detailInfo.setPraiseCount(article.getPraisedNum());
            detailInfo.setCommentCount(article.getCommentNum());
            detailInfo.setUrl(article.getSrcUrl());
            i.putExtra("web_article_info", detailInfo);
            getContext().startActivity(i);
        }
    }

    // 设置视频播放要显示的控制器
    public void setController(SGVideoPlayerAbstractController controller) {
        container.removeView(this.controller);
        this.controller = controller;
        this.controller.reset();
        this.controller.setVideoPlayer(this);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.addView(this.controller, params);
    }

    public SGVideoPlayerAbstractController getController() {
        return controller;
    }

    /**
     * Only acts from state 0. With no network it shows a toast; with articleId 0 or less it does
     * nothing; with no cached play URL it shows the same toast and stays idle.
     */
    @Override
    public void start() {
        if (state == 0) {
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                if (articleId > 0) {
                    if (TextUtils.isEmpty(ViewTextCache.getInstance().getString(articleId))) {
                        ToastUtil.showToast(getContext(), R.string.no_network_load_data_tip);
                        return;
                    }
                    // State goes to 1 before either path so onPrepared, which requires state 1,
                    // will start playback.
                    state = 1;
                    controller.onPlayStateChanged(state);
                    VideoLog.debug("STATE_PREPARING");
                    // Source URLs containing "bilibili" are handed to
                    // VideoPlayerHelper.probeVideoUrl with this player instead of opening
                    // directly.
                    boolean needProbeUrl = false;
                    if (article != null) {
                        String srcUrl = article.getSrcUrl();
                        if (srcUrl != null && srcUrl.contains("bilibili")) {
                            needProbeUrl = true;
                        }
                    }
                    if (needProbeUrl) {
                        VideoPlayerHelper.probeVideoUrl(this, articleId, article.getSrcUrl());
                    } else {
                        openPlayer();
                    }
                }
            } else {
                ToastUtil.showToast(getContext(), R.string.no_network_load_data_tip);
            }
        } else {
            VideoLog.debug("只有在mCurrentState == STATE_IDLE时才能调用start方法.");
        }
    }

    /**
     * Order matters: the texture view is created and attached here, and the player itself is only
     * built when the texture reports available. The 6000 ms timeout and the second timing span
     * start here.
     */
    public void openPlayer() {
        VideoPlayerManager.getInstance().setCurrentPlayer(this);
        requestAudioFocus();
        initTextureView();
        addTextureView();
        startTimeoutCheck(6000);
        reportEvent(playEvent);
        VideoMonitor.getInstance().resetAll();
        VideoMonitor.getInstance().setSecondStart(System.currentTimeMillis());
    }

    /**
     * Posting and removal use the class simple name as the token, the same token
     * cancelTimeoutCheck removes, so restarting the check replaces a pending one.
     */
    private void startTimeoutCheck(int timeout) {
        MediaThreadHandler.getInstance().removeCallbacks(PlayerCheckTask.class.getSimpleName());
        MediaThreadHandler.getInstance().postDelayed(checkTask, timeout, checkTask.getClass().getSimpleName());
    }

    /**
     * Resumes rather than pauses: 4 goes to 3, 6 goes to 5, 7 clears the saved position and
     * replays, and -1 rebuilds the player on the current cached URL. Any other state only logs.
     */
    @Override
    public void pause() {
        if (state == 4) {
            mediaPlayer.start();
            state = 3;
            controller.onPlayStateChanged(state);
            VideoLog.debug("STATE_PLAYING");
        } else if (state == 6) {
            mediaPlayer.start();
            state = 5;
            controller.onPlayStateChanged(state);
            VideoLog.debug("STATE_BUFFERING_PLAYING");
        } else if (state == 7) {
            // 移除播放保存的位置
            TimestampStore.getInstance().putTime(ViewTextCache.getInstance().getString(articleId), 0L);
            // Setting the saved time to 0 means a later reopen will not jump back to the end of a
            // finished video.
            state = 3;
            mediaPlayer.start();
            controller.onPlayStateChanged(state);
        } else if (state == -1) {
            // This is also the restart path used after a successful URL refresh, which sets state
            // -1 and then calls this method.
            initMediaPlayer();
        } else {
            VideoLog.debug("NiceVideoPlayer在mCurrentState == " + state + "时不能调用restart()方法.");
        }
    }

    /**
     * Pauses only from 3 (playing) or 5 (buffering while playing); 3 becomes 4 and 5 becomes 6,
     * which infoListener then keeps paused when buffering ends.
     */
    @Override
    public void reset() {
        // 仅正在播放的时候，才能进行暂停操作
        if (state == 3) {
            mediaPlayer.pause();
            state = 4;
            controller.onPlayStateChanged(state);
            VideoLog.debug("STATE_PAUSED");
        }
        if (state == 5) {
            mediaPlayer.pause();
            state = 6;
            controller.onPlayStateChanged(state);
            VideoLog.debug("STATE_BUFFERING_PAUSED");
        }
    }

    /**
     * Ignored before the player exists or after it is released.
     */
    @Override
    public void seekTo(long time) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(time);
        }
    }

    /**
     * Sets the system music stream volume, not a player-local gain; does nothing until
     * requestAudioFocus has created audioManager on the media thread.
     */
    @Override
    public void setVolume(int volume) {
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }

    /**
     * Runs on the MediaThreadHandler thread right after the player is created or reset, so
     * listeners must be set again each time because reset clears them.
     */
    private void openMediaPlayer() {
        // 设置监听
        mediaPlayer.setOnPreparedListener(prepareListener);
        mediaPlayer.setOnVideoSizeChangedListener(sizeListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnInfoListener(infoListener);
        mediaPlayer.setOnBufferingUpdateListener(bufferListener);

        mediaPlayer.setLooping(false);
        // Data source, surface and prepareAsync are done on the UI thread, where surfaceTexture
        // and state are read and written.
        container.post(new Runnable() {
            @Override
            public void run() {
                // 设置资源播放地址
                try {
                    String playUrl = ViewTextCache.getInstance().getString(articleId);
                    Logger.logInfo("文章--->" + articleId + "---playurl--->" + playUrl);
                    mediaPlayer.setDataSource(context.getApplicationContext(), Uri.parse(playUrl), headers);
                    // 将准备好的纹理和播放器连接起来
                    if (surface == null) {
                        // The Surface is built once per SurfaceTexture and reused across player
                        // resets; release2 releases and clears both.
                        surface = new Surface(surfaceTexture);
                    }
                    mediaPlayer.setSurface(surface);
                    Logger.logInfo("openMediaPlayer--->prepareAsync");
                    mediaPlayer.prepareAsync();
                    container.setKeepScreenOn(true);

                    // The refresh restart enters here from state -1, so the state is moved back to
                    // 1 here; otherwise onPrepared would ignore the prepare.
                    if (state != 1) {
                        state = 1;
                        controller.onPlayStateChanged(state);
                        VideoLog.debug("openMediaPlayer--->STATE_PREPARING");
                    }
                } catch (Exception e) {
                    // On failure the state is left as is and the pending timeout check is what
                    // later turns it into an error.
                    e.printStackTrace();
                    VideoLog.error("打开播放器发生错误", e);
                }
            }
        });
    }

    /**
     * The first texture starts the player. When the texture view is attached again later, the
     * saved texture is handed back so the existing Surface and player keep rendering.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (surfaceTexture == null) {
            surfaceTexture = surface;
            initMediaPlayer();
        } else {
            textureView.setSurfaceTexture(surfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Returning false while a texture is held keeps the system from releasing it on detach;
     * release2 removes the view before nulling it, so that texture is then released explicitly
     * there.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Done on the media thread and only once until release2 clears audioManager, so repeated opens
     * do not request focus again.
     */
    private void requestAudioFocus() {
        MediaThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (audioManager == null) {
                    audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                    audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                }
            }
        });
    }

    /**
     * Reuses an existing player by resetting it (the error-retry path); otherwise builds a new
     * AndroidMediaPlayer on the music stream. Either way openMediaPlayer follows.
     */
    private void initMediaPlayer() {
        MediaThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer == null) {
                    Logger.logInfo("initMediaPlayer--->实例化MediaPlayer");
                    mediaPlayer = new AndroidMediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                } else {
                    Logger.logInfo("initMediaPlayer--->reset");
                    mediaPlayer.reset();
                }
                openMediaPlayer();
            }
        });

    }

    /**
     * The same texture view and listener are kept across plays; only release2 detaches it.
     */
    private void initTextureView() {
        if (textureView == null) {
            textureView = new VideoTextureView(context);
            textureView.setSurfaceTextureListener(this);
        }
    }

    /**
     * Removing first lets this run on a repeated open without adding the view twice.
     */
    private void addTextureView() {
        container.removeView(textureView);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        container.addView(textureView, 0, params);
    }

    private void cancelTimeoutCheck() {
        MediaThreadHandler.getInstance().removeCallbacks(PlayerCheckTask.class.getSimpleName());
    }

    /**
     * With a statTag, the event carries an item with statCode and statTag; otherwise only the
     * event name and statId are reported.
     */
    private void reportEvent(String event) {
        if (!TextUtils.isEmpty(statTag)) {
            StatisticReporter.ReportItem item = new StatisticReporter.ReportItem();
            item.setItemId(statCode);
            item.setItemValue(statTag);
            StatisticReporter.reportAction(event, statId, item);
        } else {
            StatisticReporter.reportAction(event, statId);
        }
    }

    /**
     * Called once per play, since the errorListener only calls it while urlRefreshed is false and
     * every path here sets it to true.
     */
    private void handleError() {
        // 没有文章id时直接回调错误
        if (articleId == 0) {
            // Without an id there is nothing to refresh, so the error is replayed as -2 and goes
            // straight to state -1.
            urlRefreshed = true;
            errorListener.onError(mediaPlayer, -2, 0);
        } else {
            // On success the response is applied on the UI thread; a network failure is replayed
            // as error -4 after setting urlRefreshed, which ends in state -1.
            HttpExecutor.updateVideoUrl(getContext(), String.valueOf(articleId), new HttpRequestCallBack<CommonResponse>() {
                @Override
                public void onSuccess(CommonResponse data) {
                    handleResponse(data);
                }

                @Override
                public void onError(IOException e) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            VideoMonitor.getInstance().setFirstEnd(System.currentTimeMillis());
                            urlRefreshed = true;
                            errorListener.onError(mediaPlayer, -4, 0);
                        }
                    });
                }

                public void handleResponse(final CommonResponse response) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 播放器已释放，忽略返回结果
                            if (state == 0) {
                                return;
                            }
                            VideoMonitor.getInstance().setFirstEnd(System.currentTimeMillis());
                            urlRefreshed = true;
                            // errno 0 means the new address in getData is cached under articleId,
                            // replacing the one that failed. Example: playing fails, refresh
                            // returns errno 0, state is set to -1, the 6000 ms check restarts, and
                            // pause sees -1 and reopens the player on the new URL.
                            if (response.getResult().getErrno() == 0) {
                                // 重新获取成功，播放新地址视频
                                Logger.logInfo("二次刷新url--->" + response.getData());
                                ViewTextCache.getInstance().putPrimary(articleId, response.getData());
                                state = -1;
                                startTimeoutCheck(6000);
                                VideoMonitor.getInstance().setThirdStart(System.currentTimeMillis());
                                pause();
                            } else {
                                // 刷新失败，调用原错误
                                errorListener.onError(mediaPlayer, -3, 0);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Moves the container, with texture and controller, from this view into the activity's content
     * view and locks landscape; the texture view's saved texture keeps the video showing after the
     * move.
     */
    @Override
    public void enterFullScreen() {
        if (screenMode == 11) return;

        VideoUtils.enterFullScreenFlags(context);
        VideoUtils.getActivity(context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ViewGroup contentView = (ViewGroup) VideoUtils.getActivity(context).findViewById(android.R.id.content);
        // Mode 12 is expected to have the container already in the content view, so it is removed
        // from there instead of from this view.
        if (screenMode == 12) {
            contentView.removeView(container);
        } else {
            this.removeView(container);
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentView.addView(container, params);

        screenMode = 11;
        controller.onPlayModeChanged(screenMode);
        VideoLog.debug("MODE_FULL_SCREEN");
    }

    /**
     * Reverses enterFullScreen: restores portrait and the window flags, moves the container back
     * into this view and sets mode 10. Returns true only if it was in full screen.
     */
    @Override
    public boolean isLive() {

        if (screenMode == 11) {
            VideoUtils.exitFullScreen(context);
            // 恢复成原来的状态
            VideoUtils.getActivity(context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ViewGroup contentView = (ViewGroup) VideoUtils.getActivity(context).findViewById(android.R.id.content);
            contentView.removeView(container);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            this.addView(container, params);
            screenMode = 10;
            controller.onPlayModeChanged(screenMode);
            VideoLog.debug("MODE_NORMAL");
            return true;
        }
        return false;
    }

    /**
     * The player release and audio focus are posted to the media thread, while the view, Surface
     * and texture are released right away on the calling thread and the state is set to 0 before
     * the player is actually gone.
     */
    public void release2() {
        MediaThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Logger.logInfo("--->释放播放器");
                if (audioManager != null) {
                    audioManager.abandonAudioFocus(null);
                    audioManager = null;
                }

                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }

            }
        });

        // Detaching here runs onSurfaceTextureDestroyed while surfaceTexture is still set, so the
        // system keeps it and the next lines release it.
        container.removeView(textureView);

        if (surface != null) {
            surface.release();
            surface = null;
        }

        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }

        state = 0;
    }

    @Override
    public void release() {
        // Saves the current position for states 3, 4, 5 and 6 and position 0 for state 7
        // (finished), keyed by the play URL; other states leave the stored value unchanged.
        Logger.logInfo("--->释放");
        // 保存播放位置
        if (isError() || isInitialized() || isBuffering() || isPaused()) {
            TimestampStore.getInstance().putTime(ViewTextCache.getInstance().getString(articleId), getCurrentPosition());
        } else if (canPause()) {
            TimestampStore.getInstance().putTime(ViewTextCache.getInstance().getString(articleId), 0);
        }
        // Leaves full screen first so the container is back in this view before the texture view
        // is removed.
        if (canSeek()) {
            isLive();
        }

        // Forces normal mode even if the exit above did not run.
        screenMode = 10;
        // 释放播放器
        release2();

        urlRefreshed = false;
        bufferPercentage = 0;
        if (controller != null) {
            controller.reset();
        }

        // Removes any pending timeout so it cannot report an error against the next play.
        cancelTimeoutCheck();
        VideoMonitor.getInstance().resetAll();
    }


    /**
     * The following queries each compare one stored code: state 0, 1, 2, 5, 6, 3, 4, -1 and 7 in
     * order, then screen mode 11 and 10.
     */
    @Override
    public boolean isPlaying() {
        return state == 0;
    }

    @Override
    public boolean isFullScreen() {
        return state == 1;
    }

    @Override
    public boolean isMuted() {
        return state == 2;
    }

    @Override
    public boolean isInitialized() {
        return state == 5;
    }

    @Override
    public boolean isBuffering() {
        return state == 6;
    }

    @Override
    public boolean isError() {
        return state == 3;
    }

    @Override
    public boolean isPaused() {
        return state == 4;
    }

    @Override
    public boolean isPrepared() {
        return state == -1;
    }

    @Override
    public boolean canPause() {
        return state == 7;
    }

    @Override
    public boolean canSeek() {
        return screenMode == 11;
    }

    @Override
    public boolean isLooping() {
        return screenMode == 10;
    }

    /**
     * Both volume reads return 0 until audio focus has been requested or after release.
     */
    @Override
    public int getMaxVolume() {
        return audioManager != null ? audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 0;
    }

    @Override
    public int getVolume() {
        return audioManager != null ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
    }

    @Override
    public long getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    /**
     * Returns 0 with no player; release reads it to save the position before the player is freed.
     */
    @Override
    public long getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    // 判断是否播放失败
    class PlayerCheckTask implements Runnable {
        /**
         * Runs on the media thread once the timeout passes; any state other than 3 at that moment
         * is treated as a failed start and goes through errorListener with what -1, which
         * refreshes the URL on the first attempt.
         */
        @Override
        public void run() {
            if (!isError()) {
                Logger.logInfo("--->5秒后自动检测失败，调用失败接口，what=-1--->" + ViewTextCache.getInstance().getString(articleId));
                errorListener.onError(mediaPlayer, -1, 0);
            }
        }
    }
}

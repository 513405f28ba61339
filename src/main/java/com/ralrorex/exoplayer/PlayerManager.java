/*
 * Coordinates one PlayerWrapper across the list items (PlayerHolder views) that show video.
 * attachPlayer either sets up the player for an item or reuses the running one, keyed by video
 * URL. startPlay and startColdPlay then move playback onto a view, and detachPlayer,
 * releasePlayer, resetPlayer and releaseBeforeRetry tear it down. Whenever the current holder
 * changes, the previous one is detached. The manager keeps the current holder, URL and item id,
 * plus a URL-to-holder map that preAttch and preloadOnCompletelyVisible use to start preloading.
 * Per-URL playback positions are read from DraftStore as JSON at construction and written back by
 * savePosition and onPlayFinished.
 */
package com.ralrorex.exoplayer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.evrovan.groupwenwen.model.layoutdata.CommonCardData;
import com.ralrorex.util.DraftStore;
import com.evrovan.groupwenwen.view.video.HomeButtonMonitor;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供给外面应用层友好使用的播放控制
 */

public class PlayerManager {

    /**
     * Set by startPlay, startColdPlay and attachPlayer callers through startPlay; onPause only
     * pauses when it is handed this same context, and it is also used for DraftStore writes and
     * Wi-Fi checks.
     */
    private Context context;

    /**
     * 当前播放的视频地址
     */
    private String videoUrl = null;

    /**
     * 当前播放的holder
     */
    private PlayerHolder playerHolder = null;

    /**
     * Video URL to holder. It is filled by preAttch and attachPlayer and trimmed by detachPlayer
     * and releasePlayer; preloadOnCompletelyVisible looks holders up here to ask them to preload.
     */
    private Map<String, PlayerHolder> playerHolderMap = new HashMap<>();

    /**
     * 当前播放的视频位置
     */
    private int playerId;

    /**
     * Shared manager built eagerly with multiplay false, so it drives the shared PlayerWrapper
     * instance rather than a private one.
     */
    private static PlayerManager instance = new PlayerManager(false);

    private boolean hasPendingStart = false;

    /**
     * True only after onPause actually paused a playing player. It blocks a second pause and tells
     * resume that the pause came from here; startPlay, startColdPlay, resume and playPlayer clear
     * it.
     */
    private boolean trackHasPaused = false;

    // 是否是用户触摸播放按钮
    private volatile boolean userAction = false;

    /**
     * Video URL to last saved playback position in milliseconds, stored as int.
     */
    private Map<String, Integer> playPositionMap = new HashMap<>();

    /**
     * Keys of the persisted JSON, which has the shape {"data":[{"key":url,"value":ms}, ...]} under
     * the preference key PERF_STORAGE_KEY.
     */
    private interface Constants {

        final static String PERF_STORAGE_KEY = "exo_play_data";
        final static String DATA_FIELD = "data";
        final static String FIELD_KEY = "key";
        final static String FIELD_VALUE = "value";

    }

    private ActivityTracker activityTracker = null;

    private PlayerWrapper player = null;

    /**
     * Callbacks the manager makes on a list item: detach when another item takes the player,
     * isPlayingHolder for isHolderPlaying, preload for preloadOnCompletelyVisible.
     */
    public interface PlayerHolder {

        void detach();

        boolean isPlayingHolder();

        void preload();
    }

    /**
     * Java runs instance field initializers, including homeKeyReceiver declared further down,
     * before this body, so the receiver already exists here. A Home press ends up in pause(), and
     * the ActivityTracker backs isActivityVisible.
     */
    private PlayerManager(boolean multiplay) {

        homeKeyReceiver.setOnHomeKeyListener(new HomeButtonMonitor.HomeKeyListener() {
            @Override
            public void onHomeKeyPressed() {
                onHomePressed();
            }
        });
        homeKeyReceiver.registerReceiver();

        activityTracker = new ActivityTracker();
        DeviceUtils.getApplicationInstance().registerActivityLifecycleCallbacks(activityTracker);

        // 是否开启多窗口播放支持
        this.player = multiplay ? new PlayerWrapper(this) : PlayerWrapper.getInstance(this);

        // A missing key gives null, which parsePlayData turns into an empty list and so an empty
        // position map.
        String playDataJson = DraftStore.getString(context, Constants.PERF_STORAGE_KEY, null);
        Log.d("PlayerManager", "PlayerManager: exo_play_data:" + playDataJson);
        playPositionMap = parsePlayPositions(parsePlayData(playDataJson));
        Log.d("PlayerManager", "PlayerManager: exoPlayDataMap.size:" + playPositionMap.size());
    }

    /**
     * Reads the "data" array into a list of objects. Empty or null input gives an empty list. A
     * parse error is logged and leaves whatever entries were added before it, so a bad third
     * element still keeps the first two.
     */
    private List<JSONObject> parsePlayData(String playDataJsonStr) {
        List<JSONObject> infos = new LinkedList<>();
        if (!TextUtils.isEmpty(playDataJsonStr)) {
            try {
                JSONObject jobject = new JSONObject(playDataJsonStr);
                JSONArray array = jobject.getJSONArray(Constants.DATA_FIELD);
                for (int i = 0; i < array.length(); i++) {
                    // A non-object element throws ClassCastException, which is caught by the
                    // Exception handler below, ending the loop.
                    infos.add((JSONObject)array.get(i));
                }
                Log.d("PlayerManager", "parseExoPlayData: read exo play data size:" + infos.size());
            } catch (Exception e) {
                Log.e("PlayerManager", "parseExoPlayData: ", e);
            }
        }
        return infos;
    }

    /**
     * Each entry is converted on its own, so one lacking "key" or with a non-numeric "value" is
     * skipped without losing the rest. If a key is duplicated, the later entry wins.
     */
    private Map<String, Integer> parsePlayPositions(List<JSONObject> infos) {
        Map<String, Integer> infosMap = new HashMap<>();
        for (int i = 0; i < infos.size(); i++) {
            JSONObject jo = infos.get(i);
            try {
                infosMap.put(jo.getString(Constants.FIELD_KEY), jo.getInt(Constants.FIELD_VALUE));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return infosMap;
    }

    /**
     * Returns the saved position in milliseconds for the URL, or 0 when none was saved.
     */
    public int getPlayPosition(String tudouIdStr) {
        int pos = 0;
        if (playPositionMap.containsKey(tudouIdStr)) {
            pos = playPositionMap.get(tudouIdStr);
            Log.d("PlayerManager", "getPreviousPlayPosition: return pos:" + pos);
        }
        return pos;
    }

    /**
     * Serializes the whole position map every time and overwrites the stored string, so the store
     * always mirrors playPositionMap.
     */
    private void savePlayData() {
        JSONArray array = new JSONArray();
        for (Map.Entry<String, Integer> entry : playPositionMap.entrySet()) {
            try {
                JSONObject obj = new JSONObject();
                obj.put(Constants.FIELD_KEY, entry.getKey());
                obj.put(Constants.FIELD_VALUE, entry.getValue());
                array.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Constants.DATA_FIELD, array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        Log.d("PlayerManager", "saveData: " + json);
        DraftStore.putString(context, Constants.PERF_STORAGE_KEY, json);
    }

    private void onHomePressed() {
        LogUtil.logDebug("PlayerManager", "handleOnHomePressed: ...");
        pause();
    }

    /**
     * Passes the stored context to onPause, so the context-equality check there passes whenever a
     * start call has set it.
     */
    public void pause() {
        onPause(context);
    }

    public static PlayerManager getInstance() {
        return instance;
    }

    /**
     * Builds an independent manager with its own PlayerWrapper, which also registers its own
     * Home-key receiver and activity lifecycle callbacks.
     */
    public static PlayerManager createInstance() {
        return new PlayerManager(true);
    }

    /**
     * The holder argument is ignored; every caller gets this manager's single wrapper.
     */
    public PlayerWrapper getPlayer(PlayerManager.PlayerHolder viewHolder) {
        return player;
    }

    public void preAttchWhenBindData(final int position, final int id, final String url, final PlayerHolder viewHolder) {
        LogUtil.logError("PlayerManager", "preAttchWhenBindData[" + id + "]: ..." + position + ", url:" + url);
        preAttch(position, id, url, viewHolder);
    }

    public void preAttchWhenAttached(final int position, final int id, final String url, final PlayerHolder viewHolder) {
        LogUtil.logError("PlayerManager", "preAttchWhenAttachedToWindow[" + id + "]: ..." + position + ", url:" + url);
        preAttch(position, id, url, viewHolder);
    }

    /**
     * Item position of the last preload request, so the same position is not preloaded twice in a
     * row.
     */
    private int preloadedId = -1;

    /**
     * Always records the holder under its URL first, even when it returns early. It skips
     * preloading while the player is playing, when the URL is null, when the URL is the one
     * already loaded in the player, or when this position was the last one preloaded. Otherwise
     * preloading runs on a new thread and only happens on Wi-Fi, while preloadedId is updated
     * immediately rather than after the thread finishes.
     */
    public void preAttch(final int position, final int id, final String url, final PlayerHolder viewHolder) {
        LogUtil.logDebug("PlayerManager", "preAttch[" + id + "]: ..." + position + ", url:" + url);
        playerHolderMap.put(url, viewHolder);
        if (player.isPlaying()) {
            LogUtil.logDebug("PlayerManager", "preAttch[" + id + "]: ...return! [" + player.getPosition() + "]is playing.");
            return;
        }
        if (url != null && !url.equals(player.getVideoUrl())) {
            if (preloadedId == position) {
                LogUtil.logError("PlayerManager", "preAttch: id[" + position + "] is preloaded! return!");
                return;
            }
            Log.d("PlayerManager", "preAttch: id[" + position + "] PRELOAD!");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (DeviceUtils.isWifiConnected(context)) {
                        // The argument order here is position first, then id.
                        player.preload(position, id, url);
                    }
                }
            }).start();
            preloadedId = position;
        } else {
            LogUtil.logDebug("PlayerManager", "preAttch[" + id + "]: ...return! url same.");
        }
    }

    /**
     * Pauses only when all of these hold: the given context equals the one from the last start, a
     * player exists and is playing, and this class has not already paused it. A pause request from
     * a different Activity is therefore ignored.
     */
    public void onPause(Context tContext) {
        LogUtil.logDebug("PlayerManager", "onPause: ...player:" + player);
        LogUtil.logDebug("PlayerManager", "onPause: ...mContext:" + context + ", pContext:" + tContext);
        if (player != null) {
            LogUtil.logDebug("PlayerManager", "onPause: ...player.state:" + player.getPlayState() + ", trackHasPaused:" + trackHasPaused);
        }
        if ((tContext != null) && player != null && player.isPlaying() && !trackHasPaused && context != null && context.equals(tContext)) {
            Log.d("PlayerManager", "onPause: will pause player.");
            player.pause();
            trackHasPaused = true;
        }
    }

    /**
     * Restarts only a pause made by onPause (trackHasPaused) and only while the wrapper still
     * reports STATE_PAUSE.
     */
    public void resume() {
        if (trackHasPaused && player != null && player.isPaused()) {
            player.resumeAfterPause();
            trackHasPaused = false;
        }
    }

    /**
     * Moves the already prepared player onto playerView using the playerId and videoUrl recorded
     * by attachPlayer, then starts it. A different previous holder is detached and replaced.
     */
    public void startPlay(Context context, SimpleExoPlayerView playerView, PlayerHolder viewHolder, Player.EventListener listener) {
        this.context = context;
        getPlayer(viewHolder).transformIn(playerId, videoUrl, playerView, listener);
        if (playerHolder != null && playerHolder != viewHolder) {
            playerHolder.detach();
            playerHolder = viewHolder;
        }
        trackHasPaused = false;
    }

    /**
     * Like startPlay, but goes through the wrapper's play. That call throws if playerId does not
     * match the wrapper's position, and it uses position as a seek target in milliseconds, where 0
     * means keep going unless playback had ended.
     */
    public void startColdPlay(Context context, SimpleExoPlayerView playerView, PlayerHolder viewHolder, Player.EventListener listener, int position) {
        Log.d("PlayerManager", "startColdPlay: ...mPlayerHolder:" + playerHolder);
        Log.d("PlayerManager", "startColdPlay: ...viewHolder:" + viewHolder);
        this.context = context;
        getPlayer(viewHolder).play(playerId, videoUrl, playerView, listener, position);
        if (playerHolder != null && playerHolder != viewHolder) {
            playerHolder.detach();
            playerHolder = viewHolder;
        }
        trackHasPaused = false;
    }

    public boolean isPlaying() {
        return player == null ? false : player.isPlaying();
    }

    /**
     * STATE_READY means ExoPlayer has enough media buffered to play; isPlayerReady below performs
     * the same check.
     */
    public boolean isPlaybackReady() {
        return player != null && player.getPlaybackState() == Player.STATE_READY;
    }

    /**
     * Compares against the URL this manager attached, not the one held by the wrapper.
     */
    public boolean isPlayingUrl(String url) {
        return isPlaying() && videoUrl != null && videoUrl.equals(url);
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isPlayerReady() {
        return player != null && player.getPlaybackState() == Player.STATE_READY;
    }

    public String getPlayingUrl() {
        return player == null ? null : player.getVideoUrl();
    }

    public long getPlayPositionMs() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    /**
     * Stores position 0 for the current URL so getPlayPosition makes the next start begin from the
     * beginning.
     */
    public void onPlayFinished() {
        Log.d("PlayerManager", "onPlayFinished: mVideoUrl:" + videoUrl);
        if (player != null) {
            player.onPlayFinished();
        }
        playPositionMap.put(videoUrl, 0);
        savePlayData();
    }

    public void removeListener(Player.EventListener eventListener) {
        if (player != null) {
            player.removeListener(eventListener);
        }
    }

    /**
     * Only id and callback reach the update handler; autoPlay and source are just logged.
     */
    public void updateUrl(int id, boolean autoPlay, String source, VideoUpdateCallback callback) {
        Log.d("PlayerManager", "updateUrl: id:" + id + ", autoPlay:" + autoPlay + ", source:" + source);
        UpdateHandler.getInstance().updateVideoInfo(id, callback, false);
    }

    public boolean isUserAction() {
        return userAction;
    }

    /**
     * Any URL set from here counts as a user action for isUserAction.
     */
    public void setVideoUrl(String url) {
        userAction = true;
        this.videoUrl = url;
    }

    /**
     * Returns 0 when there is no player. ExoPlayer's own playback states start at 1, so 0 cannot
     * be confused with a real state.
     */
    public int getPlaybackState() {
        return player != null ? player.getPlaybackState() : 0;
    }

    public boolean isPaused() {
        return player != null && player.getPlayState() == PlayerWrapper.STATE_PAUSE;
    }

    public void playPlayer() {
        if (player != null) {
            player.resumePlayWhenReady();
            trackHasPaused = false;
        }
    }

    /**
     * Skipped once the player is released, since there is no live position to read. The long
     * millisecond value is narrowed to int before saving.
     */
    public void savePosition() {
        if (!player.isReleased()) {
            playPositionMap.put(videoUrl, (int) getPlayPositionMs());
            savePlayData();
        }
    }

    public boolean isHolderPlaying() {
        return playerHolder != null ? playerHolder.isPlayingHolder() : false;
    }

    public void dumpState() {
        Log.d("PlayerManager", "dumpPlayerState: player.getState():" + player.getPlayState());
        Log.d("PlayerManager", "dumpPlayerState: player.getPlayUrl():" + player.getVideoUrl());
        Log.d("PlayerManager", "dumpPlayerState: player.getPlaybackState():" + player.getPlaybackState());
        Log.d("PlayerManager", "dumpPlayerState: player.getPlayWhenReady():" + player.getPlayWhenReady());
    }

    /**
     * Built during instance initialization, ahead of the constructor body that registers it.
     */
    private HomeButtonMonitor homeKeyReceiver = new HomeButtonMonitor(DeviceUtils.getApplicationInstance());

    public boolean isActivityVisible(Activity activity) {
        return activityTracker.isActivityVisible(activity);
    }

    /**
     * True when called within 500 ms of lastBackPressTime. On a hit the time is reset to 0, so a
     * following call cannot match the same press again.
     */
    public boolean isDoubleTap() {
        boolean ret = System.currentTimeMillis() - lastBackPressTime < 500;
        if (ret) {
            lastBackPressTime = 0;
        }
        return ret;
    }

    private long lastBackPressTime = 0;

    public int getPlayProgress() {
        return player == null ? 0 : player.getProgress();
    }

    /**
     * Works only on Wi-Fi. A URL cached in VideoUrlCache for the computed video id takes priority
     * over the card's own URL. Nothing happens if that URL is already playing; otherwise the
     * holder registered for it is asked to preload.
     */
    public void preloadOnCompletelyVisible(int id, CommonCardData data) {
        LogUtil.logError("PlayerManager", "preloadOnCompletelyVisible[" + id + "]: ... ");
        if (!DeviceUtils.isWifiConnected(DeviceUtils.getApplicationInstance())) {
            LogUtil.logDebug("PlayerManager", "preloadOnCompletelyVisible[" + id + "]: NO WIFI NO PRELOAD!");
            return;
        }
        int videoId = DeviceUtils.computeCardId(context, data, id);
        String videoUrl = "";
        if (data != null && data.video != null) {
            videoUrl = data.video.getVideoUrl();
        }
        String stmUrl = VideoUrlCache.getVideoUrl(videoId);
        if (!TextUtils.isEmpty(stmUrl)) {
            videoUrl = stmUrl;
        }
        LogUtil.logDebug("PlayerManager", "preloadOnCompletelyVisible[" + id + "]: videoUrl:" + videoUrl);
        LogUtil.logDebug("PlayerManager", "preloadOnCompletelyVisible[" + id + "]: mVideoUrl:" + this.videoUrl);
        LogUtil.logDebug("PlayerManager", "preloadOnCompletelyVisible[" + id + "]: player:" + player + ", videoId:" + videoId);
        LogUtil.logDebug("PlayerManager", "preloadOnCompletelyVisible[" + id + "]: player.isPlaying():" + player.isPlaying());
        if (player.isPlaying() && !TextUtils.isEmpty(videoUrl) && videoUrl.equals(player.getVideoUrl())) {
            return;
        }
        PlayerHolder viewHolder = playerHolderMap.get(videoUrl);
        LogUtil.logDebug("PlayerManager", "preloadOnCompletelyVisible[" + id + "]: playerHolder:" + viewHolder);
        if (viewHolder != null) {
            viewHolder.preload();
        } else {
            Log.e("PlayerManager", "preloadOnCompletelyVisible: NO PRELOAD! NEED CHCECK!!!!!!!!!!!!!!!");
        }
    }

    /**
     * Points the new URL at the same holder and keeps the old key in place. It does nothing when
     * the old URL has no holder.
     */
    public void remapHolderKey(String oldVideoUrl, String newVideoUrl) {
        if (playerHolderMap.get(oldVideoUrl) != null) {
            playerHolderMap.put(newVideoUrl, playerHolderMap.get(oldVideoUrl));
        }
    }

    /**
     * Decides between reusing and rebuilding the player. The reuse path applies when the same
     * holder returns or the URL matches the wrapper's. Within it, the player is rebuilt if it is
     * released or stopped, or if it is idle with a different URL; otherwise only the holder and id
     * are rebound. A different holder with a different URL always leads to release and setUp.
     * Example: holder A plays X; holder B attaches with X while it plays, so A is detached and B
     * takes over without reloading. If B attaches with Y instead, the player is released, A is
     * detached, and the player is set up for Y.
     */
    public void attachPlayer(Context context, PlayerHolder playerHolder, int id, SimpleExoPlayerView playerView,
                             String videoUrl, Player.EventListener playerEventHandler, SimpleExoPlayer.VideoListener videoListener, boolean isUserAction) {
        this.playerId = id;
        LogUtil.logDebug("PlayerManager", "attchPlayer[" + id + "]" + "  videoUrl:" + videoUrl);
        LogUtil.logDebug("PlayerManager", "attchPlayer[" + id + "]" + "  playeUrl:" + player.getVideoUrl());
        LogUtil.logDebug("PlayerManager", "attchPlayer[" + id + "]" + "  mPlayerHolder:" + this.playerHolder);
        LogUtil.logDebug("PlayerManager", "attchPlayer[" + id + "]" + "  playerHolder:" + playerHolder);
        LogUtil.logDebug("PlayerManager", "attchPlayer[" + id + "]" + "  player.state:" + player.getPlayState() + ", userAction:" + isUserAction);
        this.userAction = isUserAction;
        if (this.playerHolder == playerHolder || videoUrl.equals(player.getVideoUrl())) {
            // A wrapper that was never set up counts as released, so a first attach always reaches
            // setUp.
            if (player.isReleased() || player.isStopped() || (!player.isPlaying() && !videoUrl.equals(player.getVideoUrl()))) {
                long s = System.currentTimeMillis();
                if (player != null && !player.isReleased()) {
                    player.release();
                    // The old holder is detached only when the URL changes and the holder really
                    // differs, so reattaching the same item keeps it attached.
                    if (!videoUrl.equals(this.videoUrl) && this.playerHolder != null && this.playerHolder != playerHolder) {
                        LogUtil.logDebug("PlayerManager", "attchPlayer[" + id + "]: detach old vh");
                        this.playerHolder.detach();
                    }
                }
                this.playerHolder = playerHolder;
                this.videoUrl = videoUrl;
                player.setUp(context, id, playerView, videoUrl, playerEventHandler, videoListener, isUserAction);
                playerHolderMap.put(videoUrl, playerHolder);
                LogUtil.logDebug("PlayerManager", "attchPlayer[" + id + "]" + "  finished!  use:" + (System.currentTimeMillis() - s) + "ms");
            } else {
                LogUtil.logDebug("PlayerManager", "attchPlayer[" + id + "]: return!");
                if (this.playerHolder != playerHolder) {
                    if (this.playerHolder != null) {
                        this.playerHolder.detach();
                    }
                    this.playerHolder = playerHolder;
                }
                if (this.playerId != id) {
                    this.playerId = id;
                }
                // Keeps the wrapper's position equal to id, which startColdPlay's play call
                // requires.
                player.setPosition(id);
            }
        } else {
            long s = System.currentTimeMillis();
            if (player != null && !player.isReleased()) {
                player.release();
                if (!videoUrl.equals(this.videoUrl) && this.playerHolder != null && this.playerHolder != playerHolder) {
                    LogUtil.logDebug("PlayerManager", "attchPlayer[" + id + "]: detach old vh");
                    this.playerHolder.detach();
                }
            }
            this.playerHolder = playerHolder;
            this.videoUrl = videoUrl;
            player.setUp(context, id, playerView, videoUrl, playerEventHandler, videoListener, isUserAction);
            playerHolderMap.put(videoUrl, playerHolder);
            LogUtil.logDebug("PlayerManager", "attchPlayer[" + id + "]" + "  finished!  use:" + (System.currentTimeMillis() - s) + "ms");
        }
    }

    /**
     * Acts only when the caller is the current holder and passes the current URL, so stale
     * detaches from recycled views are ignored. The player is stopped rather than released; a
     * later attach of the same holder sees isStopped and rebuilds it.
     */
    public void detachPlayer(int id, PlayerHolder viewHolder, String videoUrl) {
        LogUtil.logDebug("PlayerManager", "detachPlayer[" + id + "]: videoUrl:" + videoUrl);
        if (playerHolder != null && playerHolder == viewHolder && videoUrl != null && videoUrl.equals(this.videoUrl)) {
            LogUtil.logDebug("PlayerManager", "detachPlayer[" + id + "]: will pause player!");
            if (player != null) {
                player.stop();
            }
            this.playerHolder.detach();
            this.playerHolder = null;
            this.videoUrl = null;
            playerHolderMap.remove(videoUrl);
        }
    }

    /**
     * Releases only a playing player, then detaches the holder and clears both the URL and its map
     * entry. The wrapper's play calls this when ExoPlayer is still idle after being started.
     */
    public void releasePlayer() {
        Log.d("PlayerManager", "release[" + playerId + "]: ...player:" + player);
        if (player != null) {
            Log.d("PlayerManager", "release[" + playerId + "]: ...player.isPlaying():" + player.isPlaying());
        }
        if (player != null && player.isPlaying()) {
            player.release();
            if (playerHolder != null) {
                playerHolder.detach();
                playerHolder = null;
                playerHolderMap.remove(videoUrl);
                videoUrl = null;
            }
        }
    }

    /**
     * Clears the URL unconditionally but releases only a playing player, and it leaves the holder
     * and the URL map as they are.
     */
    public void resetPlayer() {
        Log.d("PlayerManager", "resetPlayer[" + playerId + "]: ...player:" + player);
        videoUrl = null;
        if (player != null) {
            Log.d("PlayerManager", "resetPlayer[" + playerId + "]: ...player.isPlaying():" + player.isPlaying());
        }
        if (player != null && player.isPlaying()) {
            player.release();
        }
    }

    /**
     * Like releasePlayer, but it drops the holder without calling detach and leaves
     * playerHolderMap untouched.
     */
    public void releaseBeforeRetry() {
        Log.d("PlayerManager", "releaseBeforRetry[" + playerId + "]: ...player:" + player);
        if (player != null) {
            Log.d("PlayerManager", "releaseBeforRetry[" + playerId + "]: ...player.isPlaying():" + player.isPlaying());
        }
        if (player != null && player.isPlaying()) {
            player.release();
            if (playerHolder != null) {
                playerHolder = null;
                videoUrl = null;
            }
        }
    }

    /**
     * Removes every pending callback and message from the handler, then pauses the shared
     * instance; the pause happens only if this activity is the context that started playback.
     */
    public void onDestroy(Handler handler, Activity activity) {
        Log.d("PlayerManager", "onDestroy: ...activity:" + activity);
        handler.removeCallbacksAndMessages(null);

        PlayerManager.getInstance().onPause(activity);
    }
}

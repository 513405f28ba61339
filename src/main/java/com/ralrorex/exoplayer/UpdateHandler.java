/*
 * Refreshes a video's URL through HttpExecutor and tells waiting listeners the result.
 * updateVideoInfo either joins an update already in flight for that id or starts a request. The
 * response goes through onResponse into handleResponse, which on errno 0 rewrites VideoUrlCache
 * and the PlayerManager holder key from the old URL to the new one, then notifies and drops that
 * id's listeners. Server errors and IOExceptions go to onUpdateFailed. Only one id is tracked as
 * in flight at a time, and listeners are held weakly, so one with no other strong reference may be
 * skipped.
 */
package com.ralrorex.exoplayer;

import android.util.Log;

import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.CommonResponse;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateHandler {

    /**
     * Eagerly created singleton; every caller shares the state below through getInstance.
     */
    private static UpdateHandler instance = new UpdateHandler();

    /**
     * Id of the update in flight, 0 when none; starting an update for another id replaces it.
     */
    private int updatingVideoId;

    /**
     * Weakly held listeners per video id; an entry is removed after its success or failure has
     * been delivered.
     */
    private Map<Integer, List<WeakReference<VideoUpdateCallback>>> callbacks;

    private UpdateHandler() {
        updatingVideoId = 0;
        callbacks = new HashMap<>();
    }

    public static UpdateHandler getInstance() {
        return instance;
    }

    public void registerCallback(int videoId, VideoUpdateCallback callback) {
        ensureCallbackList(videoId);
        List<WeakReference<VideoUpdateCallback>> callbackList = callbacks.get(videoId);
        // Replaces all listeners for this id with the single given one, without starting or
        // checking an update.
        callbackList.clear();
        callbackList.add(new WeakReference<>(callback));
    }

    private void ensureCallbackList(int videoId) {
        if (callbacks.get(videoId) == null) {
            callbacks.put(videoId, new ArrayList<WeakReference<VideoUpdateCallback>>());
        }
    }

    private void notifySuccess(int videoId, String oldUrl, String newUrl) {
        ensureCallbackList(videoId);
        List<WeakReference<VideoUpdateCallback>> callbackList = callbacks.get(videoId);
        Log.d("Player.UpdateHandler", "onCallbackUpdateSuccess: ...videoId:" + videoId + ", callback size:" + callbackList.size());
        // Cleared references are skipped rather than removed; the caller removes the whole list
        // afterwards.
        for (int index = 0; index < callbackList.size(); index++) {
            WeakReference<VideoUpdateCallback> callback = callbackList.get(index);
            if (callback != null) {
                Log.d("Player.UpdateHandler", "onCallbackUpdateSuccess: callback[" + index + "]:" + callback.get());
            }
            if (callback != null && callback.get() != null) {
                callback.get().onUpdateSuccess(oldUrl, newUrl);
            }
        }
    }

    private void handleResponse(CommonResponse response, int videoId) {
        Log.d("Player.UpdateHandler", "onUpdateSuccess: ...videoId:" + videoId);
        // Cleared before the errno check, so both outcomes end with the id no longer marked as
        // updating.
        VideoUrlCache.unmarkUpdating(videoId);
        if (response.getResult().getErrno() == 0) {
            String newUrl = response.getData();
            Log.d("Player.UpdateHandler", "onUpdateSuccess onSuccess: ...id:" + videoId + ", url:" + newUrl);
            // The old URL must be read before putVideoUrl overwrites it; replaceSrcUrl then moves
            // its source URL to the new key, and putVersion stores the video id under the new URL.
            String oldUrl = VideoUrlCache.getVideoUrl(videoId);
            VideoUrlCache.replaceSrcUrl(oldUrl, newUrl);
            VideoUrlCache.putVideoUrl(videoId, newUrl);
            VideoUrlCache.putVersion(newUrl, videoId);

            PlayerManager.getInstance().remapHolderKey(oldUrl, newUrl);

            notifySuccess(videoId, oldUrl, newUrl);
            // Listeners are one-shot: a later update needs them registered again.
            callbacks.remove(videoId);
        } else {
            Log.d("Player.UpdateHandler", "onFail:... ");
            response.getResult();
            this.onUpdateFailed(videoId);
        }
    }

    private void onUpdateFailed(int videoId) {
        Log.d("Player.UpdateHandler", "onUpdateFailed: ...videoId:" + videoId);
        // Frees the in-flight slot so a later updateVideoInfo call sends a new request.
        updatingVideoId = 0;
        //http update failed ,delete url, and will be update url in next request
        //delete  VideoUrlCache videoUrlById
        VideoUrlCache.removeVideoUrl(videoId);
        VideoUrlCache.unmarkUpdating(videoId);

        List<WeakReference<VideoUpdateCallback>> callbackList = callbacks.get(videoId);
        // The list may already be gone; in that case no listener is told of the failure.
        if (callbackList != null) {
            Log.d("Player.UpdateHandler", "onUpdateFailed: ...videoId:" + videoId + ", callback size:" + callbackList.size());
            for (int index = 0; index < callbackList.size(); index++) {
                WeakReference<VideoUpdateCallback> callback = callbackList.get(index);
                if (callback != null) {
                    Log.d("Player.UpdateHandler", "onUpdateFailed: callback[" + index + "]:" + callback.get());
                }
                if (callback != null && callback.get() != null) {
                    callback.get().onUpdateFailed();
                }
            }
            callbacks.remove(videoId);
        }
    }

    //正在更新时 如果resetCallback 为true清空listener 为false则追加listener
    public void updateVideoInfo(final int videoId, VideoUpdateCallback callback, boolean resetCallback) {
        // If this id is in flight, the callback is appended (or replaces the others when
        // resetCallback is true) and no request is sent. Otherwise the list is reset to just this
        // callback, the id is marked in both places, its retry count goes up by one, and the
        // request begins.
        ensureCallbackList(videoId);
        List<WeakReference<VideoUpdateCallback>> callbackList = callbacks.get(videoId);
        if (isUpdating(videoId)) {
            Log.d("Player.UpdateHandler", "updateVideoInfo: ...videoId:" + videoId + " is updating, wait...resetCallback:" + resetCallback);
            if (resetCallback) {
                callbackList.clear();
            }
            if (callback != null) {
                callbackList.add(new WeakReference<>(callback));
            }
            Log.d("Player.UpdateHandler", "updateVideoInfo: ...videoId:" + videoId + " callbacks.size:" + callbackList.size() + ", callback:" + callback);
        } else {
            Log.d("Player.UpdateHandler", "updateVideoInfo: ...videoId:" + videoId);
            callbackList.clear();
            if (callback != null) {
                callbackList.add(new WeakReference<>(callback));
            }
            updatingVideoId = videoId;
            VideoUrlCache.markUpdating(videoId);
            // Counts only started requests; calls that join an update already in flight do not
            // increment it.
            VideoUrlCache.incrementRetryCount(videoId);
            HttpExecutor.updateVideoUrl(DeviceUtils.getApplicationInstance(), String.valueOf(videoId), new HttpRequestCallBack<CommonResponse>() {
                @Override
                public void onSuccess(CommonResponse baseData) {
                    onResponse(baseData);
                }

                @Override
                public void onError(IOException exception) {
                    Log.d("Player.UpdateHandler", "onError: ", exception);
                    onUpdateFailed(videoId);
                }

                public void onResponse(CommonResponse response) {
                    // The slot is freed before handling, so listeners run with no update marked in
                    // flight.
                    updatingVideoId = 0;
                    handleResponse(response, videoId);
                }
            });
        }
    }

    public boolean isUpdating(int videoId) {
        // Compares against the single in-flight id, so only the most recently started video reads
        // as updating.
        return updatingVideoId == videoId;
    }
}

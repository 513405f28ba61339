/*
 * Checks a video's cached URL before playback and, when the server refuses it, asks the backend
 * for a new one. probeVideoUrl sends a small ranged request to the URL held in ViewTextCache. A
 * 403 reply leads to fetchVideoUrl, which stores the returned URL with putPrimary and then opens
 * the player. Every other outcome, including network and backend errors, still opens the player.
 * Each player call is posted to the UI thread, since OkHttp's enqueue callbacks run on a
 * background thread.
 */
package com.evrovan.groupwenwen.util;

import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.CommonResponse;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.http.HttpClient;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.feed.ViewTextCache;
import com.evrovan.groupwenwen.view.video.SGVideoPlayerImpl;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class VideoPlayerHelper {

    public static void probeVideoUrl(final SGVideoPlayerImpl player, final int videoId, String referer) {
        String url = ViewTextCache.getInstance().getString(videoId);
        // Asking only for bytes 0-50 keeps the probe to a few dozen bytes while still testing the
        // URL with the given Referer and the app's video User-Agent.
        Call probeCall = HttpClient.getInstance().getOkHttpClient()
                .newCall(new Request.Builder().addHeader("User-Agent", player.getResources().getString(R.string.video_agent))
                        .addHeader("Referer", referer)
                        .addHeader("Accept-Encoding", "gzip")
                        .addHeader("Range", "bytes=0-50")
                        .url(url)
                        .build());
        probeCall.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // 失败时直接开始播放
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        player.openPlayer();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is never read, so the response is closed at once; its status code stays
                // readable afterwards, which the runnable below relies on.
                response.close();
                // 206 is the normal reply to a Range request, and 200 covers a server that ignores
                // Range. Only 403 triggers a refresh; any other code still tries to play.
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 可以进行播放
                        if (response.code() == 200 || response.code() == 206) {
                            player.openPlayer();
                        } else if (response.code() == 403) {
                            // 再次请求去服务器端获得正确Primary URL
                            fetchVideoUrl(player, videoId);
                        } else {
                            player.openPlayer();
                        }
                    }
                });
            }
        });
    }

    /**
     * A transport error from the backend call just opens the player with whatever URL is already
     * cached.
     */
    public static void fetchVideoUrl(final SGVideoPlayerImpl player, final int videoId) {
        HttpExecutor.updateVideoUrl(player.getContext(),
                String.valueOf(videoId),
                new HttpRequestCallBack<CommonResponse>() {
                    @Override
                    public void onError(IOException e) {
                        ThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                player.openPlayer();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(CommonResponse baseData) {
                        handleSuccess(baseData);
                    }

                    public void handleSuccess(final CommonResponse response) {
                        ThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only errno 0 stores the returned URL for videoId; the player is
                                // opened in either case.
                                if (response.getResult().getErrno() == 0) {
                                    String url = response.getData();
                                    ViewTextCache.getInstance().putPrimary(videoId, url);
                                    player.openPlayer();
                                } else {
                                    player.openPlayer();
                                }
                            }
                        });
                    }
                });
    }
}

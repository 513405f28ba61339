/*
 * Loads the discover feed. requestFeedList sends the saved anchor and the "direction" from params
 * to getDiscoverFeed with a page size of 10, runs it on the RxJava io scheduler, and delivers the
 * result or error on the main thread to the base class's onDataLoaded or onRequestError.
 * parseResponse records only the two slip anchors.
 */
package com.evrovan.groupwenwen.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.DiscoverData;
import com.ralrorex.model.distinct.DiscoverResult;
import com.ralrorex.model.domain.FeedListResult;
import com.evrovan.groupwenwen.core.ErrorHandlingObserver;
import com.evrovan.groupwenwen.feed.view.FeedListView;
import com.ralrorex.network.ApiClient;

import java.util.Map;

public class DiscoverFeedPresenter extends BaseFeedPresenter {

    public DiscoverFeedPresenter(Context context, FeedListView view, String sourceId) {
        super(context, view, sourceId);
    }

    /**
     * Unlike the base version, this asks for direction "1" with pullFromTop false. Replace true
     * still clears reachedEnd and shows loading.
     */
    @Override
    public void loadNewerFeed() {
        // 发现页加载更新替换之前请求到的数据，不进行新数据的插入
        params.put("direction", "1");
        preGetFeedList(sourceId, null, false, true, params);
    }

    @Override
    public void requestFeedList(final String sourceId, final String anchor, final boolean pullFromTop,
                               final boolean replace, Map<String, Object> params) {
        Log.d("DiscoverListPresenter", "[" + sourceId + "]getFeedList: ...anchor:" + anchor
                + ", pullFromTop:" + pullFromTop + ", replace:" + replace);
        // The cast assumes every "direction" put into params is a String, as the load methods here
        // and in the base class provide.
        final String slipDirection = (String) params.get("direction");
        Log.d("DiscoverListPresenter", "[" + sourceId + "]getFeedList: ...slipDirection:"
                + slipDirection);
        ApiClient.getInstance().getApiService()
                .getDiscoverFeed(anchor, slipDirection, 10)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingObserver<DiscoverResult>(context) {
                    @Override
                    public void onSuccess(DiscoverResult result) {
                        Log.d("DiscoverListPresenter", "onRequestSuccess: result:" + result);
                        // pullFromTop and replace are captured from this call, so each response is
                        // handled with the flags of the request that sent it.
                        onDataLoaded(result, pullFromTop, replace);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("DiscoverListPresenter", "onError:", e);
                        onRequestError(anchor, replace);
                    }

                });
    }

    // 解析请求数据，并把必要的数据传到父类用于统一处理
    @Override
    public void parseResponse(BaseData result, FeedListResult resultData) {
        // The cast matches the DiscoverResult that this class's observer passes to onDataLoaded.
        DiscoverData data = ((DiscoverResult) result).getData();

        // 向上向下滑动的两个参数保存
        upAnchor = data.getSlipupAnchor();
        // resultData gets no "list" entry and no isEnd value from this method, only the anchors
        // are taken.
        downAnchor = data.getSlipdownAnchor();

        Log.d("DiscoverListPresenter", "onReceivedHomeFeedResult: mUpAnchor:" + upAnchor
                + ",mDownAnchor:" + downAnchor);
    }

}

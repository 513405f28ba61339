/*
 * Loads the home feed for sourceId. requestFeedList adds the "hwratio" value from params to the
 * anchor and direction, and calls getHomeFeed off the main thread, returning the result to
 * onDataLoaded or onRequestError. parseResponse keeps the slip anchors, passes the list on, and
 * marks the end of the list when a request in direction "2" comes back empty.
 */
package com.evrovan.groupwenwen.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.HomeFeedData;
import com.ralrorex.model.distinct.HomeFeedResult;
import com.ralrorex.model.domain.FeedListResult;
import com.ralrorex.network.ApiClient;
import com.evrovan.groupwenwen.core.ErrorHandlingObserver;
import com.evrovan.groupwenwen.feed.view.FeedListView;

import java.util.Map;

public class HomeFeedPresenter extends BaseFeedPresenter {

    public HomeFeedPresenter(Context context, FeedListView view, String sourceId) {
        super(context, view, sourceId);
    }

    @Override
    public void requestFeedList(final String sourceId, final String anchor,
                                final boolean pullFromTop, final boolean replace, Map<String, Object> params) {
        Log.d("HomeFeedListPresenter", "[" + sourceId + "]getFeedList: ...anchor:" + anchor
                + ", pullFromTop:" + pullFromTop + ", replace:" + replace);

        final String slipDirection = (String) params.get("direction");
        Log.d("HomeFeedListPresenter", "[" + sourceId + "]getFeedList: ...slipDirection:"
                + slipDirection);
        // putFloatParam("hwratio", ...) must run before the first request; without it, get returns
        // null and unboxing that null throws NullPointerException.
        float ratio = (Float) params.get("hwratio");

        ApiClient.getInstance().getApiService()
                .getHomeFeed(sourceId, anchor, slipDirection, ratio)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingObserver<HomeFeedResult>(context) {
                    @Override
                    public void onSuccess(HomeFeedResult result) {
                        Log.d("HomeFeedListPresenter", "onRequestSuccess: result:" + result);
                        onDataLoaded(result, pullFromTop, replace);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("HomeFeedListPresenter", "onError:", e);
                        onRequestError(anchor, replace);
                    }

                });
    }

    // 解析请求数据，并把必要的数据传到父类用于统一处理
    @Override
    public void parseResponse(BaseData result, FeedListResult resultData) {
        // The end check below reads the params field, which is the same map the base load methods
        // pass to requestFeedList.
        HomeFeedData data = ((HomeFeedResult) result).getData();

        // 向上向下滑动的两个参数保存
        upAnchor = data.getSlipupAnchor();
        downAnchor = data.getSlipdownAnchor();

        Log.d("HomeFeedListPresenter", "onReceivedHomeFeedResult: mUpAnchor:" + upAnchor + ",mDownAnchor:" + downAnchor);

        // Example: loadMore puts direction "2" and an empty page comes back, so isEnd is true,
        // onDataLoaded sets reachedEnd, and the next loadMore sends no request. loadNewerFeed also
        // uses "2", so an empty first page ends the list the same way.
        resultData.put("list", data.getDataList());
        // 上滑（slipDirection 2）取到空页时已到底部，显示【没有更多】
        resultData.isEnd = "2".equals(params.get("direction"))
                && (data.getDataList() == null || data.getDataList().isEmpty());
    }
}

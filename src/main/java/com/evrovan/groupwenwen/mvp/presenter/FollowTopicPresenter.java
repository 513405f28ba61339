/*
 * Loads the followed-content feed the same way as the discover feed. getFollowedFeed is called off
 * the main thread with the saved anchor, the "direction" from params and a page size of 10, and
 * its outcome is routed back into onDataLoaded or onRequestError. parseResponse keeps both slip
 * anchors and hands the item list on under "list".
 */
package com.evrovan.groupwenwen.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.TopicFocusContentData;
import com.ralrorex.model.distinct.TopicFocusContentResult;
import com.ralrorex.model.domain.FeedListResult;
import com.ralrorex.network.ApiClient;
import com.evrovan.groupwenwen.core.ErrorHandlingObserver;
import com.evrovan.groupwenwen.feed.view.FeedListView;

import java.util.List;
import java.util.Map;

public class FollowTopicPresenter extends BaseFeedPresenter {
    public FollowTopicPresenter(Context context, FeedListView view, String sourceId) {
        super(context, view, sourceId);
    }

    /**
     * Reloads from the start with direction "1", pullFromTop false and replace true, so the rows
     * already shown are replaced rather than extended.
     */
    @Override
    public void loadNewerFeed() {
        // 加载更新时替换之前请求到的数据
        params.put("direction", "1");
        preGetFeedList(sourceId, null, false, true, params);
    }

    @Override
    public void requestFeedList(final String sourceId, final String anchor, final boolean pullFromTop,
                               final boolean replace, Map<String, Object> params) {
        Log.d("FollowTopicContentImpl", "[" + sourceId + "]getFeedList: ...anchor:" + anchor
                + ", pullFromTop:" + pullFromTop + ", replace:" + replace);
        // Read at request time, so the direction is the one set by the load call that reached
        // preGetFeedList.
        final String slipDirection = (String) params.get("direction");
        Log.d("FollowTopicContentImpl", "[" + sourceId + "]getFeedList: ...slipDirection:"
                + slipDirection);
        ApiClient.getInstance().getApiService()
                .getFollowedFeed(anchor, slipDirection, 10)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingObserver<TopicFocusContentResult>(context) {
                    @Override
                    public void onSuccess(TopicFocusContentResult result) {
                        Log.d("FollowTopicContentImpl", "onRequestSuccess: result:" + result);
                        onDataLoaded(result, pullFromTop, replace);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("FollowTopicContentImpl", "onError:", e);
                        // The request's own anchor is passed on. A loadMore failure, with a
                        // non-empty anchor, keeps the loading indicator, while a first-page
                        // failure hides it.
                        onRequestError(anchor, replace);
                    }

                });
    }

    // 解析请求数据，并把必要的数据传到父类用于统一处理
    @Override
    public void parseResponse(BaseData result, FeedListResult resultData) {
        TopicFocusContentData data = ((TopicFocusContentResult) result).getData();

        // 向上向下滑动的两个参数保存
        upAnchor = data.getSlipupAnchor();
        downAnchor = data.getSlipdownAnchor();

        // A null list is stored as is; the log line below counts it as size 0.
        List dataList = data.getDataList();
        resultData.put("list", dataList);
        Log.d("FollowTopicContentImpl", "onReceivedHomeFeedResult: mUpAnchor:" + upAnchor
                + ",mDownAnchor:" + downAnchor + ", dataList.size:"
                + (dataList == null ? 0 : dataList.size()));
    }

}

/*
 * Loads the list of followed topic circles. requestFeedList calls getFollowedTopicCircle with the
 * anchor alone, ignoring the direction in params, and returns the outcome to the base class
 * callbacks. parseResponse stores the single anchor as both the up and the down anchor, and marks
 * the end of the list when a page comes back empty.
 */
package com.evrovan.groupwenwen.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.TopicCircleData;
import com.ralrorex.model.distinct.TopicCircleResult;
import com.ralrorex.model.domain.FeedListResult;
import com.ralrorex.network.ApiClient;
import com.evrovan.groupwenwen.core.ErrorHandlingObserver;
import com.evrovan.groupwenwen.feed.view.FeedListView;

import java.util.List;
import java.util.Map;

/**
 * 话题列表页
 * 网络请求逻辑拆分到这里
 */
public class TopicListPresenter extends BaseFeedPresenter {

    public TopicListPresenter(Context context, FeedListView view, String sourceId) {
        super(context, view, sourceId);
    }

    @Override
    public void loadNewerFeed() {
        // Reloads from the start with replace true. The direction is stored but not sent by this
        // class's request.
        params.put("direction", "1");
        preGetFeedList(sourceId, null, false, true, params);
    }

    @Override
    public void requestFeedList(final String sourceId, final String
            anchor, final boolean pullFromTop, final boolean replace, Map<String, Object>
                                        params) {
        Log.d("TopicListPresenter", "[" + sourceId + "]getFeedList: ...anchor:" + anchor +
                ", pullFromTop:" + pullFromTop + ", replace:" + replace);
        ApiClient.getInstance().getApiService()
                .getFollowedTopicCircle(anchor)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingObserver<TopicCircleResult>(context) {
                    @Override
                    public void onSuccess(TopicCircleResult result) {
                        Log.d("TopicListPresenter", "onRequestSuccess: result:" + result);
                        onDataLoaded(result, pullFromTop, replace);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("TopicListPresenter", "onError:", e);
                        onRequestError(anchor, replace);
                    }

                });
    }

    @Override
    public void parseResponse(BaseData result, FeedListResult resultData) {
        TopicCircleData data = ((TopicCircleResult) result).getData();

        // 向上向下滑动的两个参数保存
        upAnchor = data.getAnchor();
        // The response carries one anchor, so both fields hold the same value.
        downAnchor = data.getAnchor();

        List dataList = data.getTopics();
        reachedEnd = dataList == null || dataList.size() == 0;

        resultData.put("list", dataList);
        // Setting both reachedEnd and isEnd makes onDataLoaded show the end at once. For example,
        // a page of 0 topics calls view.reloadNewerFeed, and every later loadMore does the same
        // without a request until a replace load clears reachedEnd.
        resultData.isEnd = reachedEnd;
        Log.d("TopicListPresenter", "onReceivedHomeFeedResult: mUpAnchor:"
                + upAnchor + ",mDownAnchor:" + downAnchor);
    }

}

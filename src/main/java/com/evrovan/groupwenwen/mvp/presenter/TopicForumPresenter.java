/*
 * Loads a topic's forum feed. requestFeedList calls getTopicForumFeed with sourceId, the anchor
 * and a page size of 10, and routes the outcome into onDataLoaded or onRequestError. parseResponse
 * saves both anchors, marks reachedEnd when the list is empty, and reports the follow state from
 * the TopicView. Its hideLoading acts on the TopicView, while showLoading stays on the list view.
 */
package com.evrovan.groupwenwen.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.domain.FeedListResult;
import com.ralrorex.model.pretty.TopicDetailResponse;
import com.ralrorex.network.ApiClient;
import com.evrovan.groupwenwen.core.ErrorHandlingObserver;
import com.evrovan.groupwenwen.feed.view.FeedListView;
import com.evrovan.groupwenwen.feed.view.TopicView;

import java.util.List;
import java.util.Map;

public class TopicForumPresenter extends BaseFeedPresenter {
    private TopicView topicView;

    public TopicForumPresenter(Context context, String sourceId, TopicView topicView, FeedListView
            view) {
        super(context, view, sourceId);
        // The topic view is kept but not given this presenter; only the list view registers it,
        // through the base constructor.
        this.topicView = topicView;
    }

    @Override
    public void requestFeedList(final String sourceId, final String anchor,
                                final boolean pullFromTop, final boolean replace, Map<String, Object> params) {
        Log.d("TopicForumFeedListImpl", "[" + sourceId + "]getFeedList: ...anchor:" +
                anchor + ", replace:" + replace);
        // No "direction" is sent and no topic loading state is shown; the anchor alone selects the
        // page.
        ApiClient.getInstance().getApiService()
                .getTopicForumFeed(sourceId, anchor, 10)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingObserver<TopicDetailResponse>(context) {
                    @Override
                    public void onSuccess(TopicDetailResponse result) {
                        Log.d("TopicForumFeedListImpl", "onRequestSuccess: result:" + result);
                        onDataLoaded(result, pullFromTop, replace);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("TopicForumFeedListImpl", "onError:", e);
                        onRequestError(anchor, replace);
                    }

                });
    }

    @Override
    protected void parseResponse(BaseData result, FeedListResult resultData) {
        TopicDetailResponse data = ((TopicDetailResponse) result);

        // upAnchor comes from getAnchor and is what loadMore sends next. downAnchor is only kept
        // and logged.
        upAnchor = data.getData().getAnchor();
        downAnchor = data.getData().getSlipdownAnchor();

        // 数据列表
        List dataList = data.getData().getTopicInfoList();
        // An empty or null list sets reachedEnd, so the next loadMore shows the end state without
        // a request. resultData.isEnd is left untouched.
        reachedEnd = dataList == null || dataList.size() == 0;

        // The follow state always comes from topicView.loadMore(), never from the response.
        resultData.put("isfollowed", topicView.loadMore());

        resultData.put("list", dataList);
        if (dataList != null) {
            Log.d("TopicForumFeedListImpl", "preParseData: ...topicInfoList.size:" + dataList.size());
        } else {
            Log.d("TopicForumFeedListImpl", "preParseData: ...topicInfoList is null!");
        }
        Log.d("TopicForumFeedListImpl", "preParseData: ...mUpAnchor:" + upAnchor);
        Log.d("TopicForumFeedListImpl", "preParseData: ...mDownAnchor:" + downAnchor);

    }

    @Override
    public void hideLoading() {
        if (topicView != null) {
            topicView.reloadNewerFeed();
        }
    }

    @Override
    public void showLoading() {
        view.loadNewerFeed();
    }

}

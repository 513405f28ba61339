/*
 * Loads a topic's detail page. requestFeedList shows the topic loading state on replace requests,
 * calls getTopicPageFeed with sourceId, the anchor and a page size of 10, and routes the outcome
 * into the base class callbacks. parseResponse fills resultData with the list, the topic, its
 * follow state and publishing fields. dispatchFeedResult then passes the topic to the TopicView
 * after the list view has been updated. hideLoading and showLoading are redirected to the
 * TopicView as well.
 */
package com.evrovan.groupwenwen.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.TopicDataItem;
import com.ralrorex.model.domain.FeedListResult;
import com.ralrorex.model.pretty.Topic;
import com.ralrorex.model.pretty.TopicDetailData;
import com.ralrorex.model.pretty.TopicDetailResponse;
import com.ralrorex.network.ApiClient;
import com.evrovan.groupwenwen.core.ErrorHandlingObserver;
import com.evrovan.groupwenwen.feed.view.FeedListView;
import com.evrovan.groupwenwen.feed.view.TopicView;

import java.util.List;
import java.util.Map;

public class TopicFeedPresenter extends BaseFeedPresenter {

    private TopicView topicView;

    public TopicFeedPresenter(Context context, String sourceId, TopicView
            topicView, FeedListView view) {
        // The base constructor registers this presenter with the list view first, and the topic
        // view is registered next, so both views hold it.
        super(context, view, sourceId);

        this.topicView = topicView;
        this.topicView.setPresenter(this);
    }

    @Override
    public void requestFeedList(final String sourceId, final String anchor,
                                final boolean pullFromTop, final boolean replace, Map<String, Object> params) {
        Log.d("TopicFeedListImpl", "[" + sourceId + "]getFeedList: ...anchor:" +
                anchor);
        if (replace) {
            showTopicLoading(); // 只在替换时进行显示，上拉或者下拉不显示
        }
        // Unlike the other feeds, no "direction" is sent; paging relies on the anchor alone.
        ApiClient.getInstance().getApiService()
                .getTopicPageFeed(sourceId, anchor, 10)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingObserver<TopicDetailResponse>(context) {
                    @Override
                    public void onSuccess(TopicDetailResponse result) {
                        Log.d("TopicFeedListImpl", "onRequestSuccess: result:" + result);
                        onDataLoaded(result, pullFromTop, replace);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("TopicFeedListImpl", "onError:", e);
                        onRequestError(anchor, replace);
                    }

                });
    }

    @Override
    public void onRefresh() {
        preGetFeedList(sourceId, null, true, true, params);
    }

    // 显示topic loading
    public void showTopicLoading() {
        topicView.showLoading();
    }

    @Override
    protected void parseResponse(BaseData result, FeedListResult resultData) {
        TopicDetailResponse data = ((TopicDetailResponse) result);
        TopicDetailData topicDetailData = data.getData();

        // Only upAnchor is updated; downAnchor keeps whatever value it had before.
        upAnchor = data.getData().getAnchor();

        // 数据列表
        List<TopicDataItem> dataList = data.getData().getTopicInfoList();
        // Setting reachedEnd here makes the next loadMore skip the request. resultData.isEnd is
        // not set, so onDataLoaded's own end branch does not use this value.
        reachedEnd = dataList == null || dataList.size() == 0;

        Topic topic = topicDetailData.getTopic();
        if (topic != null) {
            // Any followed value above 0 counts as followed: 1 gives true, and 0 or -1 gives
            // false. Without a topic, the follow state falls back to topicView.loadMore().
            resultData.put("isfollowed", !(topic.getFollowed() <= 0));
        } else {
            resultData.put("isfollowed", topicView.loadMore());
        }

        resultData.put("list", dataList);
        resultData.put("topic", topicDetailData.getTopic());
        // Concatenating with an empty string stores the value's string form.
        resultData.put("articlePublish", topicDetailData.getArticlePublish() + "");
        resultData.put("noPublishReason", topicDetailData.getNoPublishReason());
    }

    @Override
    public void dispatchFeedResult(BaseData result, boolean pullFromTop,
                                  boolean replace, FeedListResult
                                          resultData) {
        super.dispatchFeedResult(result, pullFromTop, replace, resultData);
        // Runs after super, so the list view is updated before the topic view; replace is passed
        // on unchanged.
        topicView.showTopic((Topic) resultData.get("topic"), resultData, replace);
    }

    @Override
    public void hideLoading() {
        topicView.reloadNewerFeed();
    }

    @Override
    public void showLoading() {
        topicView.loadOlderFeed();
        view.loadNewerFeed();
    }

}

package com.evrovan.groupwenwen.feed.view;

import com.ralrorex.model.domain.FeedListResult;
import com.evrovan.groupwenwen.mvp.presenter.FeedPresenter;

/**
 * Feed list screen. setPresenter hands it the FeedPresenter that drives it.
 */
public interface FeedListView extends Callback2<FeedPresenter> {

    void showFeedList(FeedListResult result, boolean isMore, boolean isOlder);

    void showRetry();

    void showEnd();

    //加载更多
    void loadOlderFeed();

    //加载最新的feed
    void loadNewerFeed();

    void loadMore();

    void reloadNewerFeed();

}

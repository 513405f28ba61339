package com.evrovan.groupwenwen.feed.view;

import com.ralrorex.model.domain.FeedListResult;
import com.ralrorex.model.pretty.Topic;
import com.evrovan.groupwenwen.mvp.presenter.FeedPresenter;

/**
 * Topic screen. setPresenter hands it its FeedPresenter; loadMore here returns a boolean.
 */
public interface TopicView extends Callback2<FeedPresenter> {

    void showTopic(Topic topic, FeedListResult result, boolean isMore);

    void showLoading();

    void loadOlderFeed();

    void reloadNewerFeed();

    boolean loadMore();
}

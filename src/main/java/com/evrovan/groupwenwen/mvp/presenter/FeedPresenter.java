/*
 * Contract that feed screens call to load, page and refresh a feed. requestFeedList is the network
 * step each implementation supplies.
 */
package com.evrovan.groupwenwen.mvp.presenter;

import java.util.Map;

public interface FeedPresenter {
    void loadNewerFeed();

    void putFloatParam(String k, float v);

    void loadOlderFeed();

    void requestFeedList(String sourceId, String anchor, boolean pullFromTop,
                             boolean replace, Map<String, Object> params);

    void reloadNewerFeed();

    void loadMore();

    void onRefresh();

}

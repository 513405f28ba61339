/*
 * Source of search and topic-search results. It reports each load through a callback and keeps the
 * latest lists for the getters.
 */
package com.evrovan.groupwenwen.search.data;

import android.content.Context;

import com.ralrorex.model.distinct.SearchResult;
import com.ralrorex.model.distinct.TopicDataItem;

import java.util.List;

public interface SearchDataSource {
    List<SearchResult.DataBean.TopicListBean> getTopicList();

    void loadSearchList(Context context, String str, boolean isRefresh, SearchCallback callback);

    void loadTopicList(Context context, String topic, boolean isRefresh, TopicListCallback callback);

    List<TopicDataItem> getSearchList();

    interface TopicListCallback {
        void onError(Exception e);

        /**
         * Receives the topic page directly, unlike SearchCallback.
         */
        void onTopicsLoaded(List<SearchResult.DataBean.TopicListBean> topicList, boolean hasMore);
    }

    interface SearchCallback {
        void onError(Exception e);

        /**
         * The results themselves are read afterwards through getTopicList and getSearchList.
         */
        void onSearchLoaded(boolean hasSearchResult, boolean hasMore);
    }
}

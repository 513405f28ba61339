/*
 * Fetches search results and topic results through HttpExecutor, and keeps paging state between
 * calls in a single shared instance. loadSearchList empties the stored lists and sends the keyword
 * with the saved searchAnchor. On success, parseSearchResult replaces the lists, anchor and flags
 * before the callback runs. loadTopicList pages with its own topicAnchor and passes each topic
 * page straight to its callback without storing it. Both paths share the hasMore flag.
 */
package com.evrovan.groupwenwen.search.data;

import android.content.Context;

import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.SearchResult;
import com.ralrorex.model.distinct.TopicDataItem;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SearchDataSourceImpl implements SearchDataSource {

    /**
     * Created eagerly when the class loads. getInstance always returns this one object, so all
     * callers share its anchors and lists.
     */
    private static SearchDataSourceImpl INSTANCE = new SearchDataSourceImpl();
    private List<SearchResult.DataBean.TopicListBean> topicList;
    private List<TopicDataItem> searchList;
    private String searchAnchor = "";
    private String topicAnchor = "";
    private boolean loading;
    private boolean hasSearchResults = true;
    private boolean hasMore = true;

    private SearchDataSourceImpl() {
        topicList = new ArrayList<>();
        searchList = new ArrayList<>();
    }

    public static SearchDataSourceImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadSearchList(Context context, String searchKey,
                               boolean isRefresh, final SearchCallback callback) {
        // A refresh drops the saved anchor, so paging restarts at the first page.
        if (isRefresh) {
            searchAnchor = "";
        }
        // Both lists are emptied before every request, paging or refresh. The getters return empty
        // lists until a response replaces them; a list that the last response left null stays null.
        if (topicList != null) {
            topicList.clear();
        }
        if (searchList != null) {
            searchList.clear();
        }
        loading = true;
        HttpExecutor.searchInfo(context, searchKey, isRefresh ? "" : searchAnchor,
                new HttpRequestCallBack<SearchResult>() {
                    @Override
                    public void onSuccess(SearchResult data) {
                        onSearchResult(data);
                    }

                    // On failure, the callback gets the exception and the stored lists stay as the
                    // clear above left them.
                    @Override
                    public void onError(IOException e) {
                        // 请求失败
                        callback.onError(e);
                    }

                    public void onSearchResult(SearchResult result) {
                        // 请求成功
                        loading = false;
                        // A null response reports no search result, together with the hasMore left
                        // by the previous response of either kind.
                        if (result == null) {
                            callback.onSearchLoaded(false, hasMore);
                        } else {
                            parseSearchResult(result);
                            callback.onSearchLoaded(hasSearchResults, hasMore);
                        }
                    }
                });
    }

    private void parseSearchResult(SearchResult result) {

        // A nonzero errno changes nothing, so the callback reports the flags of the previous
        // response while the lists stay cleared.
        if (result.getResult().getErrno() == 0) {

            SearchResult.DataBean data = result.getData();

            if (data != null) {

                // Only the value 1 means more pages; 0 or any other number gives false.
                hasMore = data.getHasMore() == 1;

                searchAnchor = data.getAnchor();

                topicList = data.getTopicList();

                searchList = data.getSearchList();

                // Only the search list decides this flag, so a response with topics but no search
                // items reports false.
                hasSearchResults = searchList != null && searchList.size() > 0;
            } else {
                // With no data block, hasMore, the anchor and the lists keep their earlier values.
                hasSearchResults = false;
            }
        }
    }


    @Override
    public void loadTopicList(Context context, String searchKey, boolean isRefresh,
                              final TopicListCallback callback) {

        if (isRefresh) {
            topicAnchor = "";
        }
        loading = true;
        HttpExecutor.searchTopic(context, searchKey, 10, isRefresh ? "" : topicAnchor,
                new HttpRequestCallBack<SearchResult>() {
                    @Override
                    public void onSuccess(SearchResult data) {
                        onTopicListResult(data);
                    }

                    @Override
                    public void onError(IOException e) {
                        callback.onError(e);
                    }

                    public void onTopicListResult(SearchResult result) {
                        loading = false;
                        if (result == null || result.getData() == null) {
                            // A null response, or one without data, ends paging: the callback gets
                            // a null list and hasMore false.
                            callback.onTopicsLoaded(null, false);
                            return;
                        }
                        topicAnchor = result.getData().getAnchor();
                        List<SearchResult.DataBean.TopicListBean> data = result.getData()
                                .getTopicList();
                        // A full page counts as having more: 10 items give true, while 7 items or
                        // a null list give false. This also overwrites the hasMore that
                        // loadSearchList reports after a null response.
                        hasMore = data != null && data.size() >= 10;

                        // The topic page is passed on but not stored, so getTopicList still
                        // returns the search path's list.
                        callback.onTopicsLoaded(data, hasMore);
                    }
                });
    }

    @Override
    public List<SearchResult.DataBean.TopicListBean> getTopicList() {
        return topicList;
    }

    @Override
    public List<TopicDataItem> getSearchList() {
        return searchList;
    }

}

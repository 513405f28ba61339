/*
 * Turns search requests into view updates. loadSearch and loadTopics hand a keyword to the
 * SearchDataSource, and its callbacks convert the results with
 * SearchResult.convertSearchResultData. The callbacks then post showResults to the UI thread, or
 * showTitle with a no-network message on failure. loadSearch builds its rows from the data
 * source's stored topic and search lists, while loadTopics uses only the topic list the callback
 * delivers. The isRefresh flag chooses between a new first page and an appended page.
 */
package com.evrovan.groupwenwen.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.feed.view.SearchResultView;
import com.evrovan.groupwenwen.model.layoutdata.SearchResult;
import com.evrovan.groupwenwen.search.data.SearchDataSource;
import com.ralrorex.util.ThreadUtil;

import java.util.List;

/**
 * 搜索的话题列表
 * 搜索的列表
 * 和标签具体栏目管理类
 */
public class SearchListPresenter implements SearchLoader {

    private Context context;

    private SearchResultView view;

    private SearchDataSource dataSource;

    public SearchListPresenter(Context context, SearchResultView view, SearchDataSource dataSource) {

        this.context = context;
        this.view = view;
        this.dataSource = dataSource;
        this.view.setPresenter(this);
    }

    @Override
    public void loadSearch(final String keyword, final boolean isRefresh) {
        dataSource.loadSearchList(context, keyword, isRefresh, new SearchDataSource
                .SearchCallback() {
            @Override
            public void onSearchLoaded(final boolean hasSearchResult, final boolean hasMore) {

                // Built on the callback's thread from the getters, not from callback arguments. It
                // therefore relies on the data source storing the response before calling
                // onSearchLoaded, which SearchDataSourceImpl does.
                final List list = SearchResult.convertSearchResultData
                        (isRefresh, false, dataSource.getTopicList(), dataSource
                                .getSearchList(), keyword, hasMore);
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The second argument is true for paging loads and false for refreshes.
                        // The third is the view's searchListHasMore: this page found content and
                        // the server has more of it.
                        view.showResults(list, !isRefresh, hasSearchResult && hasMore, hasMore);
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                Log.e("SearchResultList", "onError: ", e);
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.showTitle(context.getResources().getString(R.string
                                .no_network_load_data_tip));
                    }
                });
            }
        });
    }

    @Override
    public void loadTopics(final String searchKey, final boolean isRefresh) {
        dataSource.loadTopicList(context, searchKey, isRefresh, new SearchDataSource
                .TopicListCallback() {
            @Override
            public void onTopicsLoaded(List<com.ralrorex.model.distinct.SearchResult.DataBean.TopicListBean> topicList,
                                       final boolean hasMore) {
                // The second flag is true here and false in loadSearch, and no search list is
                // passed, so only topics are converted.
                final List list = SearchResult.convertSearchResultData
                        (isRefresh, true, topicList, null, searchKey, hasMore);

                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Topic results never set the third argument, searchListHasMore.
                        view.showResults(list, !isRefresh, false, hasMore);
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                // Unlike loadSearch's error path, this one does not log the exception.
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.showTitle(context.getResources().getString(R.string
                                .no_network_load_data_tip));
                    }
                });
            }
        });
    }

}

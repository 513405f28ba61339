/*
 * Search screen. A keyword from the input view or from a history tap goes through doSearch, which
 * clears old results and asks the SearchLoader presenter for a fresh list; scrolling to the footer
 * asks it for the next page. The presenter answers through showResults and showTitle, which fill
 * the LayoutDataAdapter and set the footer. noMoreResults and isLoadingMore are shared between
 * onLoadMore and those callbacks: the first stops paging once the presenter reports no more
 * results, the second keeps only one page request in flight. Without a network, a retry view is
 * shown instead.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralrorex.util.NetworkUtil2;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.statistics.PerformanceHelper;
import com.evrovan.groupwenwen.deeplink.StatisticReporter;
import com.evrovan.groupwenwen.search.data.SearchDataSourceImpl;
import com.evrovan.groupwenwen.mvp.presenter.SearchListPresenter;
import com.evrovan.groupwenwen.mvp.presenter.SearchLoader;
import com.evrovan.groupwenwen.feed.view.SearchResultView;
import com.evrovan.groupwenwen.ui.adapter.LayoutDataAdapter;
import com.evrovan.groupwenwen.ui.cardpart.LayoutData;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.SearchInputView;
import com.evrovan.groupwenwen.view.SearchRecordView;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;

import java.util.List;

public class SearchActivity extends BaseActivity implements SearchResultView {

    /**
     * Cleared only when the delayed focus task in onPostResume runs.
     */
    private boolean isFirstResume = true;
    private SearchInputView searchInputView;
    private SearchRecordView searchRecordView;
    private View searchResultContainer;
    private View noNetworkView;
    private PullToRefreshRecyclerView resultRefreshView;
    private RecyclerView resultRecyclerView;

    /**
     * Set from searchListHasMore in showResults and reset by each new search; while it is true,
     * onLoadMore only shows the end footer.
     */
    private boolean noMoreResults;
    /**
     * Set when onLoadMore sends a page request; showResults and showTitle clear it, so a reply
     * through either callback allows the next request.
     */
    private boolean isLoadingMore = false;
    private LayoutDataAdapter resultAdapter;
    private EditText inputBox;

    private SearchLoader searchPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        PerformanceHelper.bindTag(this, "LDSearch");
        initViews();
        reportStatistics();
        // The presenter is built after initViews; the listeners registered there only use it when
        // events fire later.
        searchPresenter = new SearchListPresenter(this, this, SearchDataSourceImpl.getInstance());
    }

    private void initViews() {
        searchInputView = (SearchInputView) findViewById(R.id.search_input_view);
        inputBox = (EditText) searchInputView.findViewById(R.id.input_box);
        searchRecordView = (SearchRecordView) findViewById(R.id.search_record_view);
        searchResultContainer = findViewById(R.id.searchResultRecyclerView);
        noNetworkView = findViewById(R.id.searchResultNoNetwork);
        noNetworkView.setVisibility(View.GONE);
        noNetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry view re-runs the current keyword only when the network is back, and it
                // hides itself even when the box is empty.
                if(NetworkUtil2.isNetworkAvailable(context)) {
                    String keyword = inputBox.getText().toString();
                    if(!TextUtils.isEmpty(keyword)) {
                        doSearch(keyword);
                    }
                    noNetworkView.setVisibility(View.GONE);
                }
            }
        });
        resultRefreshView = (PullToRefreshRecyclerView) searchResultContainer.findViewById(R.id.searchResultRecyclerView);
        // Pull-to-refresh is disabled, so only the load-more footer is used, and its initial
        // message is blank.
        resultRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        resultRefreshView.getFooterLoadingView().setMessage("  ",0);
        resultRecyclerView = (RecyclerView) resultRefreshView.getRefreshableView();

        resultAdapter = new LayoutDataAdapter(context);
        resultRecyclerView.setAdapter(resultAdapter);

        resultRefreshView.setOnRefreshListener(new PullToRefreshRecyclerView.RefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore(LoadingFooter mLoadingFooter) {
                // The checks run in order. Exhausted results show the end footer, a missing
                // network shows a toast, and an in-flight request is ignored. Only after all three
                // is a next-page request sent, with false as the second argument where a fresh
                // search passes true.
                if (noMoreResults) {
                    mLoadingFooter.setState(LoadingFooter.State.TheEnd);
                    return;
                }

                if (!NetworkUtil2.isNetworkAvailable(context)) {
                    ToastUtil.showToast(context, R.string.no_network_load_data_tip);
                    return;
                }

                if (isLoadingMore) {
                    return;
                }
                isLoadingMore = true;
                mLoadingFooter.setState(LoadingFooter.State.Loading);
                searchPresenter.loadSearch(getKeyword(), false);
            }
        });

        setupListeners();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (isFirstResume) {
            // Focus and keyboard are requested 700 ms after the first resume. The flag is cleared
            // inside the task, so a resume that comes before the task runs posts another one.
            searchInputView.postDelayed(new Runnable() {
                public void run() {
                    inputBox.requestFocus();
                    showSoftInput3(context, inputBox);
                    isFirstResume = false;
                }
            }, 700);
        }
    }

    /**
     * Asks the input method to show the keyboard for the given view. A null context is skipped,
     * and any exception from the service is logged rather than thrown.
     */
    public static void showSoftInput3(Context context, View currentFocus) {
        Context mContext = context;
        Log.d("ControlSoftInput", "mContext:" + mContext);
        if (mContext != null) {
            try {
                InputMethodManager imm2 = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
                imm2.showSoftInput(currentFocus, 0);
            } catch (Exception e) {
                Log.d("ControlSoftInput", "Exception", e);
            }
        }
    }

    /**
     * 获取搜索关键词
     * @return String
     */
    private String getKeyword(){
        // Returns the input view's keyword, or an empty string when the view is not bound.
        return searchInputView != null ? searchInputView.getKeyword() : "";
    }

    private void setupListeners() {
        searchInputView.setOnSearchClickListener(new SearchInputView.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                // Empty input only shows a prompt toast; a real keyword is searched and added to
                // the history list.
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.showToast(context, "请输入搜索内容！");
                } else {
                    doSearch(keyword);
                    searchRecordView.addRecord(keyword);
                }

            }
        });

        searchRecordView.getRecordListView().setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The clicked position indexes the history data list, and the chosen keyword is
                // searched and added to history again, just like a typed one.
                String keyword = searchRecordView.getRecordListData().get(arg2);
                doSearch(keyword);
                searchRecordView.addRecord(keyword);
            }
        });

        searchInputView.setHintViews(searchRecordView, searchResultContainer);
        SearchInputView inputView = searchInputView;
        inputView.getInputBox().requestFocus();
    }

    private void doSearch(String keyword) {
        // A new search resets paging and empties the adapter. It puts the keyword in the box with
        // the cursor at its end, and hides history and the no-network view before the first
        // request.
        noMoreResults = false;
        if (resultAdapter != null) {
            resultAdapter.clearItems();
            resultAdapter.notifyDataSetChanged();
        }
        inputBox.setText(keyword);
        try {
            // A setSelection failure is swallowed, so the search still runs.
            inputBox.setSelection(keyword.length());
        } catch (Exception e) {
        }
        inputBox.clearFocus();
        noNetworkView.setVisibility(View.GONE);
        searchRecordView.setVisibility(View.GONE);
        requestSearch(keyword, 0, 10);

    }


    private void requestSearch(String keyword, int start, int num) {
        // Without a network this shows a toast and the retry view and sends nothing; otherwise it
        // shows loading and asks the presenter for a fresh list.
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            ToastUtil.showToast(getResources().getString(R.string.no_network_load_data_tip));
            noNetworkView.setVisibility(View.VISIBLE);
        } else {
            showLoading();
            searchPresenter.loadSearch(keyword, true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unbinds the tag bound in onCreate before the activity is destroyed.
        PerformanceHelper.unbindTag(this);
        super.onDestroy();
    }

    private void showResults() {
        // Called only for a fresh, non-append result set. It reveals the result list, hides the
        // retry view and ends the footer's load-more state.
        loadOlderFeed();
        searchResultContainer.setVisibility(View.VISIBLE);
        noNetworkView.setVisibility(View.GONE);
        resultRefreshView.finishLoadMore();
    }

    @Override
    public void setPresenter(SearchLoader presenter) {
        // Lets the presenter install itself or another loader; every later search and page request
        // goes to whichever loader was set last.
        this.searchPresenter = presenter;
    }

    @Override
    public void showResults(List<LayoutData> items, boolean append, boolean searchListHasMore, boolean topicHasMore) {
        Log.d("SearchActivity", "onDataReady: ...searchListHasMore:" + searchListHasMore);
        Log.d("SearchActivity", "onDataReady: ...topicHasMore:" + topicHasMore);
        searchRecordView.setVisibility(View.GONE);

        // In append mode a page is added to the end of the list. Otherwise the adapter is cleared,
        // refilled and scrolled back to the top, and the result area is revealed.
        if (append){
            resultAdapter.appendItems(items);
        } else {
            resultAdapter.requestClear();
            resultAdapter.setItems(items);
            if (resultRefreshView != null && resultRefreshView.getRefreshableView() != null){
                resultRefreshView.getRefreshableView().scrollToPosition(0);
            }
        }

        if (!append){
            showResults();
        }

        // With no more results, the footer shows the no-more text in its end state. With more, it
        // is in the loading state but stays hidden while the list holds fewer than 8 items: 5
        // items leave it hidden, and 12 show it.
        if (!searchListHasMore) {
            resultRefreshView.getFooterLoadingView().setNoMoreDataText(getResources().getString(R.string.search_nomore_result));
            resultRefreshView.getFooterLoadingView().setVisibility(View.VISIBLE);
            resultRefreshView.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);
        } else {
            resultRefreshView.getFooterLoadingView().setState(LoadingFooter.State.Loading);
            if(resultAdapter.getItemCount() < 8){
                resultRefreshView.getFooterLoadingView().setVisibility(View.GONE);
            }else{
                resultRefreshView.getFooterLoadingView().setVisibility(View.VISIBLE);
            }
        }

        // These two flags decide what the next onLoadMore call does.
        noMoreResults = !searchListHasMore;
        isLoadingMore = false;
    }

    @Override
    public void showTitle(String title) {
        // A presenter message is shown as a toast and releases the load-more lock, so paging can
        // be tried again.
        loadOlderFeed();
        ToastUtil.showToast(title);
        isLoadingMore = false;
    }

    private void reportStatistics() {
        // Reports the page view under the LDSearch tag, the same tag bound to PerformanceHelper in
        // onCreate.
        StatisticReporter.reportPage("LDSearch", "0");
    }

}

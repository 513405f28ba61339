/*
 * Lists topics related to a search word passed as the "word" extra, closing at once when the word
 * is missing or empty. The screen acts as SearchResultView for a SearchListPresenter. The first
 * page is requested with loadTopics(word, true) and later pages with loadTopics(word, false) from
 * the footer's load-more. The presenter answers through showResults, which either replaces or
 * appends items and records whether more pages exist. A topic status event on EventBus marks the
 * list dirty, and the adapter redraws on the next resume.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralrorex.model.distinct.Event;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.mvp.presenter.SearchListPresenter;
import com.evrovan.groupwenwen.mvp.presenter.SearchLoader;
import com.evrovan.groupwenwen.search.data.SearchDataSourceImpl;
import com.evrovan.groupwenwen.feed.view.SearchResultView;
import com.evrovan.groupwenwen.ui.adapter.LayoutDataAdapter;
import com.evrovan.groupwenwen.ui.cardpart.LayoutData;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchResultTopicListActivity extends BaseActivity implements SearchResultView {

    private PullToRefreshRecyclerView pullRefreshView;
    private RecyclerView recyclerView;
    private LayoutDataAdapter topicAdapter;
    private SearchLoader presenter;
    private String searchWord;
    /**
     * Set by the EventBus handler on the main thread and cleared in onResume once the adapter has
     * been redrawn.
     */
    private boolean needsRefresh = false;
    /**
     * Written by showResults from hasMore and read by the load-more listener to decide whether to
     * request another page.
     */
    private boolean noMoreData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_searchresult_topiclist);
        searchWord = getIntent().getStringExtra("word");
        Log.d("SearchResultTopic", "onCreate: mword:" + searchWord);
        if (TextUtils.isEmpty(searchWord)) {
            // Finishing here skips view setup, the presenter and EventBus registration;
            // onDestroy's isRegistered check covers this path.
            finish();
        } else {
            initView();
            showLoading();
            presenter = new SearchListPresenter(this, this, SearchDataSourceImpl.getInstance());
            // true marks the first page; showResults then replaces the adapter's items instead of
            // appending.
            presenter.loadTopics(searchWord, true);
            initData();
            // Registration follows the first load request; events only mark the list for redraw,
            // so their order relative to the load does not matter.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initData() {

    }

    private void initView() {
        TextView titleTextView = (TextView) findViewById(R.id.tv_title);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText("相关话题");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pullRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.searchResultRecyclerView);
        // Pull-down refresh is disabled, which is why onRefresh is empty; only the footer drives
        // further loads.
        pullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView = (RecyclerView) pullRefreshView.getRefreshableView();
        topicAdapter = new LayoutDataAdapter(context);
        recyclerView.setAdapter(topicAdapter);

        pullRefreshView.setOnRefreshListener(new PullToRefreshRecyclerView.RefreshListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore(LoadingFooter footer) {
                Log.d("SearchResultTopic", "onLoadMore: ....");
                // Once the last page is known, the footer just shows the end state and no request
                // is made.
                if (noMoreData) {
                    footer.setState(LoadingFooter.State.TheEnd);
                } else {
                    footer.setState(LoadingFooter.State.Loading);
                    presenter.loadTopics(searchWord, false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        Log.d("SearchResultTopic", "onResume: ..." + needsRefresh);
        super.onResume();
        // Only rebinds the existing items; no data is fetched again.
        if (needsRefresh && topicAdapter != null) {
            topicAdapter.notifyDataSetChanged();
            needsRefresh = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFocusChangedEvent(Event.TopicStatusChangedEvent event) {
        Log.d("SearchResultTopic", "onFocusChangedEvent: ..." + event.mTopicId);
        needsRefresh = true;
    }

    @Override
    public void setPresenter(SearchLoader presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showResults(List<LayoutData> results, boolean append, boolean isSearch, boolean hasMore) {
        if (append) {
            topicAdapter.appendItems(results);
        } else {
            // On a first page the adapter is cleared before the new items are set.
            topicAdapter.requestClear();
            topicAdapter.setItems(results);
        }
        if (!append) {
            finishLoading();
        }
        if (!hasMore) {
            pullRefreshView.getFooterLoadingView().setState(LoadingFooter.State.TheEnd);
            noMoreData = true;
            // A short final list hides the footer entirely. Example: 5 items and no more pages
            // hides it; 12 items keeps it visible in the end state.
            if (topicAdapter.getItemCount() < 8) {
                pullRefreshView.getFooterLoadingView().setVisibility(View.GONE);
            }

        } else {
            pullRefreshView.getFooterLoadingView().setState(LoadingFooter.State.Loading);
            noMoreData = false;
        }
    }

    private void finishLoading() {
        loadOlderFeed();
        pullRefreshView.finishLoadMore();
    }

    @Override
    public void showTitle(String title) {
        // The title text is shown to the user as a toast.
        loadOlderFeed();
        ToastUtil.show(title);
    }
}

/*
 * Shows a three-column grid of topics found for a keyword passed in the launching intent, under a
 * fixed title. The keyword is read once when the activity is created. loadData runs the topic
 * search each time the activity resumes and on every pull-to-refresh. On the main thread it turns
 * each returned topic into a Category row and hands the rows to the adapter. Success and error
 * both stop the refresh indicator, and the back icon closes the screen.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.adapter.CategoryAdapter;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.FullyGridLayoutManager;
import com.evrovan.groupwenwen.view.xrecyclerview.GridSpacingItemDecoration;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;
import com.ralrorex.model.distinct.Category;
import com.ralrorex.model.distinct.SearchResult;
import com.ralrorex.util.ThreadUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SearchMoreInterestActivity extends BaseActivity {
    /**
     * Read once from the launching intent's "keyword" extra. It stays null when that extra is
     * absent and is then passed to the search as null.
     */
    private String keyword;

    private PullToRefreshRecyclerView pullRefreshView;
    /**
     * Holds the rows on screen. loadData replaces them only when a search produces at least one
     * row.
     */
    private CategoryAdapter interestAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_more_interest);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here, not in onCreate, means the list is fetched again every time the activity
        // returns to the foreground, as well as on first start.
        loadData();
    }

    private void initView(){
        Intent intent = getIntent();
        if(intent != null){
            keyword = intent.getStringExtra("keyword");
        }
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("更多兴趣");

        pullRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.ptr_recyclerview_more_interest);
        // The grid shows three columns per row.
        pullRefreshView.getRefreshableView().setLayoutManager(new FullyGridLayoutManager(context,3));
        interestAdapter = new CategoryAdapter(context);
        pullRefreshView.getRefreshableView().setAdapter(interestAdapter);
        // The 10 dp spacing is converted to pixels for the current screen density before it
        // reaches the decoration.
        pullRefreshView.getRefreshableView().addItemDecoration(new GridSpacingItemDecoration(
                3, 0, DisplayUtil.dpToPx(context,10f),false));
        bindListeners();
    }

    private void bindListeners(){
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the activity without setting any result.
                finish();
            }
        });
        pullRefreshView.setOnRefreshListener(new PullToRefreshRecyclerView.RefreshListener() {
            @Override
            public void onRefresh() {
                // A pull repeats the same search with the same keyword, so new rows replace the
                // old ones instead of being appended.
                loadData();
            }

            @Override
            public void onLoadMore(LoadingFooter footer) {

            }
        });
    }

    private void loadData(){
        HttpExecutor.searchTopic(context, keyword, 100, null, new HttpRequestCallBack<SearchResult>() {
            @Override
            public void onSuccess(final SearchResult result) {
                // The result is posted to the main thread before any view or adapter is touched.
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Called on both the success and the failure path.
                        pullRefreshView.finishRefresh();
                        ArrayList<Category> categories = new ArrayList<>();
                        // Each level of the response is checked. A null at any level leaves the
                        // adapter's current data unchanged.
                        if (result != null && result.getData() != null && result.getData().getTopicList() != null) {
                            List<SearchResult.DataBean.TopicListBean> items = result.getData().getTopicList();
                            // Rows keep the order in which the response lists the topics.
                            for (int i = 0; i < items.size(); i++) {
                                SearchResult.DataBean.TopicListBean.TopicInfoBean item = items.get(i).getTopicInfo();
                                // An entry without topic info gives no row, as in the search page.
                                if (item == null) {
                                    continue;
                                }
                                Category category = new Category();
                                // The numeric tag id becomes the category id as text. For example,
                                // tag id 42 gives cid "42".
                                category.setCid(String.valueOf(item.getTag_id()));
                                category.setCname(item.getTag_name());
                                // Topics with an icon become level-1 tags. All others are level 2.
                                if (!TextUtils.isEmpty(item.getIcon())) {
                                    category.setLevel(1);//为一级标签
                                } else {
                                    category.setLevel(2);
                                }
                                categories.add(category);
                            }
                            // An empty result list keeps whatever categories the adapter already
                            // shows.
                            if (categories.size() > 0) {
                                interestAdapter.setCategories(categories);
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the indicator is reset. The grid keeps its previous rows, and no
                        // error is shown to the user.
                        pullRefreshView.finishRefresh();
                    }
                });
            }
        });
    }
}

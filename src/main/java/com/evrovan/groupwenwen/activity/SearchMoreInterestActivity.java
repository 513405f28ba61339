/*
 * Shows a three-column grid of interest tags that match a keyword taken from the intent. loadData
 * calls ApiClient.searchInterests on every onResume and on every pull-to-refresh. On success, the
 * callback moves to the main thread, turns each SearchResultItem into a Category, and hands the
 * list to the adapter. On failure it only makes the same ptrRecycler.n() call that the success
 * path makes first.
 */
package com.evrovan.groupwenwen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.adapter.SearchResultAdapter;
import com.evrovan.groupwenwen.app.ThreadHelper;
import com.evrovan.groupwenwen.http.ApiClient;
import com.evrovan.groupwenwen.http.ResponseCallback;
import com.evrovan.groupwenwen.model.Category;
import com.evrovan.groupwenwen.model.SearchResult;
import com.evrovan.groupwenwen.model.SearchResultItem;
import com.evrovan.groupwenwen.util.DensityUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.GridSpaceDecoration;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.SpanGridLayoutManager;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 根据关键词展示更多兴趣标签的页面。
 */

public class SearchMoreInterestActivity extends BaseActivity{

    private PullToRefreshRecyclerView ptrRecycler;
    /**
     * Stays null when the intent has no "keyword" extra, and is passed to the request as it is.
     */
    private String keyword;
    private SearchResultAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_more_interest);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads again each time the page comes to the foreground, not only after creation.
        loadData();
    }

    private void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            keyword = intent.getStringExtra("keyword");
        }
        ((TextView) findViewById(R.id.tv_title)).setText("更多兴趣");
        ptrRecycler = (PullToRefreshRecyclerView) findViewById(R.id.ptr_recyclerview_more_interest);
        ((XRecyclerView)ptrRecycler.getRefreshableView()).setLayoutManager(new SpanGridLayoutManager(context, 3));
        adapter = new SearchResultAdapter(context);
        ((XRecyclerView)ptrRecycler.getRefreshableView()).setAdapter(adapter);
        ((XRecyclerView)ptrRecycler.getRefreshableView()).addItemDecoration(new GridSpaceDecoration(3, 0,
                DensityUtil.dp2px(context,10.0F), false));
        initListeners();
    }

    private void initListeners() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Only onRefresh does any work; a pull repeats the same request as onResume.
        ptrRecycler.setOnRefreshListener(new PullToRefreshRecyclerView.a() {
            @Override
            public void a(LoadingFooter footer) {

            }

            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    private void loadData() {
        ApiClient.searchInterests(context, keyword,5, 0, 100,
                new ResponseCallback<SearchResult>() {
                    @Override
                    public void onSuccess(final SearchResult result) {
                        // Views are touched only inside runOnMainThread, because the callback is
                        // not assumed to be on the UI thread.
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ptrRecycler.n();
                                ArrayList<Category> categories = new ArrayList<>();
                                // Each level of the response is null-checked, and a null at any
                                // level leaves the adapter's current data unchanged.
                                if (result != null && result.getData() != null && result.getData().getTagList() != null
                                        && result.getData().getTagList().getList() != null) {
                                    List<SearchResultItem> items =
                                            result.getData().getTagList().getList();
                                    for (int i = 0; i < items.size(); i++) {
                                        SearchResultItem item = items.get(i);
                                        Category category = new Category();
                                        category.setCid(item.getId());
                                        category.setCname(item.getTitle());
                                        // An item with at least one picture gets its first picture
                                        // string as icon and level 1. An item without pictures
                                        // gets level 2 and no icon.
                                        if (item.getPictures() != null && item.getPictures().size() > 0) {
                                            category.setIcon((String) item.getPictures().get(0));
                                            category.setLevel(1);//为一级标签
                                        } else {
                                            category.setLevel(2);
                                        }
                                        categories.add(category);
                                    }
                                    // An empty list is not passed on, so a search with no items
                                    // keeps the previous categories on screen.
                                    if (categories.size() > 0) {
                                        adapter.setCategories(categories);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(IOException e) {
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The failure path changes no data and makes only the same
                                // ptrRecycler.n() call as the success path.
                                ptrRecycler.n();
                            }
                        });
                    }
                });
    }
}

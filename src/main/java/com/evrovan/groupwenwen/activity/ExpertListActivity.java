/*
 * Shows the experts of one category in a pull-to-refresh list, with the category id and name read
 * from the "cid" and "cname" extras and the name put before the title suffix. loadExperts runs
 * once on creation and again on every pull-to-refresh, and always sends the same request through
 * ApiClient.getExpertList. Both callbacks hop to the UI thread, hide the loading indicator and
 * call the list view's n(). On success, a non-empty result replaces the adapter data, while a null
 * or empty one shows ErrorMessages.EMPTY_EXPERT_HINT with its drawable. There is no paging.
 */
package com.evrovan.groupwenwen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.adapter.ExpertAdapter;
import com.evrovan.groupwenwen.app.ThreadHelper;
import com.evrovan.groupwenwen.http.ApiClient;
import com.evrovan.groupwenwen.http.ResponseCallback;
import com.evrovan.groupwenwen.model.ExpertList;
import com.evrovan.groupwenwen.util.ErrorMessages;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;

import java.io.IOException;

public class ExpertListActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshRecyclerView listView;
    private ExpertAdapter adapter;
    /**
     * Stays null without a "cid" extra and is then passed to getExpertList as null.
     */
    private String categoryId = null;
    private String categoryName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_expertlist);
        Intent intent = getIntent();
        if (intent != null) {
            categoryId = intent.getStringExtra("cid");
            categoryName = intent.getStringExtra("cname");
        }
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(categoryName + "专家");

        findViewById(R.id.btn_back).setOnClickListener(this);

        // Loading is shown before the first request; both the success and failure paths call
        // hideLoading.
        showLoading();
        listView = (PullToRefreshRecyclerView) findViewById(R.id.ptr_app_user_rank);
        adapter = new ExpertAdapter(context);
        ((XRecyclerView) listView.getRefreshableView()).setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshRecyclerView.a() {

            @Override
            public void onRefresh() {
                loadExperts();
            }

            // Left empty, so only onRefresh ever starts a request.
            @Override
            public void a(LoadingFooter loadingFooter) {

            }
        });
        loadExperts();
    }

    private void loadExperts() {
        // Every call sends the same arguments, so a refresh reloads the list from the start
        // instead of fetching another page.
        ApiClient.getExpertList(context, categoryId, true, new ResponseCallback<ExpertList>() {
            @Override
            public void onSuccess(final ExpertList expertList) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        listView.n();
                        // A null or empty result does not clear the adapter; earlier items stay
                        // and the empty hint is shown.
                        if (expertList.getData() != null && expertList.getData().size() > 0) {
                            adapter.setData(expertList.getData());
                        } else {
                            listView.a(ErrorMessages.EMPTY_EXPERT_HINT, R.drawable.empty_no_expert_list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onFailure(IOException ioe) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listView.n();
                        hideLoading();
                        adapter.notifyDataSetChanged();
                    }
                });

            }
        });
    }

    @Override
    public void onClick(View view) {

        // Only the back button is registered with this listener; any other id is ignored.
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}

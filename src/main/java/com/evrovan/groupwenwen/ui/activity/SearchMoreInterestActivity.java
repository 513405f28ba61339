package com.evrovan.groupwenwen.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.adapter.CategoryAdapter;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.FullyGridLayoutManager;
import com.evrovan.groupwenwen.view.xrecyclerview.GridSpacingItemDecoration;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;

public class SearchMoreInterestActivity extends BaseActivity {
    private String keyword;

    private PullToRefreshRecyclerView pullRefreshView;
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
        ((XRecyclerView) pullRefreshView.getRefreshableView()).setLayoutManager(new FullyGridLayoutManager(context,3));
        interestAdapter = new CategoryAdapter(context);
        ((XRecyclerView) pullRefreshView.getRefreshableView()).setAdapter(interestAdapter);
        ((XRecyclerView) pullRefreshView.getRefreshableView()).addItemDecoration(new GridSpacingItemDecoration(
                3, 0, DisplayUtil.dpToPx(context,10f),false));
        bindListeners();
    }

    private void bindListeners(){
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pullRefreshView.setOnRefreshListener(new PullToRefreshRecyclerView.RefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore(LoadingFooter footer) {

            }
        });
    }

    private void loadData(){
    }
}

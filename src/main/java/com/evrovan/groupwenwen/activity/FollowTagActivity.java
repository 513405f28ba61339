/*
 * Sets up a screen with two tag grids: a four-column grid on top and a three-column grid below.
 * Each grid gets its own DividerItemDecoration and its own TagAdapter. initData runs last, once
 * both grids have their layout manager, decoration and adapter.
 */
package com.evrovan.groupwenwen.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.ui.activity.BaseActivity;
import com.evrovan.groupwenwen.ui.adapter.TagAdapter;
import com.evrovan.groupwenwen.view.DividerItemDecoration;

public class FollowTagActivity extends BaseActivity {

    private RecyclerView topRecyclerView;
    private RecyclerView bottomRecyclerView;
    private TagAdapter bottomAdapter;
    private TagAdapter topAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_tag);
        topRecyclerView = (RecyclerView) findViewById(R.id.topRecyclerView);
        // The top grid lays out its items four to a row.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        topRecyclerView.setLayoutManager(manager);
        topRecyclerView.addItemDecoration(new DividerItemDecoration(this, 0, -1, 6));
        bottomRecyclerView = (RecyclerView) findViewById(R.id.bottomRecyclerView);
        // The bottom grid lays out its items three to a row.
        GridLayoutManager manager1 = new GridLayoutManager(this, 3);
        bottomRecyclerView.setLayoutManager(manager1);
        bottomRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, -1, 20));
        // Two separate adapter instances, so the two grids never share a data list.
        bottomAdapter = new TagAdapter(this);
        topAdapter = new TagAdapter(this);
        topRecyclerView.setAdapter(topAdapter);
        bottomRecyclerView.setAdapter(bottomAdapter);

        initData();
    }


    private void initData() {

    }
}

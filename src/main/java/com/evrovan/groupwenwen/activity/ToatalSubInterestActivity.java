/*
 * Lists the sub-interests of the category in the "cid" extra, in one of two modes set by the
 * "type" extra: 0 for all sub-interests, 1 for recommended ones. Each onResume and each
 * pull-to-refresh calls loadData, which picks loadFollowed or loadRecommend. Their callbacks run
 * on the UI thread through ThreadHelper and fill the shared TagListAdapter. In the all mode, a
 * JoinedHeader above the list shows the followed interests; loadFollowed adds or removes it and
 * headerAdded tracks whether it is there. The header also listens for tag selection on the list
 * adapter and puts each selected tag at the front of its own grid.
 */
package com.evrovan.groupwenwen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.adapter.TagItemAdapter;
import com.evrovan.groupwenwen.adapter.TagListAdapter;
import com.evrovan.groupwenwen.app.ThreadHelper;
import com.evrovan.groupwenwen.http.ApiClient;
import com.evrovan.groupwenwen.http.ResponseCallback;
import com.evrovan.groupwenwen.model.ChildListResult;
import com.evrovan.groupwenwen.model.NewTagInfo;
import com.evrovan.groupwenwen.model.RecChildResult;
import com.evrovan.groupwenwen.util.DensityUtil;
import com.evrovan.groupwenwen.util.ErrorMessages;
import com.evrovan.groupwenwen.view.xrecyclerview.GridSpaceDecoration;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.SpanGridLayoutManager;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;

public class ToatalSubInterestActivity extends BaseActivity implements View.OnClickListener{

    private PullToRefreshRecyclerView refreshLayout;
    private XRecyclerView recyclerView;
    private TagListAdapter adapter;
    private TextView titleView;

    private String categoryId;
    private String categoryName;
    /**
     * Defaults to typeAll when the extra is missing; any value other than typeAll or typeRecommend
     * sets no title and makes loadData do nothing.
     */
    private int type;
    private LoadingFooter footerView;
    private JoinedHeader header;

    /**
     * Last follow list received by loadFollowed; null until one arrives or when the response holds
     * none.
     */
    private ArrayList<NewTagInfo> followList;

    private final int typeAll = 0;
    private final int typeRecommend = 1;

    private boolean pendingLoad = false;
    /**
     * Tracks whether the JoinedHeader is in the list, so loadFollowed removes it only after it was
     * added and onTagSelected adds it only when it is missing.
     */
    private boolean headerAdded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_sub_interest);
        initView();
    }

    private void initView() {
        showLoading();
        Intent intent = getIntent();
        if (intent != null) {
            categoryId = intent.getStringExtra("cid");
            // Read before the header is built, because JoinedHeader puts the category name into
            // its title text.
            categoryName = intent.getStringExtra("cname");
            type = intent.getIntExtra("type", typeAll);
        }
        titleView = (TextView) findViewById(R.id.tv_title);
        if(type == typeAll){
            titleView.setText("全部小兴趣");
        }else if(type == typeRecommend){
            titleView.setText("小兴趣推荐");
        }

        refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.ptr_recyclerview_followlist);
        recyclerView = (XRecyclerView) refreshLayout.getRefreshableView();
        LinearLayoutManager layout = new LinearLayoutManager(context);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layout);
        adapter = new TagListAdapter(context);
        recyclerView.setAdapter(adapter);

        // Must come after the adapter is created, because the header's constructor registers
        // itself with adapter.setTagSelectListener.
        header = new JoinedHeader(this);

        // Preset once with the load-error content, so later code only switches the view's
        // visibility.
        footerView = (LoadingFooter) findViewById(R.id.empty_view);
        footerView.setEmptyContent(ErrorMessages.LOAD_ERROR, R.drawable.empty_load_error_img);
        footerView.setState(LoadingFooter.State.EmptyData);

        findViewById(R.id.btn_back).setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new PullToRefreshRecyclerView.a() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void a(LoadingFooter loadingFooter) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so the first load happens here and returning to the
        // screen reloads.
        loadData();
    }

    public void loadData(){
        if (type == typeAll) {
            loadFollowed();
        }else if(type == typeRecommend){
            loadRecommend();
        }
    }

    private void loadRecommend() {
        ApiClient.getRecommendChildren(context, categoryId, new ResponseCallback<RecChildResult>() {
            @Override
            public void onSuccess(final RecChildResult result) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        refreshLayout.n();
                        if(result != null && result.getData() != null){
                            // Recommend mode passes no follow list to the adapter.
                            adapter.setData(result.getData(), null);
                            adapter.notifyDataSetChanged();
                        }
                        footerView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onFailure(IOException e) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadFailure();
                    }
                });
            }
        });
    }

    /**
     * After a failed load: ends the loading state; earlier rows stay, and the error view appears
     * only when the adapter reports no items.
     */
    private void showLoadFailure() {
        hideLoading();
        refreshLayout.n();
        int count = recyclerView.getAdapter().getItemCount();
        if (count > 0) {
            footerView.setVisibility(View.GONE);
        } else {
            footerView.setVisibility(View.VISIBLE);
        }
    }

    private void loadFollowed() {
        ApiClient.getChildList(context,categoryId, true, new ResponseCallback<ChildListResult>() {
            @Override
            public void onSuccess(final ChildListResult result) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        refreshLayout.n();
                        if(result != null && result.getData() != null){
                            followList = result.getData().getFollowList();
                            // The header is managed only in the all mode, even though loadData
                            // already calls this method only for that mode.
                            if (type == typeAll) {
                                // A non-empty follow list shows the header with those tags; an
                                // empty or missing one removes the header, but only if it was
                                // added before.
                                if (followList != null && followList.size() > 0) {
                                    recyclerView.addHeaderView(header);
                                    headerAdded = true;
                                    header.setData(followList);
                                } else if (headerAdded) {
                                    recyclerView.removeHeaderView(header);
                                    headerAdded = false;
                                }
                            }
                            // The adapter receives both the child list and the follow list, read
                            // again from the response.
                            adapter.setData(result.getData().getChildList(), result.getData().getFollowList());
                            adapter.notifyDataSetChanged();
                        }
                        footerView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onFailure(IOException e) {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadFailure();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Header for the all mode: a title, a four-column grid of followed tags, and a switch bar that
     * flips the grid through TagItemAdapter.toggle. It reads categoryName and registers with the
     * outer adapter, so those outer fields must be set before it is built.
     */
    public class JoinedHeader extends LinearLayout implements View.OnClickListener, TagListAdapter.TagSelectListener {

        public View rootView;
        private RecyclerView tagList;
        private ImageView switchIcon;
        private TextView titleText;
        private LinearLayout switchBar;
        private TagItemAdapter tagAdapter;

        private ArrayList<NewTagInfo> tags;

        /**
         * collapsible turns on when more than eight tags arrive; expanded flips on each switch-bar
         * tap and picks the icon.
         */
        private boolean collapsible = false;
        private boolean hidden = false;
        private boolean expanded = false;

        public JoinedHeader(Context context) {
            this(context, null);
        }

        public JoinedHeader(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public JoinedHeader(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            initView();
        }

        private void initView() {
            hidden = collapsible = false;
            // Inflating with attachToRoot true returns this view itself, so rootView and the
            // header object are the same view.
            rootView = LayoutInflater.from(context).inflate(R.layout.total_sub_item_head, this, true);
            titleText = (TextView) rootView.findViewById(R.id.total_sub_item_head_text);
            switchBar = (LinearLayout) rootView.findViewById(R.id.total_sub_item_head_switch);
            switchIcon = (ImageView) rootView.findViewById(R.id.total_sub_item_head_switch_img);
            tagList = (RecyclerView) rootView.findViewById(R.id.total_sub_item_head_list);

            titleText.setText("我加入的" + categoryName + "小兴趣");
            tagAdapter = new TagItemAdapter(context);
            tagList.setAdapter(tagAdapter);
            SpanGridLayoutManager spanLayoutManager = new SpanGridLayoutManager(context, 4);
            // The spacing decoration and the layout manager both use four columns; keep the counts
            // equal.
            tagList.addItemDecoration(new GridSpaceDecoration(4, 0, DensityUtil.dp2px(context, 7.5f), false));
            tagList.setLayoutManager(spanLayoutManager);

            switchBar.setOnClickListener(this);
            adapter.setTagSelectListener(this);
        }

        // The expand switch is shown only when more than eight tags are followed
        private void setData(ArrayList<NewTagInfo> newTags) {
            // Keeps the list so onTagSelected can insert into it later. With 9 tags the switch bar
            // is shown; with 8 or fewer on a fresh header it is INVISIBLE, which, unlike GONE,
            // keeps its space in the layout.
            tags = newTags;
            if (newTags.size() > 8) {
                collapsible = true;
            }

            if (collapsible) {
                switchBar.setVisibility(View.VISIBLE);
            } else {
                switchBar.setVisibility(View.INVISIBLE);
            }

            tagAdapter.setData(newTags);
            tagAdapter.notifyDataSetChanged();
        }

        @Override
        public void onClick(View view) {
            // The switch bar is the only view registered with this listener, so every click
            // toggles the grid.
            toggleExpanded();
        }

        private void toggleExpanded() {
            expanded = !expanded;
            // Expanded shows the hide icon and collapsed shows the show icon; the icon and the
            // adapter are flipped together on each tap.
            if (expanded) {
                switchIcon.setImageResource(R.drawable.sub_interest_add_hide);
            } else {
                switchIcon.setImageResource(R.drawable.sub_interest_add_show);
            }
            tagAdapter.toggle();
            tagAdapter.notifyDataSetChanged();
        }

        @Override
        public void onTagSelected(NewTagInfo object) {
            // Called by TagListAdapter when a tag is selected; in recommend mode the header is not
            // used, so the selection is ignored.
            if (type != typeRecommend) {
                if(tags == null){
                    tags = new ArrayList<>();
                }

                if (!headerAdded) {
                    // Header was not shown yet: add it and start a fresh tag list
                    recyclerView.addHeaderView(rootView);
                    adapter.notifyDataSetChanged();
                    headerAdded = true;
                    // Clearing drops any tags kept from an earlier setData, so the grid starts
                    // with only the new selection.
                    tags.clear();
                }

                // The newest selection goes first. For example, with eight tags a ninth selection
                // makes the size 9 and shows the switch bar if it was INVISIBLE.
                tags.add(0, object);
                if (tags.size() > 8) {
                    if (switchBar.getVisibility() == View.INVISIBLE) {
                        switchBar.setVisibility(View.VISIBLE);
                    }
                }

                // The same list object is handed back to the tag adapter and then redrawn.
                tagAdapter.setData(tags);
                tagAdapter.notifyDataSetChanged();
            }
        }
    }


}

/*
 * Lists the sub-interests under the tag given by the "cid" extra, in one of two modes chosen by
 * the "type" extra: all sub-interests with the user's followed ones in a header, or recommended
 * ones. reload picks the request for the current mode and runs on every resume and
 * pull-to-refresh. Results go to TotalSubItemAdapter on the main thread. The inner TagHeaderView
 * shows followed tags in a four-column grid with an expand switch for more than 8. It also listens
 * to the adapter, so a newly followed tag is put at the front of the header without a reload.
 */
package com.evrovan.groupwenwen.ui.activity;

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

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.ChildListResult;
import com.ralrorex.model.distinct.NewTagInfo;
import com.ralrorex.model.distinct.RecChildResult;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.ui.adapter.SubInterestAdapter2;
import com.evrovan.groupwenwen.ui.adapter.TotalSubItemAdapter;
import com.evrovan.groupwenwen.util.DisplayUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.FullyGridLayoutManager;
import com.evrovan.groupwenwen.view.xrecyclerview.GridSpacingItemDecoration;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 小兴趣总列表
 */
public class ToatalSubInterestActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshRecyclerView refreshLayout;
    private XRecyclerView recyclerView;

    /**
     * Tag name used in the header title. It is read before headerView is built, because the
     * header's initView uses it.
     */
    private String cname;

    private TotalSubItemAdapter adapter;
    private TextView titleView;
    private String cid;
    private LoadingFooter emptyView;

    private TagHeaderView headerView;

    /**
     * Followed tags from the latest all-mode response; the header is shown only while this list is
     * non-empty.
     */
    private ArrayList<NewTagInfo> followList;

    private final int TYPE_ALL = 0;
    private final int TYPE_RECOMMEND = 1;
    /**
     * Defaults to TYPE_ALL when the extra is absent. A value other than 0 or 1 leaves the title
     * unset and makes reload send no request.
     */
    private int type;

    private boolean loaded = false;
    /**
     * Records whether headerView is currently in the list, so it is removed only when present and
     * onFollow knows when to add it back.
     */
    private boolean headerAttached = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_sub_interest);
        initViews();
    }

    private void initViews() {
        showLoading();
        Intent intent = getIntent();
        if (intent != null) {
            cid = intent.getStringExtra("cid");
            cname = intent.getStringExtra("cname");
            type = intent.getIntExtra("type",TYPE_ALL);
        }

        titleView = (TextView) findViewById(R.id.tv_title);

        if (type == TYPE_ALL) {
            titleView.setText("全部小兴趣");
        } else if (type == TYPE_RECOMMEND) {
            titleView.setText("小兴趣推荐");
        }

        refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.ptr_recyclerview_followlist);
        recyclerView = refreshLayout.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TotalSubItemAdapter(context);
        recyclerView.setAdapter(adapter);
        // Built once and reused; it is added to or removed from the list as the followed set
        // becomes non-empty or empty.
        headerView = new TagHeaderView(this);
        emptyView = (LoadingFooter) findViewById(R.id.empty_view);
        emptyView.setMessage(MessageStrings.pullRefreshTip, R.drawable.empty_load_error_img);
        emptyView.setState(LoadingFooter.State.EmptyData);

        findViewById(R.id.iv_back).setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new PullToRefreshRecyclerView.RefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }

            @Override
            public void onLoadMore(LoadingFooter loadingFooter) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        reload();
    }

    public void reload() {
        // Called from onResume and pull-to-refresh; each successful response replaces the adapter
        // data.
        if (type == TYPE_ALL) {
            loadFollowed();
        } else if (type == TYPE_RECOMMEND) {
            loadRecommend();
        }
    }

    private void loadRecommend() {
        HttpExecutor.fetchRecommendedChildTags(context,cid,new HttpRequestCallBack<RecChildResult>(){

            @Override
            public void onSuccess(RecChildResult data) {
                handleResult(data);
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        showLoadFailure();
                    }
                });
            }

            public void handleResult(final RecChildResult result) {
                ThreadUtil.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        loadOlderFeed();
                        refreshLayout.finishLoadMore();
                        if (result != null && result.getData() != null) {
                            // Recommended mode passes null as the followed list and never touches
                            // the header.
                            adapter.setData(result.getData(),null);
                            adapter.notifyDataSetChanged();
                        }
                        // Hidden after any successful response, including a null result.
                        emptyView.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * After a failed load: ends the loading state; the empty view shows only if the adapter has no
     * items, keeping earlier content visible.
     */
    private void showLoadFailure() {
        loadOlderFeed();
        refreshLayout.finishLoadMore();
        if (recyclerView.getAdapter().getItemCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void loadFollowed() {
        HttpExecutor.fetchTagChildren(context, cid, true, new HttpRequestCallBack<ChildListResult>() {
            @Override
            public void onSuccess(ChildListResult data) {
                handleResult(data);
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        showLoadFailure();
                    }
                });
            }

            public void handleResult(final ChildListResult result) {
                ThreadUtil.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        loadOlderFeed();
                        refreshLayout.finishLoadMore();
                        if (result != null && result.getData() != null) {
                            // Overwritten on each successful response with that response's
                            // followed list.
                            followList = result.getData().getFollowList();
                            if (type == TYPE_ALL) {
                                // A non-empty followed list adds the header and fills it. A null
                                // or empty one removes the header only if it was attached; for
                                // example, 3 followed tags followed by a response with 0 removes
                                // it.
                                if (followList != null && followList.size() > 0) {
                                    recyclerView.addHeaderView(headerView);
                                    headerAttached = true;
                                    headerView.setData(followList);
                                } else if (headerAttached){
                                    recyclerView.removeHeaderView(headerView);
                                    headerAttached = false;
                                }
                            }
                            // The adapter receives the child list together with the followed list
                            // from the same response.
                            adapter.setData(result.getData().getChildList(),result.getData().getFollowList());
                            adapter.notifyDataSetChanged();
                        }
                        emptyView.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Header listing the followed tags. It is also the adapter's OnTagFollowListener, so following
     * a tag from the main list updates it directly.
     */
    public class TagHeaderView extends LinearLayout implements View.OnClickListener, TotalSubItemAdapter.OnTagFollowListener {
        public View view;
        private TextView headerText;
        private RecyclerView tagList;
        private SubInterestAdapter2 tagAdapter;
        private LinearLayout switchButton;
        private ImageView switchIcon;
        private ArrayList<NewTagInfo> tags;

        /**
         * overflow is set when more than 8 tags arrive and controls the switch button. expanded is
         * the current state flipped by that switch.
         */
        private boolean overflow = false;
        private boolean expandable = false;
        private boolean expanded = false;

        public TagHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView();
        }

        /**
         * Both shorter constructors chain into the three-argument one, so initView runs once per
         * instance.
         */
        public TagHeaderView(Context context) {
            this(context, null);
        }

        public TagHeaderView(Context context, AttributeSet attrs) {
            this( context,attrs,0);
        }

        private void initView() {
            overflow = false;
            expandable = false;
            // Inflating with attachToRoot true returns the root passed in, so view is this header
            // itself; onFollow relies on that when it adds view to the list.
            view = LayoutInflater.from(context).inflate(R.layout.total_sub_item_head, this,true);
            headerText = (TextView) view.findViewById(R.id.total_sub_item_head_text);
            switchButton = (LinearLayout) view.findViewById(R.id.total_sub_item_head_switch);
            switchIcon = (ImageView) view.findViewById(R.id.total_sub_item_head_switch_img);
            tagList = (RecyclerView) view.findViewById(R.id.total_sub_item_head_list);
            // cname comes from the outer activity; if the extra was missing, string concatenation
            // inserts the text null.
            headerText.setText("我加入的" + cname + "小兴趣");
            tagAdapter = new SubInterestAdapter2(context);
            tagList.setAdapter(tagAdapter);
            // Four columns; the spacing decoration is given the same count of 4 and 7.5 dp
            // converted to pixels.
            FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 4);
            tagList.addItemDecoration(new GridSpacingItemDecoration(4 , 0,
                    DisplayUtil.dpToPx(context, 7.5F),
                    false));
            tagList.setLayoutManager(manager);
            switchButton.setOnClickListener(this);
            // Registers with the outer activity's adapter, which is why that adapter is created
            // before this header is constructed.
            ToatalSubInterestActivity.this.adapter.setFollowListener(this);
        }

        private void setData(ArrayList<NewTagInfo> newTags) {
            this.tags = newTags;
            // Example: 9 tags set overflow and show the switch. With 8 or fewer it is INVISIBLE,
            // keeping its space in the layout, unless overflow was already set.
            if (newTags.size() > 8) {
                overflow = true;
            }
            if (overflow) {
                switchButton.setVisibility(View.VISIBLE);
            } else {
                switchButton.setVisibility(View.INVISIBLE);
            }
            tagAdapter.setTags(newTags);
            tagAdapter.notifyDataSetChanged();
        }

        @Override
        public void onClick(View view) {
            toggleExpand();
        }

        private void toggleExpand() {
            // The icon swaps between the hide and show images, and the adapter's own expanded
            // state is toggled to match.
            expanded = !expanded;
            if (expanded) {
                switchIcon.setImageResource(R.drawable.sub_interest_add_hide);
            } else {
                switchIcon.setImageResource(R.drawable.sub_interest_add_show);
            }
            tagAdapter.toggleExpanded();
            tagAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFollow(NewTagInfo newTag) {
            // Recommended mode has no followed header, so follow events are ignored there.
            if (type == TYPE_RECOMMEND) {
                return;
            }
            if (tags == null) {
                tags = new ArrayList<>();
            }
            // When the header was detached, its old tags are cleared first, so it shows only the
            // newly followed tag. For example, after a refresh with no followed tags, following
            // one shows a header with one entry.
            if (!headerAttached) {
                recyclerView.addHeaderView(view);
                adapter.notifyDataSetChanged();
                headerAttached = true;
                tags.clear();
            }
            // New follows go to the front. For example, 8 tags plus one gives 9, which reveals the
            // switch button if it was hidden.
            tags.add(0, newTag);
            if (tags.size() > 8 && switchButton.getVisibility() == View.INVISIBLE) {
                switchButton.setVisibility(View.VISIBLE);
            }
            tagAdapter.setTags(tags);
            tagAdapter.notifyDataSetChanged();
        }
    }

}

/*
 * Shows an interest screen of at most two rows: a three-column grid of followed tags and an
 * optional list of recommended tags. bindResult takes both lists from an InterestResult and
 * decides whether the recommendation row appears. Following a tag in that row calls onFollow,
 * which appends the tag to the follow list and either refreshes the grid or redraws the whole
 * adapter when the row must go. The change button fetches categories over HTTP and replaces the
 * row's contents on the main thread.
 */
package com.evrovan.groupwenwen.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.model.CategoriesData;
import com.evrovan.groupwenwen.ui.adapter.InterestTagAdapter;
import com.evrovan.groupwenwen.ui.adapter.TotalSubItemAdapter;
import com.ralrorex.model.distinct.InterestResult;
import com.ralrorex.model.distinct.NewTagInfo;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.util.DensityUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.FullyGridLayoutManager;
import com.evrovan.groupwenwen.view.xrecyclerview.FullyLinearLayoutManager;
import com.evrovan.groupwenwen.view.xrecyclerview.GridSpacingItemDecoration;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;

public class InterestPlusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TotalSubItemAdapter.OnTagFollowListener {
    public enum ITEM_TYPE {
        ITEM_TYPE_FOLLOW,
        ITEM_TYPE_OTHER,
        ITEM_TYPE_ALL
    }

    /**
     * Only bindResult sets these; both holders read the lists from the fields each time they bind.
     */
    private InterestResult interestResult;
    private ArrayList<NewTagInfo> followList;
    private ArrayList<NewTagInfo> recList;
    /**
     * Each new FollowViewHolder creates one and replaces the earlier one; onFollow refreshes
     * whichever was created last.
     */
    private InterestTagAdapter followAdapter;

    /**
     * When true the recommendation row is shown as a second item; it is recomputed by bindResult
     * and after every follow.
     */
    private boolean showFollow = true;
    /**
     * Shared by all follow holders and cleared on first bind, so the spacing decoration is added
     * once rather than stacked on every rebind.
     */
    private boolean needDecoration = true;

    private Context context;

    public InterestPlusAdapter(Context context) {
        this.context = context;
    }

    public void bindResult(InterestResult result) {
        this.interestResult = result;
        this.followList = result.getData().getFollowList();
        this.recList = result.getData().getRecList();
        showFollow = shouldShowRecommend();
    }

    /**
     * Returns false when there are no recommendations, and otherwise true only while fewer than 9
     * tags are followed: with 8 followed the second row stays, and the ninth follow removes it.
     */
    private boolean shouldShowRecommend() {
        if (recList == null || recList.size() == 0) {
            return false;
        }
        if (followList != null) {
            if (followList.size() < 9) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == ITEM_TYPE.ITEM_TYPE_FOLLOW.ordinal()) {
            return new FollowViewHolder(inflater.inflate(R.layout.fragment_interest_plus_add_item, parent, false));
        } else {
            return new OtherViewHolder(inflater.inflate(R.layout.fragment_interest_plus_other_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OtherViewHolder) {//recommend
            OtherViewHolder viewHolder = (OtherViewHolder) holder;
            viewHolder.bind();
        } else if (holder instanceof FollowViewHolder) {
            FollowViewHolder viewHolder = (FollowViewHolder) holder;
            viewHolder.bind();
        }
    }

    @Override
    public int getItemCount() {
        // Row 0 is always the follow grid; the second row exists only while showFollow is true.
        return showFollow ? 2 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With a single row, position 0 still maps to the follow type.
        return showFollow ? (position == 0 ? ITEM_TYPE.ITEM_TYPE_FOLLOW.ordinal() : ITEM_TYPE.ITEM_TYPE_OTHER.ordinal())
                : ITEM_TYPE.ITEM_TYPE_FOLLOW.ordinal();
    }

    public class FollowViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView followList;
        private LinearLayout emptyLayout;
        private int itemWidth;

        public FollowViewHolder(View view) {
            super(view);
            followList = (RecyclerView) view.findViewById(R.id.interest_plus_item_list);
            emptyLayout = (LinearLayout) view.findViewById(R.id.interest_plus_item_add_null_layout);
            // Each cell is a third of the screen width minus 56 dp; a 1080-pixel screen at density
            // 3 gives (1080 - 168) / 3 = 304 pixels.
            itemWidth = (int)((DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 56.0F)) / 3.0f);
            followAdapter = new InterestTagAdapter(context, itemWidth);
        }

        public void bind() {
            followList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            followAdapter.setTags(InterestPlusAdapter.this.followList);
            followList.setAdapter(followAdapter);
            // A new layout manager is set on every bind, with three columns to match the width
            // split above.
            RecyclerView.LayoutManager layoutManager = new FullyGridLayoutManager(context, 3);
            followList.setLayoutManager(layoutManager);
            if (needDecoration) {
                needDecoration = false;
                followList.addItemDecoration(new GridSpacingItemDecoration(3, 0, DensityUtil.dip2px(context, 13.0F), false));
            }

            MobclickAgent.onEvent(context, "home_like_follow_pv");
        }
    }

    public class OtherViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RecyclerView otherList;
        TextView changeButton;
        TotalSubItemAdapter otherAdapter;

        public OtherViewHolder(View view) {
            super(view);
            otherList = (RecyclerView) view.findViewById(R.id.interest_plus_item_other_list);
            otherAdapter = new TotalSubItemAdapter(context);
            changeButton = (TextView) view.findViewById(R.id.interest_plus_item_other_change);
            // The outer adapter receives this row's follow events, which is what triggers
            // onFollow.
            otherAdapter.setFollowListener(InterestPlusAdapter.this);
            changeButton.setOnClickListener(this);
        }

        public void bind() {
            // The second argument is null here and in onClick alike.
            otherAdapter.setData(InterestPlusAdapter.this.recList, null);
            otherList.setAdapter(otherAdapter);
            RecyclerView.LayoutManager layoutManager = new FullyLinearLayoutManager(context);
            ((FullyLinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
            otherList.setLayoutManager(layoutManager);
            MobclickAgent.onEvent(context, "home_like_recomm_pv");
        }

        @Override
        public void onClick(View v) {
            // The response replaces only this row's adapter data; recList keeps its old contents,
            // so a later bind shows the earlier recommendations again. The error callback is
            // empty, so a failed request leaves the row unchanged.
            HttpExecutor.getCategories(context,
                    new HttpRequestCallBack<CategoriesData>() {
                        @Override
                        public void onSuccess(CategoriesData interestData) {
                            final CategoriesData tempCategories = interestData;
                            ThreadUtil.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on the main thread because the update redraws the row's
                                    // list.
                                    otherAdapter.setData(tempCategories.getData(), null);
                                    otherAdapter.notifyDataSetChanged();
                                }
                            });
                        }

                        @Override
                        public void onError(IOException e) {
                        }
                    });
        }
    }

    /**
     * Appends the tag, creating the list if needed, then rechecks the row count. When the
     * recommendation row must go, a full redraw removes it; otherwise only the follow grid is
     * refreshed and the second row stays.
     */
    @Override
    public void onFollow(NewTagInfo info) {
        if (followList == null) {
            followList = new ArrayList<NewTagInfo>();
        }
        followList.add(info);
        showFollow = shouldShowRecommend();
        if (!showFollow) {
            notifyDataSetChanged();
        } else {
            followAdapter.setTags(followList);
            followAdapter.notifyDataSetChanged();
        }
    }
}

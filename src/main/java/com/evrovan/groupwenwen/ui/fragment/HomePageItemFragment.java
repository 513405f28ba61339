/*
 * Shows one home-feed tab as a list whose data comes from a HomeFeedPresenter created for the
 * tab's tag id, with the screen height-to-width ratio passed to it as "hwratio". Results are
 * turned into cards by convertResult and merged by dataListener2, which replaces the base class
 * listener. On a pull from the top, that merge drops the previous recommendation items and anchor
 * card and adds a fresh AnchorCard through updateItems. The anchor's view holder reaches the
 * fragment through the static currentInstance, which setUserVisibleHint sets. Counts passed to
 * afterAddDataToAdapter leave out anchor cards, so the toast reports only real items.
 */
package com.evrovan.groupwenwen.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrorex.model.distinct.HomeFeedData;
import com.ralrorex.model.distinct.HomeFeedResult;
import com.ralrorex.model.domain.FeedListResult;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.deeplink.StatisticReporter;
import com.evrovan.groupwenwen.mvp.presenter.HomeFeedPresenter;
import com.evrovan.groupwenwen.feed.view.FeedListView;
import com.evrovan.groupwenwen.model.layoutdata.CommonCardData;
import com.evrovan.groupwenwen.model.layoutdata.CommonCardLayoutData;
import com.evrovan.groupwenwen.model.layoutdata.HomeCard;
import com.evrovan.groupwenwen.model.layoutdata.HomeRecLayoutData;
import com.evrovan.groupwenwen.model.layoutdata.anno.ViewHolder;
import com.evrovan.groupwenwen.ui.adapter.LayoutDataAdapter;
import com.evrovan.groupwenwen.ui.cardpart.CardViewHolder;
import com.evrovan.groupwenwen.ui.cardpart.LayoutData;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;

import java.util.List;

public class HomePageItemFragment extends ListDataBaseFragment implements FeedListView {

    private String tagId;
    /**
     * Starts at 16/9, but onCreate overwrites it with the real height-to-width ratio before it is
     * ever sent to the presenter.
     */
    private float aspectRatio = 16 / 9f;
    /**
     * Tab index. Only index 0 loads on resume through shouldLoadOnResume, and the index is part of
     * the log tag.
     */
    private int position;
    @Override
    protected String getLogTag() {
        return "[" + position + "][" + tagId +"]";
    }
    /**
     * Stores the tag id and tab position under the same keys that onCreate reads back, so the keys
     * in both places must stay in step.
     */
    public static HomePageItemFragment newInstance(String tagId, int position) {
        HomePageItemFragment fragment = new HomePageItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag_id_key", tagId);
        bundle.putInt("pos_id_key", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        tagId = bundle.getString("tag_id_key");
        position = bundle.getInt("pos_id_key");
        // Height over width in pixels; for a 1080x2340 portrait screen this is 2340 / 1080 ≈ 2.17,
        // sent to the presenter as the hwratio parameter.
        int w = context.getResources().getDisplayMetrics().widthPixels;
        int h = context.getResources().getDisplayMetrics().heightPixels;
        aspectRatio = h * 1.0f / w;
        // A presenter already given through setPresenter is kept. A HomeFeedPresenter bound to
        // this tab's tag id is created only when none exists.
        if(presenter == null) {
            presenter = new HomeFeedPresenter(context, this, tagId);
        }
        presenter.putFloatParam("hwratio", aspectRatio);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.listdata_common_fragment_layout, container, false);
        // Swaps in dataListener2 so that data arriving through onDataAddToAdapterBegin uses this
        // class's anchor-aware merge instead of the base listener.
        setDataListener(dataListener2);
        return rootView;
    }
    @Override
    protected boolean shouldLoadOnResume() {
        return position == 0;
    }
    @Override
    protected void refreshWhenFocusChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void afterAddDataToAdapter(int oldCount, int newCount, boolean pullFromTop, boolean replace) {
        Log.d("HomePageItemFragment", "afterAddDataToAdapter: ...old:" + oldCount + ", new:" + newCount + ", pullFromTop:" + pullFromTop + ", replace:" + replace);
        super.afterAddDataToAdapter(oldCount, newCount, pullFromTop, replace);
        int newDataCount = newCount - oldCount;
        if (pullFromTop && !replace) {
            if(newDataCount >= 1) {
                ToastUtil.show("为你推荐" + (newDataCount) + "条内容");
            } else {
                ToastUtil.show("暂无新内容");
            }
        }
    }

    @Override
    public void report2() {
        // Called by the base class each time the tab becomes visible; it reports the recommend
        // page with this tab's tag id.
        StatisticReporter.reportPage("LDRecommend", tagId);
    }

    public LayoutDataAdapter.OnItemsChangedListener dataListener2 = new LayoutDataAdapter.OnItemsChangedListener() {
        @Override
        public void onItemsChanged(List<LayoutData> items, boolean pullFromTop, boolean refresh) {
            Log.d("HomePageItemFragment", "loadData: pullFromTop:" + pullFromTop + ", replace:" + refresh);
            // Example: 11 items, one of them an AnchorCard, give an oldCount of 10. Null entries
            // are skipped by the loop but still counted in size().
            List<LayoutData> oldItems = adapter.getItems();
            int oldCount = oldItems.size();
            for (LayoutData item: oldItems) {
                if (item == null) {
                    continue;
                }
                if (item instanceof AnchorCard) {
                    oldCount--;
                }
            }
            Log.d("HomePageItemFragment", "loadData  adapter oldCount:" + oldCount);
            preAddDataToAdapter(oldCount);
            // A refresh pull clears everything. Any other pull removes the old recommendation
            // items and anchor, then merges the new items with a new AnchorCard through
            // updateItems. A load-more only appends at the end and adds no anchor.
            if (pullFromTop) {
                if (refresh) {
                    adapter.requestClear();
                } else {
                    adapter.removeItemsOf(HomeRecLayoutData.class);
                    adapter.removeItemsOf(AnchorCard.class);
                }
                adapter.updateItems(items, new AnchorCard());
            } else {
                adapter.appendItems(items);
            }
            List<LayoutData> newItems = adapter.getItems();
            Log.d("HomePageItemFragment", "loadData  adapter new item count:" + newItems.size());
            int newCount = newItems.size();
            for (LayoutData item: newItems) {
                if (item == null) {
                    continue;
                }
                if (item instanceof AnchorCard) {
                    --newCount;
                }
            }
            Log.d("HomePageItemFragment", "loadData  adapter newAdapterCount:" + newCount);
            // Both counts exclude anchor cards, so an anchor alone never counts as content in the
            // base check or in the toast.
            afterAddDataToAdapter(oldCount, newCount, pullFromTop, refresh);
        }
    };

    @Override
    public List<LayoutData> convertResult(FeedListResult result) {
        // Casts the payload to HomeFeedResult, so any other payload type throws
        // ClassCastException. HomeCard builds the cards from the data list, the recommendation
        // list and the tag id.
        HomeFeedResult homeFeedResult = (HomeFeedResult)result.baseData;
        HomeFeedData homeFeedData = homeFeedResult.getData();
        return HomeCard.createHomepageTabLayoutData(homeFeedData.getDataList(),
                homeFeedData.getRecList(), tagId);
    }
    /**
     * Runs when the anchor card is tapped: it scrolls to position 0, then in a posted runnable,
     * which runs after the scroll is queued, ends the refresh indicator and calls appendData.
     */
    private void refreshFromAnchor() {
        PullToRefreshRecyclerView recyclerView = refreshLayout;
        XRecyclerView contentView = recyclerView.getRefreshableView();
        Log.d("HomePageItemFragment", "onRefreshAnchorClicked: ....refreshableView:" + contentView);
        if (contentView != null) {
            contentView.scrollToPosition(0);
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.finishRefresh();
                    appendData();
                }
            });
        }
    }

    /**
     * The annotation binds this card to its item layout and card style. As an inner class, each
     * instance keeps a reference to the fragment that created it.
     */
    @ViewHolder(layout = R.layout.item_homepage_topic_update_anchor, style = CommonCardData.Style.noneList)
    class AnchorCard extends CommonCardLayoutData {
        @Override
        public CardViewHolder createViewHolder(Context context, View itemView) {
            return new AnchorViewHolder(itemView);
        }
    }
    /**
     * Static, so it holds no fragment reference; the click handler goes through currentInstance
     * instead.
     */
    static class AnchorViewHolder extends CardViewHolder {
        public AnchorViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Context context, LayoutData item, int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("HomePageItemFragment", "onClick: ....");
                    if(currentInstance != null) {
                        currentInstance.refreshFromAnchor();
                    }
                }
            });
        }
    }
    /**
     * The last fragment of this class to receive a visibility hint, true or false. It is shared by
     * all instances, and anchor clicks go to whichever fragment it holds.
     */
    private static HomePageItemFragment currentInstance;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Set on every call whatever the hint value, so a tab that was just hidden can still own
        // anchor clicks.
        currentInstance = this;
    }
}

package com.evrovan.groupwenwen.presenter;

import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.model.discover.AppDicoverTabList;
import com.evrovan.groupwenwen.model.discover.AppDicoverTabListData;
import com.evrovan.groupwenwen.model.discover.DiscoverTabItem;
import com.evrovan.groupwenwen.view.listview.TopicListView;
import com.ralrorex.model.distinct.TopicDataItem;
import com.ralrorex.util.Logger;
import com.ralrorex.util.ThreadUtil;

import java.io.IOException;
import java.util.List;

/**
 * 发现页一个分栏的列表：refresh/reload 取第一页并替换，loadMore 从上次的 location_anchor 往下翻。
 */
public class TopicListPresenter {
    private TopicListView view;
    private DiscoverTabItem tabItem;
    private String anchor;
    /**
     * Guards against a second request while one is running.
     */
    private boolean loading = false;

    public void attachView(TopicListView view) {
        this.view = view;
    }

    public void setTabItem(DiscoverTabItem tabItem) {
        this.tabItem = tabItem;
    }

    public void refresh() {
        load(true);
    }

    /**
     * Loads the first page again, e.g. after the user signed in or out.
     */
    public void reload() {
        load(true);
    }

    public void loadMore() {
        load(false);
    }

    private void load(final boolean replace) {
        if (view == null || tabItem == null) {
            return;
        }
        if (loading) {
            if (replace) {
                view.finishRefresh();
            }
            return;
        }
        loading = true;
        HttpExecutor.getDiscoverTabList(view.getContext(), tabItem.getId(), replace ? null : anchor,
                new HttpRequestCallBack<AppDicoverTabList>() {
                    @Override
                    public void onSuccess(final AppDicoverTabList result) {
                        ThreadUtil.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                loading = false;
                                if (view == null) {
                                    return;
                                }
                                AppDicoverTabListData data = result.getData();
                                if (result.getResult() == null || result.getResult().getErrno() != 0 || data == null) {
                                    view.finishRefresh();
                                    return;
                                }
                                List<TopicDataItem> list = data.getDataList();
                                anchor = data.getLocation_anchor();
                                if (replace) {
                                    view.showRefreshedData(list);
                                    view.finishRefresh();
                                } else if (list != null && list.size() > 0) {
                                    view.showMoreData(list);
                                }
                                // An empty page ends the list.
                                if (list == null || list.size() == 0) {
                                    view.showTheEnd();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(IOException e) {
                        Logger.logError("TopicListPresenter load error, tab=" + tabItem.getId());
                        ThreadUtil.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                loading = false;
                                if (view != null) {
                                    view.finishRefresh();
                                }
                            }
                        });
                    }
                });
    }
}

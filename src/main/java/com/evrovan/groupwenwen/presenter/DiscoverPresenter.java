package com.evrovan.groupwenwen.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.model.discover.AppDiscover;
import com.evrovan.groupwenwen.model.discover.AppDiscoverData;
import com.evrovan.groupwenwen.view.contract.DiscoverView;
import com.ralrorex.util.Logger;
import com.ralrorex.util.ThreadUtil;

import java.io.IOException;

/**
 * 发现页数据：一次请求拿到轮播、推荐兴趣、动一发和分栏，分别交给 DiscoverView 显示。
 */
public class DiscoverPresenter {
    private DiscoverView view;
    private Context context;

    public void attachView(DiscoverView view) {
        this.view = view;
    }

    /**
     * args[0] is the host fragment (or a Context); requests are made with its activity.
     */
    public void init(Object[] args) {
        if (args == null || args.length == 0) {
            return;
        }
        if (args[0] instanceof Fragment) {
            context = ((Fragment) args[0]).getActivity();
        } else if (args[0] instanceof Context) {
            context = (Context) args[0];
        }
    }

    public void loadData() {
        if (view == null) {
            return;
        }
        view.onLoadStart();
        HttpExecutor.getDiscover(context, new HttpRequestCallBack<AppDiscover>() {
            @Override
            public void onSuccess(final AppDiscover discover) {
                ThreadUtil.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (view == null) {
                            return;
                        }
                        // A reply with an error code or without data shows nothing new.
                        if (discover.getResult() != null && discover.getResult().getErrno() == 0
                                && discover.getData() != null) {
                            AppDiscoverData data = discover.getData();
                            if (data.getBannerList() != null) {
                                view.showAds(data.getBannerList());
                            }
                            if (data.getRecTagList() != null) {
                                view.showInterestTags(data.getRecTagList());
                            }
                            if (data.getSharpTopicList() != null) {
                                view.showDongs(data.getSharpTopicHtml5(), data.getSharpTopicList());
                            }
                            if (data.getTabList() != null) {
                                view.showTabs(data.getTabList());
                            }
                        }
                        view.onLoadEnd();
                    }
                });
            }

            @Override
            public void onError(IOException e) {
                Logger.logError("DiscoverPresenter loadData error");
                ThreadUtil.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.onLoadEnd();
                        }
                    }
                });
            }
        });
    }
}

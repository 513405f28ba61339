package com.evrovan.groupwenwen.view.contract;

import com.ralrorex.model.distinct.NewTagInfo;
import com.evrovan.groupwenwen.model.Ads;
import com.evrovan.groupwenwen.model.discover.DiscoverTabItem;
import com.evrovan.groupwenwen.model.discover.DongData;

import java.util.List;

/**
 * 发现页（DiscoverFragment2）给 DiscoverPresenter 的回调，都在主线程调用。
 */
public interface DiscoverView {

    void onLoadStart();

    void onLoadEnd();

    void showAds(List<Ads> ads);

    void showInterestTags(List<NewTagInfo> tags);

    /**
     * @param url 动一发列表页的地址
     */
    void showDongs(String url, List<DongData> dongs);

    void showTabs(List<DiscoverTabItem> tabs);
}

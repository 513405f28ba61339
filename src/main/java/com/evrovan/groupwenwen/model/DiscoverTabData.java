/*
 * Holds a list of Ads banners and a list of recommended NewTagInfo tags.
 */
package com.evrovan.groupwenwen.model;

import com.ralrorex.model.distinct.NewTagInfo;

import java.util.ArrayList;

public class DiscoverTabData {
    private ArrayList<Ads> bannerList;
    private ArrayList<NewTagInfo> recTagList;
}

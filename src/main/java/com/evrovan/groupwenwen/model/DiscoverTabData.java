package com.evrovan.groupwenwen.model;

import java.util.ArrayList;

/**
 * Holds bannerList and recTagList. Both start null.
 */
public class DiscoverTabData {
    private ArrayList<Banner> bannerList;
    private ArrayList<NewTagInfo> recTagList;
}

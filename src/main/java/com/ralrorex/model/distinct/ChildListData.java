/*
 * Holds the NewTagInfo lists of a child-list response: followed tags, child tags and recommended
 * tags. None of the lists is initialized, so each stays null until it is set or filled. recList
 * has a getter but no setter.
 */
package com.ralrorex.model.distinct;

import java.util.ArrayList;

public class ChildListData {
    private ArrayList<NewTagInfo> followList;
    private ArrayList<NewTagInfo> childList;

    public ArrayList<NewTagInfo> getFollowList() {
        return followList;
    }

    public void setFollowList(ArrayList<NewTagInfo> followList) {
        this.followList = followList;
    }

    public ArrayList<NewTagInfo> getChildList() {
        return childList;
    }

    public void setChildList(ArrayList<NewTagInfo> childList) {
        this.childList = childList;
    }

    // Recommended other tags, read by the older interest-circle page (InterestPlusAdapter); may be null too.
    private ArrayList<NewTagInfo> recList;

    public ArrayList<NewTagInfo> getRecList() {
        return recList;
    }
}

package com.ralrorex.model.distinct;

import java.util.ArrayList;

/**
 * 消息相关用户列表一页。
 */
public class RelatedData {
    private ArrayList<SimpleUser> relatedList;
    private String locationAnchor;

    public ArrayList<SimpleUser> getRelatedList() {
        return relatedList;
    }

    public void setRelatedList(ArrayList<SimpleUser> relatedList) {
        this.relatedList = relatedList;
    }

    public String getLocationAnchor() {
        return locationAnchor;
    }

    public void setLocationAnchor(String locationAnchor) {
        this.locationAnchor = locationAnchor;
    }
}

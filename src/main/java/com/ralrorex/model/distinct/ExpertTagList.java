package com.ralrorex.model.distinct;

import java.util.ArrayList;

/**
 * 用户作为专家的话题列表，data 直接是标签列表。
 */
public class ExpertTagList extends BaseData {
    private ArrayList<NewTagInfo> data;

    public ArrayList<NewTagInfo> getData() {
        return data;
    }

    public void setData(ArrayList<NewTagInfo> data) {
        this.data = data;
    }
}

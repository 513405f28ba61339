package com.ralrorex.model.distinct;

import java.util.ArrayList;

/**
 * 首页顶部话题标签的返回。
 */
public class HomepageTagResult extends BaseData {
    private ArrayList<NewTagInfo> data;

    public ArrayList<NewTagInfo> getData() {
        return data;
    }

    public void setData(ArrayList<NewTagInfo> data) {
        this.data = data;
    }
}

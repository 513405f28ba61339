/*
 * Holds a list of NewTagInfo child-tag entries in data, beside what BaseData carries; data stays
 * null until set.
 */
package com.ralrorex.model.distinct;

import java.util.ArrayList;

/**
 * 推荐子标签的model
 */
@SuppressWarnings("unused")
public class RecChildResult extends BaseData {
    private ArrayList<NewTagInfo> data;

    public ArrayList<NewTagInfo> getData() {
        return data;
    }

    public void setData(ArrayList<NewTagInfo> data) {
        this.data = data;
    }
}

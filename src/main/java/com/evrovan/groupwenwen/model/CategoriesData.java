/*
 * Adds one field, data, holding an ArrayList of NewTagInfo, to whatever BaseData holds. The getter
 * and setter pass the list reference through unchanged.
 */
package com.evrovan.groupwenwen.model;

import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.NewTagInfo;

import java.util.ArrayList;

public class CategoriesData extends BaseData {

    private ArrayList<NewTagInfo> data;

    public ArrayList<NewTagInfo> getData() {
        return data;
    }

    public void setData(ArrayList<NewTagInfo> data) {
        this.data = data;
    }
}

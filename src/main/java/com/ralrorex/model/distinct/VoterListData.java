/*
 * Extends BaseData with a list of VoterListDataItem entries in data; the list starts empty, though
 * setData can replace it with null.
 */
package com.ralrorex.model.distinct;

import java.util.ArrayList;
import java.util.List;

public class VoterListData extends BaseData {
    private List<VoterListDataItem> data = new ArrayList<VoterListDataItem>();

    public List<VoterListDataItem> getData() {
        return data;
    }

    public void setData(List<VoterListDataItem> data) {
        this.data = data;
    }
}

package com.evrovan.groupwenwen.model;

/**
 * Wraps a ProfileList; data stays null until setData is called.
 */
public class ProfileListModel extends BaseData {


    private ProfileList data;

    public ProfileList getData() {
        return data;
    }

    public void setData(ProfileList data) {
        this.data = data;
    }

}

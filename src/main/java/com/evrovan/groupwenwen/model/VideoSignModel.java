/*
 * Extends BaseData with a single VideoSignData payload, read and replaced through getData and
 * setData.
 */
package com.evrovan.groupwenwen.model;

public class VideoSignModel extends BaseData{
    private VideoSignData data;

    public VideoSignData getData() {
        return data;
    }

    public void setData(VideoSignData data) {
        this.data = data;
    }
}

/*
 * Response model that adds a single VideoSignData payload to BaseData, read and replaced through
 * getData and setData.
 */
package com.ralrorex.model.distinct;

/**
 * 视频云上传sign Model
 */

public class VideoSignModel extends BaseData {

    private VideoSignData data;

    public VideoSignData getData() {
        return data;
    }

    public void setData(VideoSignData data) {
        this.data = data;
    }
}

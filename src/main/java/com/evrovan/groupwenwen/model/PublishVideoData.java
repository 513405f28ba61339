/*
 * Plain holder of a video's publish fields, with no methods and no Parcelable support.
 */
package com.evrovan.groupwenwen.model;

public class PublishVideoData {
    public long duration;
    public String image_url;
    public String bucket;
    public String sign;
    public boolean isNeed;
    public String filePath;//视频本地地址
    public String fileName;
}

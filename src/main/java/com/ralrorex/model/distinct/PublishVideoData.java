/*
 * Plain holder of public video upload fields with no methods; unlike its neighbours it is not
 * Parcelable.
 */
package com.ralrorex.model.distinct;

public class PublishVideoData {
    public String image_url;
    public String fileName;
    public String sign;
    public String bucket;
    public long duration;

    public boolean isNeed;// 跳转后是否需要自动上传
    public String filePath;
}

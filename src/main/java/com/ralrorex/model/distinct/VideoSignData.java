package com.ralrorex.model.distinct;

/**
 * 视频云上传用的签名和存储桶。
 */
public class VideoSignData {
    private String sign;
    private String bucket;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }
}

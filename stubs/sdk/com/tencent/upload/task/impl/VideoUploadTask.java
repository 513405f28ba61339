// Stand-in for the Tencent cloud upload SDK (not served): a video upload task.
package com.tencent.upload.task.impl;

import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.VideoAttr;

public class VideoUploadTask extends ITask {
    private final String bucket;
    private final String srcPath;
    private final String destPath;
    private String auth;

    public VideoUploadTask(String bucket, String srcPath, String destPath, String bizAttr, VideoAttr videoAttr,
                           boolean insertOnly, IUploadTaskListener listener) {
        super(listener);
        this.bucket = bucket;
        this.srcPath = srcPath;
        this.destPath = destPath;
    }

    public void setAuth(String sign) {
        this.auth = sign;
    }
}

// Stand-in for the Tencent cloud upload SDK (not served): a video upload task. Without a sign or
// without the file it fails; otherwise it reports the whole file sent and the file's own address
// (file://...) as the uploaded url, since no storage service can be reached from here.
package com.tencent.upload.task.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.VideoAttr;
import com.tencent.upload.task.data.FileInfo;

import java.io.File;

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

    @Override
    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = srcPath == null ? null : new File(srcPath);
                if (TextUtils.isEmpty(auth) || TextUtils.isEmpty(bucket)) {
                    fail(-96, "签名无效");
                } else if (file == null || !file.isFile()) {
                    fail(-1, "文件不存在");
                } else {
                    listener.onUploadStateChange(TaskState.SENDING);
                    if (file.length() > 0) {
                        listener.onUploadProgress(file.length(), file.length());
                    }
                    listener.onUploadStateChange(TaskState.SUCCEED);
                    FileInfo info = new FileInfo();
                    info.url = Uri.fromFile(file).toString();
                    listener.onUploadSucceed(info);
                }
            }
        }).start();
    }
}

// Stand-in for the Tencent cloud upload SDK (not served): the upload service cannot be reached from
// here, so every task fails through the app's listener.
package com.tencent.upload;

import android.content.Context;

import com.tencent.upload.common.Global;
import com.tencent.upload.task.ITask;

public class UploadManager {

    public UploadManager(Context context, String appId, Const.FileType fileType, String persistenceId) {
        Global.context = context.getApplicationContext();
    }

    public boolean upload(ITask task) {
        task.fail(-1, "上传服务不可用");
        return false;
    }
}

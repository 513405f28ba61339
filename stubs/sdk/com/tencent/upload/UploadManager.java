// Stand-in for the Tencent cloud upload SDK (not served): the upload service cannot be reached from
// here, so nothing leaves the device; a task reports its file uploaded where it lies (see
// VideoUploadTask) or fails, through the app's listener.
package com.tencent.upload;

import android.content.Context;

import com.tencent.upload.common.Global;
import com.tencent.upload.task.ITask;

public class UploadManager {

    public UploadManager(Context context, String appId, Const.FileType fileType, String persistenceId) {
        Global.context = context.getApplicationContext();
    }

    public boolean upload(ITask task) {
        task.start();
        return true;
    }
}

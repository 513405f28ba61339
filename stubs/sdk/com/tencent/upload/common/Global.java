// Stand-in for the Tencent cloud upload SDK (not served): the application context the SDK keeps;
// set when an UploadManager is made.
package com.tencent.upload.common;

import android.content.Context;

public class Global {
    public static Context context;
}

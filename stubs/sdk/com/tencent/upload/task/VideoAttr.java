// Stand-in for the Tencent cloud upload SDK (not served): attributes of an uploaded video.
package com.tencent.upload.task;

public class VideoAttr {
    public boolean isCheck;
    public String title;
    public String desc;
}

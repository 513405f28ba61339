// Stand-in for the rest of the maker's passport SDK (not in the tree): the content of a Weibo share.
package com.evrovan.passportsdk.share.entity;

import android.app.Activity;
import android.graphics.Bitmap;

import com.evrovan.passportsdk.share.manager.ShareType;

public class WeiboShareObject extends BaseShareObject {
    public Activity activity;
    public ShareType shareType;
    public String text;
    public Bitmap imageBmp;
    public Bitmap thumbBmp;
    public String title;
    public String description;
    public String musicUrl;
    public String videoUrl;
    public String webpageUrl;
    public String dataUrl;
    public String dataHdUrl;
    public String defaultText;
    public int duration;
}

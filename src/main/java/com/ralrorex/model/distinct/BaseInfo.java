/*
 * Abstract Parcelable base with public uri, path, type and duration fields; subclasses supply the
 * parceling.
 */
package com.ralrorex.model.distinct;

import android.net.Uri;
import android.os.Parcelable;

/**
 * 媒体信息实体类
 */
public abstract class BaseInfo implements Parcelable{

    public Uri uri;
    public String path;
    public int type;
    public int duration;

}

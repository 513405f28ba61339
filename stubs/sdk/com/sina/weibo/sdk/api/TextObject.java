// Stand-in for the Sina Weibo share SDK (not served): the text part of a share.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}

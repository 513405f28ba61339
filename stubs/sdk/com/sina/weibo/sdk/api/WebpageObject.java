// Stand-in for the Sina Weibo share SDK (not served): a web page share.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
}

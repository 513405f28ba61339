// Stand-in for the Sina Weibo share SDK (not served): base of a request to the Weibo client.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}

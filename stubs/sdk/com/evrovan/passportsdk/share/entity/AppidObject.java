// Stand-in for the rest of the maker's passport SDK (not in the tree): the app id, redirect url and
// scope an app is registered with.
package com.evrovan.passportsdk.share.entity;

public class AppidObject {
    public String appid;
    public String redirectUrl;
    public String scope;
}

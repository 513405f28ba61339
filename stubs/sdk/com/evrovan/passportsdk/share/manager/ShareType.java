// Stand-in for the rest of the maker's passport SDK (not in the tree): what a Weibo share carries.
package com.evrovan.passportsdk.share.manager;

public enum ShareType {
    SHARE_TO_WEIBO_TYPE_TEXT, SHARE_TO_WEIBO_TYPE_IMAGE, SHARE_TO_WEIBO_TYPE_MUSIC, SHARE_TO_WEIBO_TYPE_VIDEO,
    SHARE_TO_WEIBO_TYPE_WEBPAGE
}

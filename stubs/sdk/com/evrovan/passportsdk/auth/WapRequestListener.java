// Stand-in for the rest of the maker's passport SDK (not in the tree): passes the result of a Weibo web
// share to WeiboShareManager.callback (0 done, 1 cancelled, 2 failed), keeping a returned token.
package com.evrovan.passportsdk.auth;

import android.os.Bundle;

import com.evrovan.passportsdk.share.manager.WeiboShareManager;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class WapRequestListener implements WeiboAuthListener {
    private final WeiboShareManager manager;

    public WapRequestListener(WeiboShareManager manager) {
        this.manager = manager;
    }

    @Override
    public void onComplete(Bundle values) {
        String token = values == null ? null : values.getString("access_token");
        if (token != null) {
            AuthStorage.getInstance(WeiboShareManager.getContext(manager)).saveToken(token);
        }
        manager.callback(0, null);
    }

    @Override
    public void onWeiboException(WeiboException e) {
        manager.callback(2, e.getMessage());
    }

    @Override
    public void onCancel() {
        manager.callback(1, null);
    }
}

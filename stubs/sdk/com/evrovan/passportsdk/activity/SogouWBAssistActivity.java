// Stand-in for the rest of the maker's passport SDK (not in the tree): the screen a Weibo share is sent
// from: through the Weibo client when it supports sharing, else as a web share. It closes once the
// request is out; the result reaches the share's listener through WeiboShareManager.callback.
package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.evrovan.passportsdk.share.manager.WeiboShareManager;

public class SogouWBAssistActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeiboShareManager manager = WeiboShareManager.sWeiboShareManager;
        if (manager != null) {
            if (manager.isSupportClientShare()) {
                manager.sendAppRequest(this);
            } else {
                manager.sendWapRequest(this);
            }
        }
        finish();
    }
}

package com.evrovan.groupwenwen.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evrovan.groupwenwen.SGApplication;
import com.evrovan.groupwenwen.deeplink.EventPoster;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调页：微信授权登录的结果在这里返回，授权code交给登录页(BaseLoginActivity)换取token
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SGApplication.getInstance().getIwxapi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        SGApplication.getInstance().getIwxapi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // 只有授权成功才发送登录事件；取消或拒绝时留在登录页
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventPoster.getInstance().postWXLoginEvent(((SendAuth.Resp) resp).code);
        }
        finish();
    }
}

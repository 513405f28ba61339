// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served): base of WeChat's answer.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
    }
}

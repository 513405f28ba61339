package com.evrovan.groupwenwen.deeplink;

import android.content.Context;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.tools.util;

public class QQLoginHelper {

    private WtloginHelper helper;

    /**
     * Creates and configures the helper once. Later calls return that same instance and ignore the
     * context passed in.
     */
    public
    WtloginHelper getHelper(Context context) {
        if (null == helper) {
            helper = new WtloginHelper(context);
            // Image type, log output and test-host settings are applied only on first creation.
            helper.SetImgType(4);
            util.LOGCAT_OUT = true;
            helper.SetTestHost(0, "");
            return helper;
        } else {
            return helper;
        }
    }

    public
    WtloginHelper.QuickLoginParam createQuickLoginParam() {
        // Builds a new param object per call, holding the fixed app ids, the signature map and the
        // qzs.qq.com domain whose pskey buildSigInfo reads.
        WtloginHelper.QuickLoginParam p = new WtloginHelper.QuickLoginParam();
        p.appid = 1600000539L;
        p.sigMap = 1085664;
        p.userSigInfo._domains.add("qzs.qq.com");
        p.subAppid = 1L;
        return p;
    }

    public
    String buildSigInfo(WUserSigInfo userSigInfo, String qqOpenId) {
        byte[] clearKey = WtloginHelper.GetTicketSig(userSigInfo, 64);// 获取密钥
        byte[] bStweb = WtloginHelper.GetTicketSig(userSigInfo, 32);// 获取bStweb
        byte[] st = WtloginHelper.GetTicketSig(userSigInfo, 128);// 获取st
        // 获取skey.
        byte[] skey = WtloginHelper.GetTicketSig(userSigInfo, 4096);
        // 获取pskey.
        byte[] pskey = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 1048576)._pskey_map.get("qzs.qq.com");
        byte[] sig_openid = WtloginHelper.GetTicketSigKey(userSigInfo, 32768);
        byte[] sig_payToken = WtloginHelper.GetTicketSig(userSigInfo, 32768);
        // With no skey, the result lists A2, ST, OPENID and an access-token field. Otherwise it
        // lists A2, ST, SKEY, PSKEY and STWEB. Fields are separated by "\n".
        if (skey == null || skey.length <= 0) {
            return "A2:"
                   + util.buf_to_string(clearKey)
                   + "\nST:"
                   + util.buf_to_string(st)
                   + "\nOPENID:"
                   + sig_openid.toString()
                   + "\nACESSTOEKN:"
                   + sig_payToken.toString();
        } else {
            return "A2:"
                   + util.buf_to_string(clearKey)
                   + "\nST:"
                   + util.buf_to_string(st)
                   + "\nSKEY:"
                   + new String(skey)
                   + "\nPSKEY:"
                   + new String(pskey)
                   + "\nSTWEB:"
                   + util.buf_to_string(bStweb);
        }
    }
}

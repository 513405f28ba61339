// Stand-in for the QQ wtlogin SDK (oicq.wlogin_sdk, not served): the QQ sign-in service cannot be
// reached from here. Quick sign-in hands over the account of the device's QQ app, which the setting
// wenwen.qq.account names (unset: no QQ app, and it fails); password sign-in and the calls whose
// result comes through the listener answer with a failure.
package oicq.wlogin_sdk.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

public class WtloginHelper {
    /**
     * Result code of this stand-in: the service is not available.
     */
    private static final int E_NOT_AVAILABLE = -1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WtloginListener listener;

    public WtloginHelper(Context context) {
    }

    public static class QuickLoginParam {
        public long appid;
        public int sigMap;
        public long subAppid;
        public WUserSigInfo userSigInfo = new WUserSigInfo();
    }

    public void SetImgType(int imgType) {
    }

    public void SetTestHost(int test, String host) {
    }

    public void SetListener(WtloginListener listener) {
        this.listener = listener;
    }

    public int GetStWithPasswd(String userAccount, long appid, long subAppid, long mainSigMap, String password,
                               WUserSigInfo userSigInfo) {
        return E_NOT_AVAILABLE;
    }

    /**
     * The QQ app's sign-in page answers at once with its account and A2 ticket; without a QQ app
     * it returns a failure code.
     */
    public int quickLogin(Activity activity, long appid, long subAppid, String appVersion, final QuickLoginParam param) {
        final String account = System.getProperty("wenwen.qq.account");
        final WtloginListener l = listener;
        if (account == null || l == null) {
            return E_NOT_AVAILABLE;
        }
        param.userSigInfo.a2 = ("a2-" + account).getBytes();
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.OnQuickLogin(account, param, util.S_SUCCESS, null);
            }
        });
        return util.S_SUCCESS;
    }

    /**
     * Hands the result of the QQ sign-in page to the listener: always a failure here.
     */
    public int onQuickLoginActivityResultData(final QuickLoginParam param, Intent data) {
        final WtloginListener l = listener;
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.OnQuickLogin(null, param, E_NOT_AVAILABLE, notAvailable());
                }
            });
        }
        return E_NOT_AVAILABLE;
    }

    public int CheckPictureAndGetSt(final String userAccount, final byte[] userInput, final WUserSigInfo userSigInfo) {
        final WtloginListener l = listener;
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.OnCheckPictureAndGetSt(userAccount, userInput, userSigInfo, E_NOT_AVAILABLE, notAvailable());
                }
            });
        }
        return E_NOT_AVAILABLE;
    }

    public int RefreshPictureData(final String userAccount, final WUserSigInfo userSigInfo) {
        final WtloginListener l = listener;
        if (l != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.OnRefreshPictureData(userAccount, userSigInfo, null, E_NOT_AVAILABLE, notAvailable());
                }
            });
        }
        return E_NOT_AVAILABLE;
    }

    public byte[] GetPictureData(String userAccount) {
        return null;
    }

    public String GetPicturePrompt(String userAccount) {
        return null;
    }

    public long GetTimeDifference() {
        return 0;
    }

    public static byte[] GetTicketSig(WUserSigInfo userSigInfo, int sigType) {
        return sigType == 64 ? userSigInfo.a2 : null;
    }

    public static byte[] GetTicketSigKey(WUserSigInfo userSigInfo, int sigType) {
        return null;
    }

    public static Ticket GetUserSigInfoTicket(WUserSigInfo userSigInfo, int sigType) {
        return null;
    }

    private static ErrMsg notAvailable() {
        return new ErrMsg(E_NOT_AVAILABLE, "登录失败", "QQ登录服务不可用", "");
    }
}

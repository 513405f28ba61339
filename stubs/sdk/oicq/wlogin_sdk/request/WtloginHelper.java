// Stand-in for the QQ wtlogin SDK (oicq.wlogin_sdk, not served): the QQ sign-in service and the QQ
// app cannot be reached from here, so nobody is signed in. Password and quick sign-in return a
// failure code at once; the calls whose result comes through the listener answer it with a failure.
// No ticket is ever held.
package oicq.wlogin_sdk.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import oicq.wlogin_sdk.tools.ErrMsg;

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
     * Would open the QQ app's sign-in page; returns a failure code, as no QQ app can be reached.
     */
    public int quickLogin(Activity activity, long appid, long subAppid, String appVersion, QuickLoginParam param) {
        return E_NOT_AVAILABLE;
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
        return null;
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

package com.evrovan.groupwenwen.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.SGApplication;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.deeplink.EventPoster;
import com.evrovan.groupwenwen.deeplink.QQLoginHelper;
import com.evrovan.groupwenwen.util.ToastUtil;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportLoginManager;
import com.google.gson.Gson;
import com.ralrorex.b.token.LoginManager;
import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.Event;
import com.ralrorex.model.distinct.NewUser;
import com.ralrorex.model.distinct.NewUserResult;
import com.ralrorex.model.distinct.QQWTAccessToken;
import com.ralrorex.model.distinct.SogouAccessToken;
import com.ralrorex.model.distinct.WeixinAccessToken;
import com.ralrorex.model.domain.TopicSquareInfoResult;
import com.ralrorex.network.ApiHost;
import com.ralrorex.util.DraftStore;
import com.ralrorex.util.Logger;
import com.ralrorex.util.NetworkUtils;
import com.ralrorex.util.ThreadUtil;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 登录基类：QQ快速登录、微信登录、搜狗通行证登录。
 * Each way ends in onTokenReceived: the token is kept by LoginManager under its login mode
 * (1 QQ, 2 微信, 3 搜狗), the user info is fetched with that cookie, and UserManager takes the
 * user. A failed step restores the guest mode.
 */
public class BaseLoginActivity extends BaseActivity {

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    /** The token exchange is served under the API base address setting (ApiHost). */
    private static final String WX_TOKEN_PATH = "/sns/oauth2/access_token";
    private static final String PASSPORT_CLIENT_ID = "YOUR_PASSPORT_CLIENT_ID";
    private static final String PASSPORT_CLIENT_SECRET = "YOUR_PASSPORT_CLIENT_SECRET";

    private QQLoginHelper qqLoginHelper = new QQLoginHelper();
    private WtloginHelper.QuickLoginParam quickLoginParam;
    /**
     * The login mode stored when this screen opened: -1 none (fresh install, after logout), 0 guest.
     * A failed login puts it back.
     */
    private int modeBeforeLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        modeBeforeLogin = DraftStore.getInt(context, "login_mode", -1);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The WeChat code comes back through EventPoster.postWXLoginEvent. A subclass that
        // registers itself in onCreate (the older LoginDialog) is not registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * QQ快速登录，结果在OnQuickLogin中返回
     */
    protected void startQuickLogin() {
        WtloginHelper helper = qqLoginHelper.getHelper(context);
        helper.SetListener(qqLoginListener);
        quickLoginParam = qqLoginHelper.createQuickLoginParam();
        int ret = helper.quickLogin(this, quickLoginParam.appid, quickLoginParam.subAppid, NetworkUtils.getVersionName(context), quickLoginParam);
        // Any code other than success means the QQ login page could not be opened.
        if (ret != util.S_SUCCESS) {
            onLoginFailed(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The QQ login page answers here; the helper hands the result to qqLoginListener.
        if (quickLoginParam != null) {
            qqLoginHelper.getHelper(context).onQuickLoginActivityResultData(quickLoginParam, data);
        }
    }

    private WtloginListener qqLoginListener = new WtloginListener() {
        @Override
        public void OnQuickLogin(String userAccount, WtloginHelper.QuickLoginParam param, int ret, ErrMsg errMsg) {
            if (ret != util.S_SUCCESS) {
                onLoginFailed(errMsg != null ? errMsg.getMessage() : null);
                return;
            }
            QQWTAccessToken accessToken = new QQWTAccessToken();
            accessToken.setUin(userAccount);
            // 64 is the A2 ticket, the same one QQLoginHelper.buildSigInfo reads.
            accessToken.setA2(util.buf_to_string(WtloginHelper.GetTicketSig(param.userSigInfo, 64)));
            onTokenReceived(1, accessToken);
        }
    };

    /**
     * 微信登录，授权code由EventPoster.postWXLoginEvent送回
     */
    protected void loginWithWeixin() {
        IWXAPI api = SGApplication.getInstance().getIwxapi();
        if (api == null || !api.isWXAppInstalled()) {
            ToastUtil.showToast(context, "请先安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wenwen_login";
        if (!api.sendReq(req)) {
            onLoginFailed(null);
        }
    }

    @Subscribe
    public void onWXLoginEvent(Event.WXLoginEvent event) {
        // The code is exchanged for the access token, whose JSON fields are those of
        // WeixinAccessToken.
        HttpExecutor.requestOAuthToken(ApiHost.getBaseUrl() + WX_TOKEN_PATH, WX_APP_ID, WX_APP_SECRET, event.mLoginCode, "authorization_code", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onLoginFailed(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                WeixinAccessToken accessToken = null;
                try {
                    accessToken = new Gson().fromJson(response.body().string(), WeixinAccessToken.class);
                } catch (Exception e) {
                    Logger.logError(e);
                }
                if (accessToken == null || accessToken.getAccess_token() == null) {
                    onLoginFailed(null);
                } else {
                    onTokenReceived(2, accessToken);
                }
            }
        });
    }

    /**
     * 搜狗通行证登录
     */
    protected void sogouLogin() {
        PassportLoginManager.getInstance(context, PASSPORT_CLIENT_ID, PASSPORT_CLIENT_SECRET).login(this, new IResponseUIListener() {
            @Override
            public void onSuccess(JSONObject result) {
                SogouAccessToken accessToken = new SogouAccessToken();
                accessToken.setSgid(result.optString("sgid"));
                accessToken.setUniqname(result.optString("uniqname"));
                accessToken.setGender(result.optString("gender"));
                onTokenReceived(3, accessToken);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                onLoginFailed(errMsg);
            }
        });
    }

    /**
     * 保存token并拉取用户信息
     */
    private void onTokenReceived(final int loginMode, Object accessToken) {
        // The cookie of the user info request is built from the persisted mode and token, so both
        // are written first.
        DraftStore.putInt(context, "login_mode", loginMode);
        LoginManager.setLoginMode(loginMode);
        LoginManager.saveToken(accessToken, context);
        ThreadUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });
        HttpExecutor.fetchUserInfo(context, new HttpRequestCallBack<NewUserResult>() {
            @Override
            public void onSuccess(final NewUserResult result) {
                if (result.getResult().getErrno() == 0 && result.getData() != null) {
                    UserManager.getInstance().setUserType(loginMode);
                    UserManager.getInstance().updateUser(result.getData(), getApplicationContext());
                    ThreadUtil.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            ToastUtil.showToast(context, MessageStrings.loginSuccessMsg);
                            EventPoster.getInstance().postLoginEvent();
                            notifyLoginListener(true);
                            if (result.getIsNewUser() == 1) {
                                openProfileGuide(result.getData());
                            } else {
                                onLoginSuccess();
                            }
                        }
                    });
                } else {
                    onLoginFailed(result.getResult().getErrmsg());
                }
            }

            @Override
            public void onError(IOException e) {
                onLoginFailed(getResources().getString(R.string.passport_string_content_net_no_conn));
            }
        });
    }

    /**
     * 新注册的账号先完善资料，再从话题广场的领域里选领域和话题；
     * 登录页设的 level 决定之后进主页还是回到打开登录窗口的页面
     */
    private void openProfileGuide(final NewUser user) {
        HttpExecutor.fetchSquareByType(context, "topic_square", new HttpRequestCallBack<TopicSquareInfoResult>() {
            @Override
            public void onSuccess(final TopicSquareInfoResult result) {
                ThreadUtil.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (result.getData() == null) {
                            onLoginSuccess();
                            return;
                        }
                        Intent intent = new Intent(context, ModifyProfileActivity.class);
                        intent.putExtra("key_user", user);
                        intent.putExtra("is_show_topic_guide", 1);
                        intent.putParcelableArrayListExtra("key_topic_guide_list", new ArrayList<>(result.getData().getTopTagList()));
                        startActivity(intent);
                        finish();
                    }
                });
            }

            @Override
            public void onError(IOException e) {
                ThreadUtil.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        onLoginSuccess();
                    }
                });
            }
        });
    }

    /**
     * 登录失败，回到登录前的模式
     */
    private void onLoginFailed(final String message) {
        LoginManager.logout(context);
        if (modeBeforeLogin != -1) {
            DraftStore.putInt(context, "login_mode", modeBeforeLogin);
        }
        UserManager.getInstance().setUserType(0);
        ThreadUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                ToastUtil.showToast(context, message != null && message.length() > 0 ? message : "登录失败，请重试");
                notifyLoginListener(false);
            }
        });
    }

    /**
     * 登录成功后关闭登录页
     */
    protected void onLoginSuccess() {
        finish();
    }

    /**
     * 进入主页
     */
    protected void goToMainTab() {
        Intent intent = new Intent(context, MainTabActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 登录结果回调，由带回调打开的登录窗口设置
     */
    public interface LoginListener {
        void onLoginResult(boolean result);
    }

    private static LoginListener loginListener;

    /**
     * Kept until clearLoginListener, so every later login result reaches it.
     */
    protected static void setLoginListener(LoginListener listener) {
        loginListener = listener;
    }

    protected static void clearLoginListener() {
        loginListener = null;
    }

    private static void notifyLoginListener(boolean result) {
        if (loginListener != null) {
            loginListener.onLoginResult(result);
        }
    }
}

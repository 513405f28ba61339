/*
 * Hosts a web page in a DongWebView, loaded from the "url" intent extra, with a title view and an
 * action button that the web view is given references to. Before the first load it registers
 * CoreBridge with JsBridge under "core" and sets an ldkey cookie for the page. updateActionButton
 * stores option data and shows or hides the action button, and tapping that button turns the
 * stored options into a ShareData and opens a ShareDialog. refreshLdkey fetches user info and,
 * when it gets a non-empty ldkey, rewrites the cookie for the page now shown and reloads it. Back
 * steps through web history before leaving, and cookies are cleared when the activity is
 * destroyed.
 */
package com.evrovan.groupwenwen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.hybrid.CoreBridge;
import com.evrovan.groupwenwen.hybrid.DongWebView;
import com.evrovan.groupwenwen.hybrid.JsBridge;
import com.evrovan.groupwenwen.ui.activity.BaseActivity;
import com.evrovan.groupwenwen.ui.dialog.ShareDialog;
import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.JSOptionBridgeData;
import com.ralrorex.model.distinct.JSOptionData;
import com.ralrorex.model.distinct.NewUser;
import com.ralrorex.model.distinct.NewUserResult;
import com.ralrorex.model.distinct.ShareData;
import com.ralrorex.util.Logger;
import com.ralrorex.util.ThreadUtil;

import java.io.IOException;

/**
 * 获取topic页面
 */
public class DongActivity extends BaseActivity {

    /**
     * Default address, overwritten in initViews whenever the activity has an intent.
     */
    private String url = "http://test.portal.example/mobile/app/topic/?type=1";
    private String originalUrl = "http://test.portal.example/mobile/app/topic/?type=1";

    private DongWebView webView;
    private TextView titleView;
    private TextView actionButton;
    /**
     * Last options passed to updateActionButton; null until the first call, and while null
     * showShareDialog does nothing.
     */
    private JSOptionBridgeData bridgeData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dong);

        initViews();
        bindClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("onResume");
    }

    private void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            originalUrl = new String(url);
        }
        Logger.log("mUrl=" + url);
        webView = (DongWebView) findViewById(R.id.sgwb_dong);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("");
        actionButton = (TextView) findViewById(R.id.btn_action);
        // Hands this activity and both top-bar views to the web view before any page loads.
        webView.bindViews(this, titleView, actionButton);
        JsBridge.register("core", CoreBridge.class);
        // Order matters: the bridge is registered and the cookie set before loadUrl, so the first
        // request already has them. Passing null as the value makes syncCookie fall back to the
        // ldkey saved on the current user.
        syncCookie(url, "ldkey", null);
        webView.loadUrl(url);
    }

    private void bindClickListeners() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
    }

    //显示分享Dialog
    private void showShareDialog() {
        // Both checks mirror updateActionButton: a share is built only from options of type 1, the
        // only type that shows the button.
        if (bridgeData == null) {
            return;
        }
        if (bridgeData.getType() != 1) {
            return;
        }
        JSOptionData jsOptionData = bridgeData.getOptions();
        ShareData shareData = new ShareData();
        shareData.setTitle(jsOptionData.getTitle());
        shareData.setShareUrl(jsOptionData.getShareUrl());
        shareData.setContent(jsOptionData.getContent());
        // Falls back to MessageStrings.samplePicUrl when the options carry no image, whether null
        // or empty.
        if (TextUtils.isEmpty(jsOptionData.getImgUrl())) {
            shareData.setImageUri(MessageStrings.samplePicUrl);
        } else {
            shareData.setImageUri(jsOptionData.getImgUrl());
        }
        ShareDialog shareDialog = new ShareDialog(context, R.style.shareDialogTheme);
        shareDialog.setShareData(shareData);
        shareDialog.setShareType(4);
        shareDialog.show();
    }

    /**
     * The options are stored even when type is not 1, so bridgeData always holds the most recent
     * call and a later share cannot use stale type-1 data.
     */
    public void updateActionButton(JSOptionBridgeData jsOptionBridgeData) {
        this.bridgeData = jsOptionBridgeData;
        if (jsOptionBridgeData.getType() == 1) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(jsOptionBridgeData.getButtonTitle());
        } else {
            //if type != 1 no action button should display
            actionButton.setVisibility(View.GONE);
        }
    }

    public void refreshLdkey() {
        // The callback may run off the UI thread, so all web view work is posted with
        // ThreadUtil.runOnUiThread; a null model does nothing.
        HttpExecutor.fetchUserInfo(context, new HttpRequestCallBack<NewUserResult>() {
            @Override
            public void onSuccess(final NewUserResult model) {
                if (model != null) {
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the URL now displayed rather than the url field, so after
                            // in-page navigation the cookie is set for the page the user is on.
                            final String currentUrl = webView.getUrl();
                            String ldkey = model.getData().getLdkey();
                            // A null or empty ldkey leaves the cookie alone and skips the reload.
                            if (!TextUtils.isEmpty(ldkey)) {
                                syncCookie(currentUrl, "ldkey", ldkey);
                                webView.reload();
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(IOException exception) {

            }
        });
    }

    /**
     * 设置Cookie
     *
     * @param url      地址
     * @param key      键
     * @param ldkeyStr 值
     */
    private void syncCookie(String url, String key, String ldkeyStr) {
        // An explicit ldkeyStr wins; null means use the key stored on the current user, which may
        // itself be null.
        String ldkey = ldkeyStr;
        if (null == ldkey) {
            ldkey = getSavedLdkey();
        }

        StringBuilder sbCookie = new StringBuilder();
        // Guests, or users with no key, get a cookie with only the Domain and Path attributes and
        // no key. Otherwise, for key "ldkey" and value "abc", the result is "ldkey=abc" followed
        // by ";Domain=" and ";Path=/".
        if (UserManager.getInstance().isGuest() || null == ldkey) {
            sbCookie.append(String.format("Domain=%s", ".portal.example"));
            sbCookie.append(String.format(";Path=%s", "/"));
        } else {
            sbCookie.append(String.format(key + "=%s", ldkey));
            sbCookie.append(String.format(";Domain=%s", ".portal.example"));
            sbCookie.append(String.format(";Path=%s", "/"));
        }
        String value = sbCookie.toString();
        webView.setCookie(url, value);
    }

    /**
     * Returns null when no user is stored; otherwise whatever the user's getLdkey returns, which
     * may be null too.
     */
    private String getSavedLdkey() {
        NewUser me = UserManager.getInstance().getUser();
        if (null != me) {
            String ldkey = me.getLdkey();
            return ldkey;
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // Each history step hides the action button; it shows again only when updateActionButton
        // is next called with type 1.
        if (webView.canGoBack()) {
            actionButton.setVisibility(View.GONE);
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the web view's cookies so the ldkey set here does not stay behind after the
        // screen closes.
        webView.clearCookies();
    }
}

/*
 * Shows a hybrid web page in a TopicWebView, using the "url" extra when present and the default
 * page otherwise. Before the first load it sets a cookie scoped to the topics.example domain,
 * carrying the saved ldkey when one applies. The page calls back through applyBridgeData, which
 * stores the share options and shows or hides the action button; a click on that button builds a
 * share dialog from the stored options. loadLdkeyAndReload asks the API for the user profile, then
 * switches to the main thread to set the cookie and reload. Back moves through web history before
 * leaving the activity, and the web view is released on destroy.
 */
package com.evrovan.groupwenwen.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovan.greendao.entity.UserEntity2;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.app.AccountManager2;
import com.evrovan.groupwenwen.app.ThreadHelper;
import com.evrovan.groupwenwen.session.UserSession;
import com.evrovan.groupwenwen.dialog.ShareDialog;
import com.evrovan.groupwenwen.http.ApiClient;
import com.evrovan.groupwenwen.http.ResponseCallback;
import com.evrovan.groupwenwen.hybrid.CoreBridge;
import com.evrovan.groupwenwen.hybrid.TopicWebView;
import com.evrovan.groupwenwen.hybrid.BridgeRegistry;
import com.evrovan.groupwenwen.model.JSOptionBridgeData;
import com.evrovan.groupwenwen.model.JSOptionData;
import com.evrovan.groupwenwen.model.ProfileModel;
import com.evrovan.groupwenwen.model.ShareData;
import com.evrovan.groupwenwen.util.ErrorMessages;
import com.evrovan.groupwenwen.util.Logger;

import java.io.IOException;
import java.util.Locale;

public class TopicActivity extends BaseActivity {

    private TopicWebView webView;
    private TextView titleView;
    private TextView actionButton;
    /**
     * Default page, replaced by the "url" extra whenever the intent carries one.
     */
    private String url = "http://test.topics.example/mobile/app/topic/?type=1";
    private String initialUrl = "http://test.topics.example/mobile/app/topic/?type=1";
    /**
     * Last options pushed by the page through applyBridgeData; null until the page sends any, and
     * shareTopic does nothing while it is null.
     */
    private JSOptionBridgeData bridgeData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);

        // initViews must run before initListeners, because the listeners attach to actionButton,
        // which initViews looks up.
        initViews();

        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("onResume");
    }

    private void initViews() {
        Intent intent = getIntent();
        // Only a non-null extra replaces the default page; an empty string extra still replaces
        // it.
        if (intent != null && intent.getStringExtra("url") != null) {
            url = intent.getStringExtra("url");
            initialUrl = new String(url);
        }

        Logger.log("mUrl=" + url);

        // The title and action button are looked up before bindViews, so the web view receives
        // real views rather than nulls.
        webView = (TopicWebView) findViewById(R.id.sgwb_subject);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("");
        actionButton = (TextView) findViewById(R.id.btn_action);

        // bind javascript bridge to web view.
        webView.bindViews(this, titleView, actionButton);

        // inject the javascript bridge object.
        BridgeRegistry.register("core", CoreBridge.class);

        // synch cookies to webview.
        setCookie(url, "ldkey", null);
        // setCookie was given a null value above, so it falls back to the ldkey saved for the
        // current user; it runs before loadUrl so the first request already carries the cookie.
        webView.loadUrl(url);
    }

    private void initListeners() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareTopic();
            }
        });
    }

    private void shareTopic() {
        if (bridgeData == null) {
            return;
        }

        // Only type 1 offers sharing, which matches applyBridgeData showing the button only for
        // type 1; other types make the click do nothing.
        if (bridgeData.getType() == 1) {
            JSOptionData option = bridgeData.getOptions();
            ShareData data = new ShareData();
            data.setTitle(option.getTitle());
            data.setShareUrl(option.getShareUrl());
            data.setContent(option.getContent());
            // A null or empty image url from the page falls back to the default share image, so
            // the dialog always gets an image value.
            if (TextUtils.isEmpty(option.getImgUrl())) {
                data.setImageUri(ErrorMessages.DEFAULT_SHARE_IMAGE);
            } else {
                data.setImageUri(option.getImgUrl());
            }
            ShareDialog dialog = new ShareDialog(context, R.style.shareDialogTheme);
            dialog.setShareData(data);
            dialog.setShareFrom(4);
            dialog.show();
        }
    }

    /**
     * Update actionButton according bridge Data.
     */
    public void applyBridgeData(JSOptionBridgeData bridgeData) {
        // The options are stored before the visibility changes, so the next click shares exactly
        // these. The argument must be non-null, since getType is called on it without a check.
        this.bridgeData = bridgeData;

        if (bridgeData.getType() == 1) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(bridgeData.getButtonTitle());
        } else {
            actionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Fetch the user profile and reload the page with its ldkey cookie.
     */
    public void loadLdkeyAndReload() {
        // Only the first entry of the profile data is read. A null profile or an empty ldkey
        // leaves both the cookie and the page unchanged.
        ApiClient.getUserProfile(context, new ResponseCallback<ProfileModel>() {
            @Override
            public void onSuccess(final ProfileModel profile) {
                if (profile != null) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The url is taken from the web view at delivery time, so the cookie
                            // targets the page now shown rather than the starting url.
                            String url = webView.getUrl();
                            String ldkey = profile.getData().get(0).getLdkey();
                            if (!TextUtils.isEmpty(ldkey)) {
                                setCookie(url, "ldkey", ldkey);
                                // reload url.
                                webView.reload();
                            }
                        }
                    });
                }
            }

            // A failure is ignored: the page stays as loaded and no message is shown.
            @Override
            public void onFailure(IOException exception) {

            }
        });
    }

    /**
     * A null value is replaced by the saved ldkey. The name=value pair is written only when the
     * user is not a guest, a value exists, and the url's host is in topics.example; otherwise only
     * the Domain and Path attributes are sent. For example, the value abc on a matching host gives
     * "ldkey=abc;Domain=.topics.example;Path=/".
     */
    private void setCookie(String url, String cookieName, String cookieValue) {
        StringBuilder sbCookie = new StringBuilder();
        if (cookieValue == null) {
            cookieValue = getSavedLdkey();
        }

        if (!AccountManager2.isGuest() && cookieValue != null && isInCookieDomain(url)) {

            sbCookie.append(String.format(cookieName + "=%s", cookieValue));
            sbCookie.append(String.format(";Domain=%s", ".topics.example"));
            sbCookie.append(String.format(";Path=%s", "/"));
        } else {
            sbCookie.append(String.format("Domain=%s", ".topics.example"));
            sbCookie.append(String.format(";Path=%s", "/"));
        }

        String cookieValueStr = sbCookie.toString();
        webView.setCookie(url, cookieValueStr);
    }

    /**
     * Matches the bare domain or any subdomain, ignoring case. For example, "M.Topics.Example"
     * matches, but "nottopics.example" fails because the suffix check requires the leading dot. A
     * null url, or a url that parses with no host, returns false.
     */
    private boolean isInCookieDomain(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return host.equals("topics.example") || host.endsWith(".topics.example");
    }

    /**
     * Returns null when no user is signed in to the session, which leaves setCookie sending
     * attributes only.
     */
    private String getSavedLdkey() {
        UserEntity2 user = UserSession.getInstance().getCurrentUser();
        if (user != null) {
            return user.getLdkey();
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // The action button is hidden before going back because the previous page has not yet
        // pushed its own options. bridgeData is kept, and the button reappears only when
        // applyBridgeData runs again.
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
        webView.release();
    }
}

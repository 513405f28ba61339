/*
 * Shows a topic page in a TopicWebView, loading the "url" extra or a default address. Before
 * loading, it registers the "core" JavaScript bridge and sets a cookie carrying the signed-in
 * user's ldkey. The page can call onOptionData to turn the title-bar action into a share button,
 * which share then uses to open a ShareDialog.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.JSOptionBridgeData;
import com.ralrorex.model.distinct.JSOptionData;
import com.ralrorex.model.distinct.NewUser;
import com.ralrorex.model.distinct.ShareData;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.hybrid.CoreBridge;
import com.evrovan.groupwenwen.hybrid.JsBridge;
import com.evrovan.groupwenwen.hybrid.TopicWebView;
import com.evrovan.groupwenwen.ui.dialog.ShareDialog;

/**
 * 话题页
 */
public class TopicActivity extends BaseActivity {
    /**
     * Default page, replaced by the "url" extra whenever the intent carries one.
     */
    private String url = "http://test.portal.example/mobile/app/topic/?type=1";
    private TopicWebView webView;
    private TextView titleView;
    private TextView actionButton;
    /**
     * Last options sent by the page; only type 1 enables sharing.
     */
    private JSOptionBridgeData jsOptionData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        // The URL is resolved before loadWebPage reads it, and the views are bound before their
        // listeners are set.
        readUrlFromIntent();
        bindViews();
        bindClickListeners();
        loadWebPage();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web history first and hides the action button on each step; only
        // from the first page does it close the activity.
        if (webView.canGoBack()) {
            actionButton.setVisibility(View.GONE);
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.clearCookies();
        super.onDestroy();
    }

    private void readUrlFromIntent() {
        Intent intent = getIntent();
        // Only a non-null extra replaces the default; an empty string would still replace it.
        if (intent != null && intent.getStringExtra("url") != null) {
            url = intent.getStringExtra("url");
        }
    }

    private void bindViews() {
        webView = (TopicWebView) findViewById(R.id.sgwb_subject);
        titleView = (TextView) findViewById(R.id.tv_title);
        actionButton = (TextView) findViewById(R.id.btn_action);
    }

    private void bindClickListeners() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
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
                share();
            }
        });
    }

    private void loadWebPage() {
        titleView.setText("");
        actionButton = (TextView) findViewById(R.id.btn_action);
        webView.init(this, titleView, actionButton);
        JsBridge.register("core", CoreBridge.class);
        // Passing null makes syncCookie use the current user's ldkey. The cookie is set before
        // loadUrl, so the first request can carry it.
        syncCookie(url, "ldkey",null);
        webView.loadUrl(url);
    }

    private void share() {
        // Nothing happens until the page has sent options of type 1. A missing image URL falls
        // back to a sample picture.
        if (jsOptionData == null || jsOptionData.getType() != 1) {
            return;
        }
        JSOptionData options  = jsOptionData.getOptions();
        ShareData shareData = new ShareData();
        shareData.setTitle(options.getTitle());
        shareData.setShareUrl(options.getShareUrl());
        shareData.setContent(options.getContent());
        if (TextUtils.isEmpty(options.getImgUrl())) {
            shareData.setImageUri(MessageStrings.samplePicUrl);
        } else {
            shareData.setImageUri(options.getImgUrl());
        }

        ShareDialog shareDialog = new ShareDialog(context, R.style.shareDialogTheme);
        shareDialog.setShareData(shareData);
        shareDialog.setShareType(4);
        shareDialog.show();
    }

    /**
     * Type 1 shows the action button with the page's button title, and any other type hides it;
     * the data is kept either way for share.
     */
    public void onOptionData(JSOptionBridgeData data) {
        jsOptionData = data;
        if (data.getType() == 1) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(data.getButtonTitle());
        } else {
            actionButton.setVisibility(View.GONE);
        }
    }

    private void syncCookie(String url, String key,String cookieValue) {
        String value;
        if (cookieValue != null) {
            value = cookieValue;
        } else {
            value = getLdkey();
        }

        StringBuilder builder = new StringBuilder();
        // Guests and users without an ldkey get a cookie with only Domain and Path, so no key is
        // sent. Otherwise the string reads key=value;Domain=...;Path=/, for example ldkey=abc
        // followed by the fixed domain and root path.
        if (UserManager.getInstance().isGuest() || value == null) {
            builder.append(String.format("Domain=%s", ".portal.example"));
            builder.append(String.format(";Path=%s", "/"));
        } else {
            builder.append(String.format(key + "=%s", value));
            builder.append(String.format(";Domain=%s", ".portal.example"));
            builder.append(String.format(";Path=%s", "/"));
        }
        String cookieString = builder.toString();
        webView.setCookie(url, cookieString);
    }

    /**
     * Returns null when no user is stored, which syncCookie handles the same way as a guest.
     */
    private String getLdkey() {
        String result = null;
        NewUser newUser = UserManager.getInstance().getUser();
        if (newUser != null) {
            result = newUser.getLdkey();
        }
        return result;
    }
}

package com.evrovan.groupwenwen.ui.activity;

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
import com.evrovan.groupwenwen.hybrid.ActivityWebView;
import com.evrovan.groupwenwen.hybrid.CoreBridge;
import com.evrovan.groupwenwen.hybrid.JsBridge;
import com.evrovan.groupwenwen.ui.dialog.ShareDialog;

/**
 * 活动页：加载"url"所指的活动网页，页面通过setButtons设置的分享按钮显示在标题栏
 */
public class ActivityActivity extends BaseActivity {
    private ActivityWebView webView;
    private TextView titleView;
    private TextView actionButton;
    private JSOptionBridgeData optionBridgeData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity);
        String url = getIntent().getStringExtra("url");
        webView = (ActivityWebView) findViewById(R.id.sgwb_activity);
        titleView = (TextView) findViewById(R.id.tv_title);
        actionButton = (TextView) findViewById(R.id.btn_action);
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
                share();
            }
        });
        titleView.setText("");
        webView.init(this, titleView, actionButton);
        JsBridge.register("core", CoreBridge.class);
        // The cookie is set before the page is requested: signed-in users carry their ldkey.
        NewUser user = UserManager.getInstance().getUser();
        String ldkey = user != null ? user.getLdkey() : null;
        if (UserManager.getInstance().isGuest() || ldkey == null) {
            webView.setCookie(url, "Domain=.portal.example;Path=/");
        } else {
            webView.setCookie(url, "ldkey=" + ldkey + ";Domain=.portal.example;Path=/");
        }
        webView.loadUrl(url);
    }

    /**
     * Options sent by the page: type 1 shows the share button with the page's title for it.
     */
    public void setOptionBridgeData(JSOptionBridgeData data) {
        optionBridgeData = data;
        if (data.getType() == 1) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(data.getButtonTitle());
        } else {
            actionButton.setVisibility(View.GONE);
        }
    }

    private void share() {
        if (optionBridgeData == null || optionBridgeData.getType() != 1) {
            return;
        }
        JSOptionData options = optionBridgeData.getOptions();
        ShareData shareData = new ShareData();
        shareData.setTitle(options.getTitle());
        shareData.setShareUrl(options.getShareUrl());
        shareData.setContent(options.getContent());
        shareData.setImageUri(TextUtils.isEmpty(options.getImgUrl()) ? MessageStrings.samplePicUrl : options.getImgUrl());
        ShareDialog shareDialog = new ShareDialog(context, R.style.shareDialogTheme);
        shareDialog.setShareData(shareData);
        shareDialog.setShareType(4);
        shareDialog.show();
    }

    @Override
    public void onBackPressed() {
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
}

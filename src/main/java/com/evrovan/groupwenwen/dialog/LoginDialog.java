/*
 * Shows the login screen as a dialog-styled activity and closes it once a login finishes. Callers
 * open it with `start`, `startWithExpiredFlag` or `startWithCallback`, and the expired flag
 * travels as an intent extra that `onCreate` reads to change the title. The QQ, WeChat and Sogou
 * buttons hand off to the login methods of `BaseLoginActivity`. The activity is registered on the
 * default EventBus from `onCreate` until `onDestroy`, so a `LoginEvent` posted during that window
 * finishes it.
 */
package com.evrovan.groupwenwen.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.ui.activity.BaseLoginActivity;
import com.ralrorex.model.distinct.Event.LoginEvent;
import com.ralrorex.util.ThreadUtil;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginDialog extends BaseLoginActivity implements View.OnClickListener {

    private boolean isFromExpired = false;

    private TextView titleView;

    public static void start(Context context) {
        // Delegates with `false`, so no extra is added and the default title stays.
        startWithExpiredFlag(context, false);

    }

    public static void startWithExpiredFlag(Context context, boolean isExpired) {
        Intent intent = new Intent(context, LoginDialog.class);
        // The extra is only written when true; `onCreate` reads a missing extra as `false`, so
        // both cases end the same way.
        if (isExpired) {
            intent.putExtra("isFromExpired", true);
        }
        context.startActivity(intent);
    }

    public static void startWithCallback(Context context, LoginListener callback) {
        // The callback is stored through the base class before the activity starts, so it is in
        // place when a login completes.
        setLoginListener(callback);
        context.startActivity(new Intent(context, LoginDialog.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_login);

        Intent intent = getIntent();
        if (intent != null) {
            // Reading with a `false` default covers launches from `start` and `startWithCallback`,
            // which never set the extra.
            isFromExpired = intent.getBooleanExtra("isFromExpired", false);
        }
        titleView = (TextView) findViewById(R.id.login_dialog_title);
        //title
        if (isFromExpired) {
            // The title reads "Login expired, please log in again" only for expired-session
            // launches; otherwise the layout's own title stays.
            titleView.setText("登录过期，请重新登录");
        }
        //click
        findViewById(R.id.login_by_qq).setOnClickListener(this);
        findViewById(R.id.login_by_weixin).setOnClickListener(this);
        findViewById(R.id.login_by_sogou).setOnClickListener(this);
        findViewById(R.id.login_dialog_close).setOnClickListener(this);
        UserManager.getInstance().setLevel(1);
        // Registration lasts until `onDestroy` unregisters it, which keeps the two calls paired.
        EventBus.getDefault().register(this);
        //统计
        MobclickAgent.onEvent(context, "loginwindow_pv");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_by_qq:
                startQuickLogin();
                //统计
                MobclickAgent.onEvent(context, "loginwindow_qq_but_click");
                break;
            case R.id.login_by_weixin:
                loginWithWeixin();
                //统计
                MobclickAgent.onEvent(context, "loginwindow_weixin_but_click");
                break;
            case R.id.login_by_sogou:
                sogouLogin();
                //统计
                MobclickAgent.onEvent(context, "loginwindow_sogou_but_click");
                break;
            case R.id.login_dialog_close:
                // Closing drops the stored callback first, so a listener passed to
                // `startWithCallback` is not kept after the user dismisses the dialog.
                clearLoginListener();
                //统计
                MobclickAgent.onEvent(context, "loginwindow_close_but_click");
                finish();
                break;
        }
    }

    @Subscribe
    public void onEvent(LoginEvent loginEvent) {
        //关闭页面
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after `super.onDestroy()` stops later `LoginEvent`s from reaching a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}

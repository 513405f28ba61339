/*
 * Provides a password login screen that checks the account and password fields, shows a progress
 * dialog and asks a WtloginHelper for a login with GetStWithPasswd. The helper and the signature
 * map come from QQLoginHelper in onCreate, and the helper is also stored in the static
 * wtloginHelper field. Any return code other than -1001 shows a parameter-error dialog and
 * dismisses the progress dialog; after -1001 this class does nothing further, leaving the dialog
 * showing.
 */
package com.evrovan.groupwenwen.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.deeplink.QQLoginHelper;
import com.evrovan.groupwenwen.ui.activity.BaseLoginActivity;
import com.evrovan.groupwenwen.util.DialogUtils;
import com.evrovan.groupwenwen.util.ToastUtil;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;

/**
 * qq登录界面实现类
 */

public class QQLoginActivity extends BaseLoginActivity {
    private Button loginButton;
    private EditText usernameInput;
    private EditText passwordInput;
    private int loginType;
    /**
     * 密码登录与验证码页(LoginCodePageActivity)共用的wtlogin实例
     */
    static WtloginHelper wtloginHelper;
    /**
     * Holds the same instance as the static wtloginHelper, since both are set together in
     * onCreate; login uses this field.
     */
    private WtloginHelper wLogin;
    private long mainSigMap;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qqlogin_layout);
        loginType = 1;
        QQLoginHelper qqLoginHelper = new QQLoginHelper();
        // A new helper instance is requested each time the activity is created, replacing the
        // static one.
        wLogin = wtloginHelper = qqLoginHelper.getHelper(getApplicationContext());
        // The same signatures as the quick login asks for.
        mainSigMap = qqLoginHelper.createQuickLoginParam().sigMap;
        initViews();
    }

    /**
     * 初始化登录界面
     */
    private void initViews(){
        ((TextView)findViewById(R.id.tv_title)).setText("QQ账号");
        usernameInput = (EditText) findViewById(R.id.et_username);
        passwordInput = (EditText) findViewById(R.id.et_password);
        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so input made only of whitespace is treated as empty in
                // login.
                String username = usernameInput.getText().toString().trim();
                String passwd = passwordInput.getText().toString().trim();
                login(username, passwd);
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override//退出按钮
            public void onClick(View v) {
                QQLoginActivity.this.finish();
            }
        });
    }

    protected void login(String account, String passwd) {
        // An empty account or password shows both a dialog and a toast and returns before the
        // progress dialog or any request.
        if ("".equals(account)) {
            DialogUtils.showNormalDialog(this, getString(R.string.login_dialog_title), getString(R.string.login_username_empty), null);
            ToastUtil.showToast(this, R.string.login_username_empty);
            return;
        }
        if ("".equals(passwd)) {
            DialogUtils.showNormalDialog(this, getString(R.string.login_dialog_title), getString(R.string.login_password_empty), null);
            ToastUtil.showToast(this, R.string.login_password_empty);
            return;
        }
        // The progress dialog is created once and reused on later attempts.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.login_loading));
        }
        // If showing the dialog throws, the trace is printed and the login still goes ahead.
        try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final long accintL = 1600000539;//qq登录使用
        WUserSigInfo localWUserSigInfo = new WUserSigInfo();
        int code = 0;
        // If wLogin is null, code stays 0, which falls into the error branch below.
        if (wLogin != null)
            code = wLogin.GetStWithPasswd(account, accintL, 1L, mainSigMap, passwd, localWUserSigInfo);//用户使用密码登录情况
        // For example, a return of 0 shows the error dialog and closes progress; a return of
        // exactly -1001 leaves both untouched.
        if(code != -1001 ){
            DialogUtils.showNormalDialog(this, getString(R.string.login_dialog_title), getString(R.string.login_params_error), null);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }
}

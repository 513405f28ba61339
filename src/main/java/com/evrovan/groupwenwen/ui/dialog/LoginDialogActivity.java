/*
 * Login window run as an activity. start launches it with the login_dialog_in/out transitions and
 * can flag an expired session. onCreate reads that flag, finds the title, wires four buttons and
 * then fills the content. initContent needs both the flag and the title view, so it runs last.
 * Each login button calls a login method inherited from BaseLoginActivity and logs an analytics
 * event. Closing by button or by back uses the same transition pair.
 */
package com.evrovan.groupwenwen.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.ui.activity.BaseLoginActivity;
import com.umeng.analytics.MobclickAgent;

public class LoginDialogActivity extends BaseLoginActivity implements View.OnClickListener {
    private TextView titleView;
    private boolean fromExpired = false;

    public static void start(Context context) {
        start(context, false);
    }

    public static void start(Context context, boolean fromExpired) {
        Intent intent = new Intent(context, LoginDialogActivity.class);
        // The extra is added only when true; readExpiredFlag leaves fromExpired false when it is
        // absent.
        if (fromExpired) {
            intent.putExtra("isFromExpired", true);
        }

        context.startActivity(intent);
        // Custom transitions apply only when started from an AppCompatActivity; other contexts get
        // the default animation.
        if (context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).overridePendingTransition(R.anim.login_dialog_in, R.anim.login_dialog_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login);
        readExpiredFlag();
        findViews();
        bindClickListeners();
        initContent();
    }

    private void readExpiredFlag() {
        if (getIntent() != null && getIntent().hasExtra("isFromExpired")) {
            fromExpired = getIntent().getBooleanExtra("isFromExpired", false);
        }
    }

    private void findViews() {
        titleView = findViewById(R.id.login_dialog_title);
    }

    private void bindClickListeners() {
        findViewById(R.id.login_by_qq).setOnClickListener(this);
        findViewById(R.id.login_by_weixin).setOnClickListener(this);
        findViewById(R.id.login_by_sogou).setOnClickListener(this);
        findViewById(R.id.login_dialog_close).setOnClickListener(this);
    }

    /**
     * The expired title replaces the layout's default title text.
     */
    private void initContent() {
        if (fromExpired) {
            titleView.setText("登录过期，请重新登录");
        }

        // The UserManager level is set to 1 and the window-view event is logged on every creation
        // of this activity.
        UserManager.getInstance().setLevel(1);
        MobclickAgent.onEvent(context, "loginwindow_pv");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_by_qq: {
                startQuickLogin();
                MobclickAgent.onEvent(context, "loginwindow_qq_but_click");
            }
                break;
            case R.id.login_by_weixin: {
                loginWithWeixin();
                MobclickAgent.onEvent(context, "loginwindow_weixin_but_click");
            }
                break;
            case R.id.login_by_sogou: {
                sogouLogin();
                MobclickAgent.onEvent(context, "loginwindow_sogou_but_click");
            }
                break;

            // The close event is logged before finish, and the same transition pair used on open
            // is applied.
            case R.id.login_dialog_close: {
                MobclickAgent.onEvent(context, "loginwindow_close_but_click");
                finish();
                overridePendingTransition(R.anim.login_dialog_in, R.anim.login_dialog_out);
            }
                break;

            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // The back key finishes the activity through super, and then applies the same transitions
        // as the close button.
        super.onBackPressed();
        overridePendingTransition(R.anim.login_dialog_in, R.anim.login_dialog_out);
    }
}

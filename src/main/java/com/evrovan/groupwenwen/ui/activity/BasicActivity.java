/*
 * Base activity that adds each instance to the application-wide activity list in onCreate and
 * removes it in onDestroy. Unless a subclass opts out, it also picks a dark-icon status bar style
 * for the device. After any setContentView overload it binds a view with id tool_bar as the
 * support action bar. It reports page start and end to MobclickAgent around resume and pause. The
 * context field is set to the activity itself in onCreate, so subclasses can use it only after
 * super.onCreate has run.
 */
package com.evrovan.groupwenwen.ui.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ralrorex.util.DeviceUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.SGApplication;
import com.evrovan.groupwenwen.util.StatusBarUtils;
import com.umeng.analytics.MobclickAgent;

public class BasicActivity extends RxAppCompatActivity {

    protected Toolbar toolbar;
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        SGApplication.getInstance().addActivity(this);

        // The exact manufacturer match uses its own dark-icon helper first. Otherwise the second
        // vendor helper is tried, and its true result ends the chain. The platform
        // light-status-bar flag is used only when both fall through and the API level is 23 or
        // higher.
        if (!isStatusBarSkipped()) {
            if (!TextUtils.isEmpty(DeviceUtil.getManufacturer()) && DeviceUtil.getManufacturer().equals("Xiaomi")) {
                StatusBarUtils.setMiuiDarkIcon(getWindow(), true);
            } else if (StatusBarUtils.setMeizuDarkIcon(getWindow(), true)) {

            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                Window window = getWindow();
                // The system-bar-background flag must be set and translucent status cleared for
                // setStatusBarColor to take effect; the white background keeps the dark icons
                // readable.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                window.setStatusBarColor(getResources().getColor(android.R.color.white));
            }
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // This lookup is repeated in every overload so the toolbar is found however the layout is
        // supplied; layouts without tool_bar leave toolbar null and set no action bar.
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        // The analytics end calls run before super.onPause, mirroring onResume, where the start
        // calls run after super.
        MobclickAgent.onPause(context);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        SGApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of going through the default back handling.
        finish();
    }

    /**
     * 顶部状态栏是否已经处理
     */
    protected boolean isStatusBarSkipped() {
        // Subclasses return true to leave the window's status bar untouched by onCreate.
        return false;
    }
}

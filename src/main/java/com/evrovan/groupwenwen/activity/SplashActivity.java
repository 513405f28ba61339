/*
 * Launch screen that opens either the login screen or the main tab screen, based on the stored
 * "login_mode" preference, and passes any deep-link data in the launching intent to
 * DeepLinkHandler. Intent handling, routing, and the one-time shortcut plus AppStatistics setup
 * are each posted as separate tasks through ThreadHelper. navigateTo opens the target after 800 ms
 * and finishes this screen 600 ms later, so the splash layout stays up for about 1.4 s in all.
 */
package com.evrovan.groupwenwen.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.app.AccountManager2;
import com.evrovan.groupwenwen.app.AppStatistics;
import com.evrovan.groupwenwen.app.DeepLinkHandler;
import com.evrovan.groupwenwen.app.LoginHelper;
import com.evrovan.groupwenwen.app.ThreadHelper;
import com.evrovan.groupwenwen.util.Logger;
import com.evrovan.groupwenwen.util.PrefsUtil;
import com.evrovan.groupwenwen.util.StorageUtil;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handleIntentData(getIntent());
        setContentView(R.layout.activity_splash_layout);
        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                // -1 is the default when no mode was saved and leads to login. 0 goes straight to
                // the main tabs. Any other value is handed to LoginHelper, and the main tabs open
                // only if it reports a logged-in user.
                int loginMode = PrefsUtil.getInt(context, "login_mode", -1);
                AccountManager2.setLoginMode(loginMode);
                if (loginMode == -1) {
                    navigateTo(Login.class);
                } else if (loginMode == 0) {
                    navigateTo(MainTabActivity.class);
                } else {
                    LoginHelper.setMode(loginMode);
                    if (LoginHelper.isLoggedIn(context)) {
                        navigateTo(MainTabActivity.class);
                    } else {
                        navigateTo(Login.class);
                    }
                }
            }
        });


        //创建桌面快捷图标
        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                createShortcut();

                AppStatistics.init();
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Deep-link data that arrives while this activity already exists is handled the same way
        // as at creation.
        super.onNewIntent(intent);
        handleIntentData(intent);
    }

    private void createShortcut() {
        // Both guards count: the preference flag skips the check on later launches, and
        // hasShortcut avoids adding a second icon when one already exists before the flag was ever
        // set.
        if (!PrefsUtil.getBoolean(context, "has_created_shortcut", false) && !StorageUtil.hasShortcut(context)) {
            StorageUtil.addShortcut(context);
            PrefsUtil.putBoolean(context, "has_created_shortcut", true);
        }
    }

    public void handleIntentData(final Intent intent) {
        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                if (intent != null) {
                    String data = intent.getDataString();
                    Logger.log("intent data=" + data);
                    if (data != null) {
                        // Everything after the first "data=" is passed on; for "x?data=abc" the
                        // handler gets "abc".
                        int index = data.indexOf("data=");
                        String jsonData = data.substring(index + "data=".length());
                        Logger.log("jsonData=" + jsonData);
                        DeepLinkHandler.getInstance().handle(jsonData);
                    }
                    Logger.log("intent data2=" + intent.toUri(1));
                }
            }
        });
    }

    private void navigateTo(final Class<?> target) {
        ThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                final Intent intent = new Intent();
                intent.setClass(SplashActivity.this, target);
                intent.putExtra("from_splash", true);

                startActivity(intent);

                // Finishing is delayed rather than done right after startActivity, so this screen
                // stays under the new one while it opens.
                ThreadHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 600L);
            }
        }, 800L);
    }
}

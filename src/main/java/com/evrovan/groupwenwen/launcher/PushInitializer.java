/*
 * Launch step that starts the push SDK with the app's push id and turns on notification display.
 * It subscribes to two topics whose messages both lead to an update check, then uploads the push
 * client id for the user. openHostApp runs its work through ThreadUtil.post. In the foreground it
 * checks at once; otherwise it launches the app and checks after a delay.
 */
package com.evrovan.groupwenwen.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralrorex.util.NetworkUtils;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.SGApplication;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.push.PushDispatcher;
import com.evrovan.groupwenwen.core.push.PushMessage;
import com.evrovan.groupwenwen.core.push.PushReceiveService;
import com.evrovan.groupwenwen.core.upgrade.UpdateManager;
import com.evrovan.udp.push.PushManager;

/**
 * push 启动
 */
public class PushInitializer implements Launcher {
    @Override
    public void start(Context context, View backup) {
        PushManager.initialize(context.getApplicationContext(), NetworkUtils.getPushAppId(context.getApplicationContext()));
        PushManager.setNotificationDisplay(context.getApplicationContext(), true);

        // Both subscriptions share the same listener body, so messages on 990 and 999 act alike,
        // and the message content is ignored.
        PushDispatcher.getInstance().subscribe("990", "990", new PushDispatcher.PushListener() {
            @Override
            public void onMessage(final PushMessage message) {
                openHostApp();
            }
        });

        PushDispatcher.getInstance().subscribe("999", "999", new PushDispatcher.PushListener() {
            @Override
            public void onMessage(final PushMessage message) {
                openHostApp();
            }
        });

        // 更新push的clientId
        UserManager.getInstance().uploadPushClientId(PushReceiveService.clientId, context.getApplicationContext());
    }

    /**
     * The check shows its dialog on the newest open screen; without one it is skipped.
     */
    private void checkUpdate() {
        Activity activity = SGApplication.getInstance().getTopActivity();
        if (activity != null) {
            UpdateManager.getInstance().checkUpdate(activity, false);
        }
    }

    //App不在前台时先启动App，再检查更新
    private void openHostApp() {
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                // Decides between checking at once and first bringing the app up.
                if (NetworkUtils.isAppForeground(SGApplication.getInstance())) {
                    checkUpdate();
                } else {
                    Context application = SGApplication.getInstance();
                    String packageName = NetworkUtils.getPackageName(application);
                    // The launch intent is this app's own entry point from the package manager.
                    // NEW_TASK is required because the start comes from the application context,
                    // not from an activity.
                    Intent intent = application.getPackageManager().getLaunchIntentForPackage(packageName);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    SGApplication.getInstance().startActivity(intent);
                    // Delayed so the launched screen can become the top activity; otherwise
                    // checkUpdate would find none and skip.
                    ThreadUtil.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The 2000 ms delay gives the launched app time to come up before the
                            // update check.
                            checkUpdate();
                        }
                    }, 2000L);
                }
            }
        });
    }
}

package com.evrovan.groupwenwen.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

/**
 * 小米推送的注册、开关、别名和话题订阅。结果在 MiPushMessageReceiver 的回调中返回
 */
public class PushUtils {
    private static final String MI_APP_ID = "YOUR_MI_APP_ID";
    private static final String MI_APP_KEY = "YOUR_MI_APP_KEY";

    /**
     * 注册推送；只在主进程中注册
     */
    public static void startPush(Context context) {
        if (isMainProcess(context)) {
            Log.i("ZINK", "registerPush");
            MiPushClient.registerPush(context, MI_APP_ID, MI_APP_KEY);
        }
    }

    public static void startPushService(Context context) {
        startPush(context);
    }

    /**
     * 打开推送：重新注册
     */
    public static void enablePush(Context context) {
        startPush(context);
    }

    /**
     * 关闭推送：注销后不再收到消息，直到再次打开
     */
    public static void disablePush(Context context) {
        MiPushClient.unregisterPush(context);
    }

    public static void setAlias(Context context, String alias, String category) {
        MiPushClient.setAlias(context, alias, category);
    }

    public static void unbindAlias(Context context, String alias, String category) {
        MiPushClient.unsetAlias(context, alias, category);
    }

    public static void subscribeTopic(Context context, String topic, String category) {
        MiPushClient.subscribe(context, topic, category);
    }

    private static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}

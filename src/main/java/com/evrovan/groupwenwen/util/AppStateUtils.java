/*
 * Answers whether a named process or activity is currently present by scanning ActivityManager's
 * snapshots of running app processes and running tasks. Both methods are stateless lookups that
 * stop at the first match.
 */
package com.evrovan.groupwenwen.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * App状态工具类
 */
public class AppStateUtils {

    /**
     * 判断进程是否正在运行
     *
     * @param context     Application Context
     * @param processName 进程名称，如：packagename:remote
     */
    public static boolean isProcessRunning(Context context, String processName) {

        boolean isRunning = false;

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();

        // Names are compared exactly and case-sensitively. The first matching entry ends the scan,
        // and an empty list leaves the result false.
        for (int i = 0; i < processInfoList.size(); i++) {
            if (processInfoList.get(i).processName.equals(processName)) {
                isRunning = true;
                break;
            }
        }

        return isRunning;
    }

    /**
     * @param activityName
     *            must be {@code getCanonicalName} or {@code getName}
     */
    @SuppressWarnings("deprecation")
    public static boolean isActivityRunning(Context context,
                                            String activityName) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at no more than 100 tasks. The task API is deprecated, hence the suppressed
        // warning.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo info : list) {
            // A task counts if the activity is either on its top or at its root, compared by full
            // class name.
            if (activityName.equals(info.topActivity.getClassName()) || activityName.equals(info.baseActivity.getClassName())) {
                return true;
            }
        }
        return false;
    }
}

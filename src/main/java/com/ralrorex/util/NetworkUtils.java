package com.ralrorex.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import com.evrovan.groupwenwen.SGApplication;
import com.ralrorex.network.ApiHost;

import java.io.File;
import java.util.List;

/**
 * 网络状态、应用信息和本地目录的通用工具
 */
public class NetworkUtils {

    /********************
     * 网络状态（类型检测见 NetworkUtil2）
     ***********************/

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            context = SGApplication.getInstance();
        }
        return context != null && NetworkUtil2.isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * 当前没有可用网络
     */
    public static boolean isOffline() {
        return !isNetworkAvailable(SGApplication.getInstance());
    }

    /**
     * Default Referer for media requests that carry no source page of their own: the API origin.
     */
    public static String getReferer(Context context) {
        String baseUrl = ApiHost.getBaseUrl();
        return baseUrl != null ? baseUrl : "";
    }

    /********************
     * 应用信息
     ***********************/

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError(e);
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static int getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : 1;
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        return label != null ? label.toString() : context.getPackageName();
    }

    /**
     * 分享来源：应用名
     */
    public static String getShareFrom(Context context) {
        return getAppName(context);
    }

    /**
     * Push app id from the manifest meta-data "PUSH_APPID"; null when it is not declared.
     */
    public static String getPushAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get("PUSH_APPID") != null) {
                return String.valueOf(metaData.get("PUSH_APPID"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError(e);
        }
        return null;
    }

    /**
     * 应用是否有存活的界面任务（进程可能只剩推送服务）
     */
    public static boolean isAppRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        return tasks != null && !tasks.isEmpty();
    }

    /**
     * 应用进程是否在前台
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid || TextUtils.equals(process.processName, context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /********************
     * 本地目录
     ***********************/

    /**
     * 缓存目录：优先外部存储的应用缓存目录
     */
    public static String getCacheDirPath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 数据目录：优先外部存储的应用文件目录
     */
    public static String getDataPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 图片缓存目录，拍照、裁剪后的头像（portrait.jpg）都放在这里
     */
    public static String getPictureCacheDir(Context context) {
        return prepare(getCacheDirPath(context) + "/picture");
    }

    public static String getPortraitCacheDir(Context context) {
        return getPictureCacheDir(context);
    }

    /**
     * 下载图片的保存目录
     */
    public static String getDownloadDir(Context context) {
        return prepare(getDataPath(context) + "/download");
    }

    /**
     * 创建目录（已存在则不处理），返回该路径
     */
    public static String prepare(String path) {
        if (!TextUtils.isEmpty(path)) {
            File dir = new File(path);
            if (!dir.exists() && !dir.mkdirs()) {
                Logger.logError("NetworkUtils: mkdirs failed " + path);
            }
        }
        return path;
    }

    /**
     * 目录中已有的文件数，新文件从这个序号开始编号以免覆盖
     */
    public static int getStartIndex(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return 0;
        }
        File[] files = new File(dirPath).listFiles();
        return files != null ? files.length : 0;
    }
}

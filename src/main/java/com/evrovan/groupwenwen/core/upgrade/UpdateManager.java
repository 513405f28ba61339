/*
 * Checks the server for a newer app version, shows an upgrade dialog, and downloads the APK with
 * the system DownloadManager. When the download finishes, it launches the installer only if the
 * APK's package and signatures match the installed app. checkUpdate passes the response through a
 * version comparison and a three-day cancel throttle to the callback, which by default is this
 * object's own showUpdateDialog. The update button calls downloadApk, which registers a one-shot
 * completion receiver before enqueuing. The updating flag and the last_cancel_upgrade_time
 * preference carry state between these steps.
 */
package com.evrovan.groupwenwen.core.upgrade;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrorex.constant.MessageStrings;
import com.ralrorex.model.distinct.BaseData;
import com.ralrorex.model.distinct.UpgradeData;
import com.ralrorex.model.distinct.UpgradeInfo;
import com.ralrorex.util.DraftStore;
import com.ralrorex.util.Logger;
import com.ralrorex.util.NetworkUtil2;
import com.ralrorex.util.NetworkUtils;
import com.ralrorex.util.ThreadUtil;
import com.evrovan.groupwenwen.R;
import com.evrovan.groupwenwen.core.http.HttpExecutor;
import com.evrovan.groupwenwen.core.http.HttpRequestCallBack;
import com.evrovan.groupwenwen.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateManager implements UpgradeCallback {
    /**
     * Created lazily by getInstance; the constructor is public too, so other instances can exist.
     */
    public static UpdateManager instance = null;
    /**
     * Static, so the completion receiver compares against the latest enqueue regardless of
     * instance.
     */
    private static long downloadId;
    /**
     * Set true when a newer version is found, and set false on a request error or when the app is
     * already current.
     */
    public boolean updating = false;
    private UpgradeCallback upgradeCallback;
    private DownloadManager downloadManager;
    private Handler handler;
    private Dialog updateDialog;
    private BroadcastReceiver downloadReceiver;
    private Context downloadReceiverContext;

    public UpdateManager() {
        // Defaults the dialog hook to this object; setUpgradeCallback can replace it.
        setUpgradeCallback(this);
    }

    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * Compares dotted numeric versions part by part, e.g. installed 1.2.10 vs new 1.3.0: 1=1, then
     * 2<3, so true. A non-empty installed name containing "dev" never upgrades, and equal versions
     * give false. Every part must parse as an int. Missing installed parts count as 0.
     */
    private boolean isNewerVersion(String oldVersion, String newVersion) {
        Logger.logError("installedVersion=" + oldVersion + ",newVersion=" + newVersion);
        if (!TextUtils.isEmpty(oldVersion)) {
            if (oldVersion.contains("dev"))
                return false;
        }
        String[] installedArr = oldVersion.split("\\.");
        String[] newArr = newVersion.split("\\.");
        Logger.logError("installedArr len=" + installedArr.length);
        for (int i = 0; i < newArr.length; i++) {
            int installedVer = i < installedArr.length ? Integer.parseInt(installedArr[i]) : 0;
            int newVer = Integer.parseInt(newArr[i]);
            Logger.logError("installedVer=" + installedVer + ",newVer=" + newVer);
            if (installedVer > newVer) {
                return false;
            } else if (installedVer < newVer) {
                // Side effect: marks an upgrade as in progress before reporting it.
                updating = true;
                return true;
            }
        }
        // All compared parts were equal. Installed parts beyond the new version's length are
        // ignored, so installed 1.2.1 against new 1.2 gives false.
        return false;
    }

    private void installApk(Context context, long apkId) {
        Intent downloadIntent = new Intent(Intent.ACTION_VIEW);
        // Must match the file name downloadApk gives DownloadManager.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/luedong.apk";
        File apkFile = new File(path);
        // A failed check deletes the file and never starts the installer.
        if (!isSignedLikeInstalledApp(context, path)) {
            Logger.logError("downloaded apk does not match installed package signature");
            if (apkFile.exists()) {
                apkFile.delete();
            }
            return;
        }
        downloadIntent.setDataAndType(Uri.fromFile(apkFile),
                "application/vnd.android.package-archive");
        context.startActivity(downloadIntent);
    }

    private boolean isSignedLikeInstalledApp(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        // An unreadable archive, missing signatures, or a different package name fail before any
        // comparison.
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !context.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null || installedInfo.signatures.length == 0) {
                return false;
            }
            // Compared as sets, so order doesn't matter but the archive must carry exactly the
            // installed app's signers.
            return new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void checkUpdate(final Context context, final boolean manual) {
        // When offline it returns silently: no toast, and updating is left as it was.
        if (!NetworkUtil2.isNetworkAvailable(context)) {
            return;
        }
        HttpExecutor.checkUpgrade(context, new HttpRequestCallBack<UpgradeInfo>() {
            @Override
            public void onSuccess(UpgradeInfo data) {
                handleUpgrade(data);
            }

            @Override
            public void onError(IOException exception) {
                // Errors show a toast and reset updating, both on the UI thread.
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(context, MessageStrings.serverBusyTip);
                        updating = false;
                    }
                });
            }

            public void handleUpgrade(final UpgradeInfo info) {
                // A nonzero errno is ignored with no feedback, even for a manual check.
                if (info.getResult().getErrno() == 0) {
                    if (upgradeCallback != null && info != null && info.getData() != null) {
                        final UpgradeData data = info.getData();
                        if (isNewerVersion(NetworkUtils.getVersionName(context), data.getVersion())) {
                            // No changelog means no dialog, although isNewerVersion has already
                            // set updating.
                            if (data.getChangeLog() != null) {
                                if (manual) {
                                    upgradeCallback.showUpdateDialog(context, true, info, manual);
                                } else if (data.isForce()) {
                                    upgradeCallback.showUpdateDialog(context, true, info, manual);
                                } else {
                                    long lastTime = DraftStore.getLong(context, "last_cancel_upgrade_time", -1L);
                                    // Example: a cancel stored at T with the server now at
                                    // T+200000 gives 200000 < 259200 (3*24*3600), so no prompt; at
                                    // T+259200 it shows. Both values are the server's
                                    // cur_timestamp, and -1 means never cancelled.
                                    if (lastTime == -1 || (info.getResult().getCur_timestamp() - lastTime >= 3 * 24 * 3600)) {
                                        upgradeCallback.showUpdateDialog(context, true, info, manual);
                                    }
                                }
                            }
                        } else {
                            updating = false;
                            ThreadUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only a manual check tells the user they are current.
                                    if (manual) ToastUtil.showToast(context, "\u76ee\u524d\u5df2\u662f\u6700\u65b0\u7248\u672c\u54e6");
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    // 下载APK
    public void downloadApk(Context context, String url, Handler handler) {
        // An empty URL does nothing: no receiver is registered and nothing is downloaded.
        if (!TextUtils.isEmpty(url)) {
            // The receiver is registered before enqueue so a fast completion broadcast isn't
            // missed.
            registerDownloadReceiver(context);

            this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setTitle(NetworkUtils.getAppName(context.getApplicationContext()));
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/luedong.apk";
            File apkFile = new File(path);
            // The stale file is removed so the new download lands at the exact path installApk
            // checks.
            if (apkFile.exists()) {
                apkFile.delete();
            }
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "luedong.apk");
            // Overwrites the static id, so only this download's completion will trigger an
            // install.
            downloadId = downloadManager.enqueue(request);
            this.handler = handler;
        }
    }

    public void setUpgradeCallback(UpgradeCallback callback) {
        this.upgradeCallback = callback;
    }

    @Override
    public void showUpdateDialog(final Context context, final boolean showUpdate, final UpgradeInfo info, final boolean manual) {
        final UpgradeData data = info.getData();
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (showUpdate) {
                    final Dialog dialog = new Dialog(context, R.style.updateDialogTheme);
                    updateDialog = dialog;
                    View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_app_update, null);
                    StringBuilder changeLogs = new StringBuilder();
                    // Numbered one per line with no trailing newline; for example, entries a and b
                    // become "1. a\n2. b".
                    int length = data.getChangeLog().size();
                    for (int i = 0; i < length; i++) {
                        changeLogs.append(i + 1).append(". ").append(data.getChangeLog().get(i));
                        if (i != length - 1) {
                            changeLogs.append("\n");
                        }
                    }
                    ((TextView) contentView.findViewById(R.id.tv_update_text)).setText(changeLogs.toString());
                    contentView.findViewById(R.id.tv_update).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((TextView) v).setText("\u4e0b\u8f7d\u4e2d");
                            UpdateManager.getInstance().downloadApk(context, data.getUrl(), null);
                            // A forced update keeps the dialog open and referenced in updateDialog
                            // so the completion receiver can update it later.
                            if (!data.isForce()) {
                                updateDialog = null;
                                dialog.dismiss();
                            }
                        }
                    });

                    contentView.findViewById(R.id.ic_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only automatic prompts record the cancel time, so manual checks
                            // never feed the three-day throttle in checkUpdate.
                            if (!manual) {
                                DraftStore.putLong(context, "last_cancel_upgrade_time", info.getResult().getCur_timestamp().longValue());
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    // For a forced automatic prompt the close icon is hidden, back cannot dismiss,
                    // and the search key is consumed; a manual check of a forced update stays
                    // closable.
                    if (data.isForce()) {    // 强制更新
                        if (!manual) {
                            contentView.findViewById(R.id.ic_close).setVisibility(View.GONE);
                            dialog.setCancelable(false);
                            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                @Override
                                public boolean onKey(DialogInterface dialog, int keyCode,
                                                     KeyEvent event) {
                                    // Returning true swallows only the search key; back still
                                    // reaches the dialog, but setCancelable(false) keeps it open.
                                    return keyCode == KeyEvent.KEYCODE_SEARCH;
                                }
                            });
                        }
                    }
                    // Shown first, then the window gets its content and full-width layout
                    // attributes.
                    dialog.show();
                    dialog.getWindow().setContentView(contentView);
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                    dialog.getWindow().setAttributes(params);
                } else {
                    // Shown when showUpdate is false: a dismissible notice with one confirm
                    // button.
                    final Dialog dialog = new Dialog(context, R.style.updateDialogTheme);
                    View contentView = LayoutInflater.from(context).inflate(R.layout.layout_update_no_need, null);
                    contentView.findViewById(R.id.upgrade_confirm).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setContentView(contentView);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            }
        });
    }

    private void unregisterDownloadReceiver() {
        // Both fields are cleared after the try, so repeat calls are no-ops; an
        // already-unregistered receiver only prints the IllegalArgumentException.
        if (downloadReceiver != null) {
            try {
                downloadReceiverContext.unregisterReceiver(downloadReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            downloadReceiver = null;
            downloadReceiverContext = null;
        }
    }

    public void registerDownloadReceiver(final Context context) {
        // Keeps at most one download receiver registered at a time.
        unregisterDownloadReceiver();
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        downloadReceiverContext = context;
        context.registerReceiver(downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                final long longExtra = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
                // The id separates this APK from any other completed download.
                if (downloadId == longExtra) {
                    // One-shot: it is unregistered as soon as its download completes, before the
                    // install steps.
                    unregisterDownloadReceiver();
                    try {
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(downloadId);
                        Cursor cursor = downloadManager.query(query);
                        if (cursor.moveToFirst()) {
                            cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                            // Throws FileNotFoundException when the file is gone, which skips the
                            // install through the catch below.
                            downloadManager.openDownloadedFile(longExtra);
                            ThreadUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Uses the context captured at registration, not the
                                    // broadcast's receiverContext.
                                    installApk(context, longExtra);
                                    // Non-null only while a forced-update dialog is still open.
                                    if (updateDialog != null) {
                                        TextView textView = (TextView) updateDialog.findViewById(R.id.upgrade_yes);
                                        textView.setText("\u7acb\u5373\u66f4\u65b0");
                                    }
                                }
                            });
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, filter);
    }
}

package com.evrovan.groupwenwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.ui.activity.AboutActivity;
import com.evrovan.groupwenwen.ui.activity.LoginActivity;
import com.evrovan.groupwenwen.ui.activity.MainTabActivity;
import com.evrovan.groupwenwen.ui.activity.SettingsActivity;
import com.evrovan.groupwenwen.ui.activity.SplashActivity;
import com.ralrorex.constant.UrlConstants;
import com.ralrorex.util.DraftStore;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings (reached from the main tab's "my" tab), the app config and the upgrade check the main
 * tab runs at start-up, against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    private final Context app = RuntimeEnvironment.getApplication();

    /** Launcher intent -> Splash (with the stored login state) -> the MainTab it starts. */
    private static ActivityController<MainTabActivity> launch() throws Exception {
        Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class, next()).setup();
        ServerRule.idle(500);
        return main;
    }

    /** The next Intent the app started. */
    private static Intent next() throws Exception {
        Intent[] next = new Intent[1];
        ServerRule.waitFor(() -> {
            ServerRule.idle(100);
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    /** The main tab's "my" tab, then its 设置 row: the Settings screen it opens. */
    private static ActivityController<SettingsActivity> openSettings(MainTabActivity main) throws Exception {
        main.findViewById(R.id.tab_mine).performClick();
        ServerRule.idle(300);
        main.getSupportFragmentManager().findFragmentById(R.id.main_tab_content).getView()
                .findViewById(R.id.tv_my_settings).performClick();
        Intent open = next();
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, open).setup();
    }

    private static ListView rows(Activity settings) {
        return (ListView) settings.findViewById(R.id.lv_settings_items);
    }

    private static void clickRow(Activity settings, int position) {
        ListView rows = rows(settings);
        rows.performItemClick(rows.getChildAt(position), position, position);
    }

    /** Taps a button of the dialog shown last. */
    private static void tapInDialog(int id) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        ServerRule.idle(300);
    }

    private static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void returningUserSwitchesPushOffClearsTheCacheAndLogsOut() throws Exception {
        try {
            ServerRule.signedInBefore(app, "10001");
            ActivityController<MainTabActivity> main = launch();
            ActivityController<SettingsActivity> settings = openSettings(main.get());
            ListView rows = rows(settings.get());
            assertEquals("消息推送", ((TextView) rows.getChildAt(0).findViewById(R.id.text)).getText());
            CheckBox push = (CheckBox) rows.getChildAt(0).findViewById(R.id.view_switch);
            assertTrue(push.isChecked());

            // Switching off asks first: "取消" keeps it on, "确定" stores it off on the server.
            int calls = calls("/submit/ldapp/user/push");
            push.performClick();
            tapInDialog(R.id.tv_positive);
            assertTrue(push.isChecked());
            assertEquals(calls, calls("/submit/ldapp/user/push"));
            push.performClick();
            tapInDialog(R.id.tv_negative);
            ServerRule.waitFor(() -> calls("/submit/ldapp/user/push") == calls + 1);
            assertFalse(push.isChecked());

            // 清除缓存 empties the HTTP cache the feeds filled; the row shows the new size.
            TextView size = (TextView) rows.getChildAt(1).findViewById(R.id.extra_text);
            assertTrue(size.getText().toString().matches("[0-9.]+M"));
            File cache = new File(app.getExternalCacheDir(), "WenWenHttpCache");
            System.out.println("CACHE " + cache + " " + java.util.Arrays.toString(cache.list()) + " " + size.getText());
            assertTrue(cache.list().length > 0);
            clickRow(settings.get(), 1);
            ServerRule.idle(700);
            tapInDialog(R.id.btn_dialog_ok);
            assertEquals(0, cache.list().length);
            assertEquals("0M", ((TextView) rows(settings.get()).getChildAt(1).findViewById(R.id.extra_text)).getText());

            // The last row opens About.
            clickRow(settings.get(), 3);
            assertEquals(AboutActivity.class.getName(), next().getComponent().getClassName());
            settings.pause().stop().destroy();
            main.pause().stop().destroy();

            // The next start reads the user from the server: push shows off.
            main = launch();
            settings = openSettings(main.get());
            assertFalse(((CheckBox) rows(settings.get()).getChildAt(0).findViewById(R.id.view_switch)).isChecked());

            // 退出 asks first, then logs out to the login screen with the login mode cleared.
            settings.get().findViewById(R.id.logout).performClick();
            tapInDialog(R.id.tv_negative);
            assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
            assertEquals(-1, DraftStore.getInt(app, "login_mode", -1));
            assertTrue(UserManager.getInstance().isGuest());
            assertNull(UserManager.getInstance().getUser());
            settings.pause().stop().destroy();
            main.pause().stop().destroy();
        } finally {
            UserManager.getInstance().setUserType(0);
        }
    }

    @Test
    public void startUpLoadsTheConfigAndANewerVersionIsOfferedAndDownloaded() throws Exception {
        server.server.releaseVersion("1.1", false, "新增设置页", "修复若干问题");
        try {
            DraftStore.putInt(app, "login_mode", 0);
            ActivityController<MainTabActivity> main = launch();
            assertEquals(server.server.getBaseUrl() + "/pages/search-image", UrlConstants.searchPicUrl);
            assertEquals(server.server.getBaseUrl() + "/pages/terms", UrlConstants.serviceUrl);
            assertEquals(server.server.getBaseUrl() + "/pages/privacy", UrlConstants.privateUrl);

            ServerRule.idle(2000);
            Dialog dialog = ShadowDialog.getLatestDialog();
            for (Dialog d : ShadowDialog.getShownDialogs()) System.out.println("SHOWN " + d + " " + d.isShowing() + " " + d.findViewById(R.id.tv_update_text));
            System.out.println("DLG " + dialog + " " + calls("/v1/app/upgrade") + " " + com.ralrorex.util.NetworkUtils.getVersionName(app) + " " + ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
            assertEquals("1. 新增设置页\n2. 修复若干问题", ((TextView) dialog.findViewById(R.id.tv_update_text)).getText());
            tapInDialog(R.id.tv_update);
            assertFalse(dialog.isShowing());
            DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            ShadowDownloadManager shadow = shadowOf(downloads);
            assertEquals(1, shadow.getRequestCount());
            DownloadManager.Request request = shadow.getRequest(1);
            assertEquals(server.server.getBaseUrl() + "/download/app.apk", shadowOf(request).getUri().toString());
            System.out.println("DEST " + shadowOf(request).getDestination());
            assertTrue(shadowOf(request).getDestination().getPath().endsWith("Download/luedong.apk"));

            // The download completes with a file not signed like the app: it is deleted, not installed.
            File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "luedong.apk");
            apk.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(apk)) {
                out.write("not an apk".getBytes("UTF-8"));
            }
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L));
            ServerRule.idle(300);
            assertFalse(apk.exists());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            main.pause().stop().destroy();
        } finally {
            server.server.releaseVersion("1.0", false, "首个版本");
        }
    }

    /** Calls of a path so far (the server serves every test of this class). */
    private static int calls(String path) {
        Integer calls = server.server.getCalls().get(path);
        return calls == null ? 0 : calls;
    }
}

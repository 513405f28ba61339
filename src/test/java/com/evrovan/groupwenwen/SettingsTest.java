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
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.http.cache.CacheManager;
import com.evrovan.groupwenwen.core.upgrade.UpdateManager;
import com.evrovan.groupwenwen.ui.activity.AboutActivity;
import com.evrovan.groupwenwen.ui.activity.LoginActivity;
import com.evrovan.groupwenwen.ui.activity.MainTabActivity;
import com.evrovan.groupwenwen.ui.activity.SettingsActivity;
import com.evrovan.groupwenwen.ui.activity.SplashActivity;
import com.ralrorex.constant.UrlConstants;
import com.ralrorex.util.DraftStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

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
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class, next()).setup();
        splash.pause().stop().destroy();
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

    /** The upgrade dialog, once shown. */
    private static Dialog updateDialog() throws Exception {
        Dialog[] shown = new Dialog[1];
        ServerRule.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(R.id.tv_update_text) != null) {
                    shown[0] = dialog;
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /** CacheManager keeps the cache of the run's first Application: this test's app gets its own. */
    private static void freshHttpCache() throws Exception {
        Field instance = CacheManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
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
            freshHttpCache();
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

            // 清除缓存 empties the HTTP cache the start filled; the row shows the new size.
            assertTrue(CacheManager.getInstance(app).getCacheSize() > 0);
            clickRow(settings.get(), 1);
            ServerRule.idle(700);
            tapInDialog(R.id.btn_dialog_ok);
            assertEquals(0, CacheManager.getInstance(app).getCacheSize(), 0);
            assertEquals("0M", ((TextView) rows(settings.get()).getChildAt(1).findViewById(R.id.extra_text)).getText());

            // The last row opens About, with the version.
            clickRow(settings.get(), 3);
            Intent open = next();
            assertEquals(AboutActivity.class.getName(), open.getComponent().getClassName());
            ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class, open).setup();
            assertEquals("版本 1.0", ((TextView) about.get().findViewById(R.id.about_version)).getText().toString());
            about.pause().stop().destroy();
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
        server.server.releaseVersion("1.1", true, "新增设置页", "修复若干问题");
        try {
            DraftStore.putInt(app, "login_mode", 0);
            ActivityController<MainTabActivity> main = launch();
            assertEquals(server.server.getBaseUrl() + "/pages/search-image", UrlConstants.searchPicUrl);
            assertEquals(server.server.getBaseUrl() + "/pages/terms", UrlConstants.serviceUrl);
            assertEquals(server.server.getBaseUrl() + "/pages/privacy", UrlConstants.privateUrl);

            Dialog dialog = updateDialog();
            assertEquals("1. 新增设置页\n2. 修复若干问题", ((TextView) dialog.findViewById(R.id.tv_update_text)).getText());
            // A forced update can't be closed: the dialog stays while it downloads.
            assertEquals(View.GONE, dialog.findViewById(R.id.ic_close).getVisibility());
            dialog.findViewById(R.id.tv_update).performClick();
            assertTrue(dialog.isShowing());
            assertEquals("下载中", ((TextView) dialog.findViewById(R.id.tv_update)).getText().toString());
            DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            ShadowDownloadManager shadow = shadowOf(downloads);
            assertEquals(1, shadow.getRequestCount());
            Cursor enqueued = downloads.query(new DownloadManager.Query());
            assertTrue(enqueued.moveToFirst());
            long id = enqueued.getLong(enqueued.getColumnIndex(DownloadManager.COLUMN_ID));
            DownloadManager.Request request = shadow.getRequest(id);
            assertEquals(server.server.getBaseUrl() + "/download/app.apk", shadowOf(request).getUri().toString());
            assertTrue(shadowOf(request).getDestination().getPath().endsWith("Download/luedong.apk"));

            // The download completes with a file not signed like the app: it is deleted, not installed.
            File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "luedong.apk");
            apk.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(apk)) {
                out.write("not an apk".getBytes("UTF-8"));
            }
            Robolectric.setupContentProvider(DownloadsProvider.class, "downloads");
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            ServerRule.idle(300);
            assertFalse(apk.exists());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertEquals("立即更新", ((TextView) dialog.findViewById(R.id.upgrade_yes)).getText().toString());
            main.pause().stop().destroy();
        } finally {
            server.server.releaseVersion("1.0", false, "首个版本");
            UpdateManager.getInstance().updating = false;
        }
    }

    @Test
    public void guestChecksByHandAndAClosedPromptStaysQuietAtTheNextStart() throws Exception {
        DraftStore.putInt(app, "login_mode", 0);
        ActivityController<MainTabActivity> main = launch();
        ActivityController<SettingsActivity> settings = openSettings(main.get());
        assertEquals(View.GONE, settings.get().findViewById(R.id.logout).getVisibility());
        // A guest's push switch is kept on the device: switching on asks nothing and stays a guest.
        CheckBox push = (CheckBox) rows(settings.get()).getChildAt(0).findViewById(R.id.view_switch);
        assertFalse(push.isChecked());
        int calls = calls("/submit/ldapp/user/push");
        push.performClick();
        ServerRule.waitFor(() -> calls("/submit/ldapp/user/push") == calls + 1);
        ServerRule.idle(300);
        assertTrue(push.isChecked());
        assertEquals(1, DraftStore.getInt(app, "receive_push_key", 0));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        clickRow(settings.get(), 2);
        ServerRule.waitFor(() -> ShadowToast.getLatestToast() != null && "目前已是最新版本哦".equals(lastToast()));
        settings.pause().stop().destroy();
        main.pause().stop().destroy();

        server.server.releaseVersion("1.1", false, "新增设置页");
        try {
            // Closing the prompt of the start-up check keeps the next starts quiet for three days.
            main = launch();
            updateDialog().findViewById(R.id.ic_close).performClick();
            main.pause().stop().destroy();
            int checks = calls("/v1/app/upgrade");
            main = launch();
            ServerRule.waitFor(() -> calls("/v1/app/upgrade") > checks);
            ServerRule.idle(500);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertFalse(dialog.isShowing() && dialog.findViewById(R.id.tv_update_text) != null);
            }

            // A check by hand still offers it; the row marks the update.
            settings = openSettings(main.get());
            clickRow(settings.get(), 2);
            assertEquals("1. 新增设置页", ((TextView) updateDialog().findViewById(R.id.tv_update_text)).getText());
            settings.pause().resume();
            ServerRule.idle(100);
            assertEquals(View.VISIBLE, rows(settings.get()).getChildAt(2).findViewById(R.id.app_upgrade_icon_message).getVisibility());
            settings.pause().stop().destroy();
            main.pause().stop().destroy();
        } finally {
            server.server.releaseVersion("1.0", false, "首个版本");
            UpdateManager.getInstance().updating = false;
        }
    }

    @Test
    public void aPatchReleaseWithMorePartsThanTheInstalledVersionIsOffered() throws Exception {
        // The installed "1.0" has fewer parts than "1.0.1": its missing part counts as 0.
        server.server.releaseVersion("1.0.1", false, "修复闪退");
        try {
            DraftStore.putInt(app, "login_mode", 0);
            ActivityController<MainTabActivity> main = launch();
            assertEquals("1. 修复闪退", ((TextView) updateDialog().findViewById(R.id.tv_update_text)).getText());
            main.pause().stop().destroy();
        } finally {
            server.server.releaseVersion("1.0", false, "首个版本");
            UpdateManager.getInstance().updating = false;
        }
    }

    /** Android's download provider (Robolectric has none): opens the file a download wrote. */
    public static class DownloadsProvider extends ServerRule.Provider {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "luedong.apk");
            return ParcelFileDescriptor.open(apk, ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    /** Calls of a path so far (the server serves every test of this class). */
    private static int calls(String path) {
        Integer calls = server.server.getCalls().get(path);
        return calls == null ? 0 : calls;
    }
}

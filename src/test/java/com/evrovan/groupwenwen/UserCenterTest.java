package com.evrovan.groupwenwen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.ui.activity.ArticleDetailActivity;
import com.evrovan.groupwenwen.ui.activity.GalleryActivity;
import com.evrovan.groupwenwen.ui.activity.MineCollectActivity;
import com.evrovan.groupwenwen.ui.activity.MineFollowActivity;
import com.evrovan.groupwenwen.ui.activity.ModifyNicknameActivity;
import com.evrovan.groupwenwen.ui.activity.PortraitModifyActivity;
import com.evrovan.groupwenwen.ui.activity.QuestionDetailActivity;
import com.evrovan.groupwenwen.ui.activity.SplashActivity;
import com.evrovan.groupwenwen.ui.activity.UserCenterActivity;
import com.evrovan.groupwenwen.ui.activity.UserInfoActivity;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.ralrorex.util.DraftStore;
import com.ralrorex.util.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * A user's page reached from an author on the home feed, following them, editing my profile from
 * my own page, and my follows and my collection from the main tab's "my" tab.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @Test
    public void authorFollowedAndArticleCollectedOnTheirPageAreListedInMine() throws Exception {
        Activity main = start("10001");
        Activity page = open(find(main, "王大可  发布了文章"), UserCenterActivity.class).get();
        assertEquals(View.GONE, page.findViewById(R.id.tv_edit).getVisibility());
        find(page, "+关注").performClick();
        ServerRule.waitFor(() -> find(page, "已关注") != null);
        Activity article = open(find(page, "周末露营装备清单"), ArticleDetailActivity.class).get();
        article.findViewById(R.id.iv_bottom_collect).performClick();
        ServerRule.idle(1000);
        // someone I follow already: the same button unfollows
        Activity other = open(find(main, "陈知秋  发布了文章"), UserCenterActivity.class).get();
        // a finger on the question of their answer opens the question, not the answer
        ServerRule.tap(other.findViewById(R.id.tv_question_title));
        assertEquals(QuestionDetailActivity.class.getName(), next().getComponent().getClassName());
        find(other, "已关注").performClick();
        ServerRule.waitFor(() -> find(other, "+ 关注") != null);

        main.findViewById(R.id.tab_mine).performClick();
        ServerRule.idle(500);
        Activity follows = open(main.findViewById(R.id.tv_my_follow), MineFollowActivity.class).get();
        find(follows, "用户").performClick();
        ServerRule.idle(500);
        assertNotNull(find(follows, "王大可"));
        assertNull(find(follows, "陈知秋"));
        Activity collects = open(main.findViewById(R.id.tv_my_collect), MineCollectActivity.class).get();
        assertNotNull(find(collects, "周末露营装备清单"));
        // the seed's collected answer is listed under its question
        assertNotNull(find(collects, "在家做红烧肉，怎样才能不腻？"));
    }

    @Test
    public void nicknameAndPortraitEditedFromMyPageShowThere() throws Exception {
        Robolectric.setupContentProvider(Photos.class, "media");
        Activity main = start("10001");
        main.findViewById(R.id.tab_mine).performClick();
        ServerRule.idle(500);
        ActivityController<? extends Activity> mine = open(main.findViewById(R.id.tv_my_home), UserCenterActivity.class);
        assertNotNull(find(mine.get(), "林小满"));
        assertEquals(View.GONE, mine.get().findViewById(R.id.tv_follow).getVisibility());
        mine.get().findViewById(R.id.tv_edit).performClick();
        Intent request = shadowOf(mine.get()).peekNextStartedActivityForResult().intent;
        Activity info = open(null, UserInfoActivity.class).get();
        ListView rows = info.findViewById(R.id.lv_personal_info_items);

        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Activity nickname = open(null, ModifyNicknameActivity.class).get();
        ((EditText) nickname.findViewById(R.id.et_nickname)).setText("林大满");
        nickname.findViewById(R.id.tv_right_text).performClick();
        ServerRule.waitFor(nickname::isFinishing);
        ServerRule.idle(500);
        assertNotNull(find(info, "林大满"));

        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity portrait = open(null, PortraitModifyActivity.class).get();
        assertNotNull(find(portrait, "修改头像"));
        portrait.findViewById(R.id.btn_action).performClick();
        Activity gallery = open(null, GalleryActivity.class).get();
        ServerRule.waitFor(() -> layout(gallery).findViewById(R.id.status) != null);
        gallery.findViewById(R.id.status).performClick();
        gallery.findViewById(R.id.tv_top_submit).performClick();
        ServerRule.idle(500);
        assertNotNull(find(portrait, "裁剪头像"));
        find(portrait, "使用").performClick();
        ServerRule.waitFor(portrait::isFinishing);
        // the centred square of the 40x30 picture was uploaded and is my portrait now
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        File sent = new File(NetworkUtils.getPictureCacheDir(info), "portrait.jpg");
        BitmapFactory.decodeFile(sent.getPath(), size);
        assertEquals(30, size.outWidth);
        assertEquals(30, size.outHeight);
        assertTrue(UserManager.getInstance().getUser().getPortraitUrl().contains("/img/portrait-1001-"));
        // the server serves that picture back at my portrait's address
        File served = new File(info.getCacheDir(), "served.jpg");
        try (InputStream in = new URL(UserManager.getInstance().getUser().getPortraitUrl()).openStream()) {
            Files.copy(in, served.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        assertArrayEquals(Files.readAllBytes(sent.toPath()), Files.readAllBytes(served.toPath()));
        size.outWidth = 0;
        BitmapFactory.decodeFile(served.getPath(), size);
        assertEquals(30, size.outWidth);
        assertEquals(30, size.outHeight);

        info.findViewById(R.id.iv_back).performClick();
        shadowOf(mine.get()).receiveResult(request, shadowOf(info).getResultCode(), null);
        ServerRule.waitFor(() -> find(mine.get(), "林大满") != null);
        assertNull(find(mine.get(), "林小满"));
    }

    @Test
    public void refusedNicknamesLeaveItAndGuestsAreAskedToLogIn() throws Exception {
        Activity main = start("10004");
        Activity mine = open(find(main, "王大可  发布了文章"), UserCenterActivity.class).get();
        mine.findViewById(R.id.tv_edit).performClick();
        Activity info = open(null, UserInfoActivity.class).get();
        ListView rows = info.findViewById(R.id.lv_personal_info_items);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Activity nickname = open(null, ModifyNicknameActivity.class).get();
        EditText edit = nickname.findViewById(R.id.et_nickname);
        int sent = calls("/2/v1/user/modify");
        edit.setText("  ");
        nickname.findViewById(R.id.tv_right_text).performClick();
        ServerRule.idle(300);
        assertEquals("昵称不能为空哦", toast());
        assertEquals(sent, calls("/2/v1/user/modify"));
        // someone else's name: the server refuses, the screen stays and my name is kept
        edit.setText("周一鸣");
        nickname.findViewById(R.id.tv_right_text).performClick();
        ServerRule.waitFor(() -> calls("/2/v1/user/modify") == sent + 1);
        ServerRule.idle(500);
        assertFalse(nickname.isFinishing());
        assertEquals("王大可", UserManager.getInstance().getUser().getNickName());

        // a guest sees no edit button and is asked to log in by the follow button ("+关注" too)
        UserManager.getInstance().setUserType(0);
        DraftStore.putInt(RuntimeEnvironment.getApplication(), "login_mode", 0);
        Activity guest = start(null);
        Activity page = open(find(guest, "王大可  发布了文章"), UserCenterActivity.class).get();
        assertEquals(View.GONE, page.findViewById(R.id.tv_edit).getVisibility());
        int follows = calls("/v1/user/follow");
        find(page, "+关注").performClick();
        assertEquals(LoginDialogActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(follows, calls("/v1/user/follow"));
    }

    @Test
    public void aLongPageLoadsItsNextPartByTheAnchorOnce() throws Exception {
        // 王大可 comments six times more: eleven things in all, one more than a page
        for (int i = 0; i < 6; i++) {
            HttpURLConnection post = (HttpURLConnection) new URL(server.server.getBaseUrl()
                    + "/submit/ldapp/addcomment").openConnection();
            post.setDoOutput(true);
            post.setRequestProperty("Cookie", "run_lt=2;a2=a2-10004;uin=10004;");
            try (OutputStream body = post.getOutputStream()) {
                body.write(("type=1&thread_id=124&content=" + URLEncoder.encode("第" + i + "条补充", "UTF-8"))
                        .getBytes("UTF-8"));
            }
            assertEquals(200, post.getResponseCode());
        }
        Activity page = open(find(start("10001"), "王大可  发布了文章"), UserCenterActivity.class).get();
        RecyclerView list = page.findViewById(R.id.view_recycler);
        assertEquals(11, list.getAdapter().getItemCount());
        int loads = calls("/wapi/ldapp/usercenter-feedlist");
        for (int i = 0; i < 10 && list.getAdapter().getItemCount() < 12; i++) {
            swipeUp(page.findViewById(R.id.layout_refresh));
        }
        assertEquals(12, list.getAdapter().getItemCount());
        // the oldest, once, and no header again
        assertEquals(1, list.getAdapter().getItemViewType(11));
        assertNotNull(find(page, "一周带饭食谱"));
        swipeUp(page.findViewById(R.id.layout_refresh));
        swipeUp(page.findViewById(R.id.layout_refresh));
        assertEquals(loads + 1, calls("/wapi/ldapp/usercenter-feedlist"));
    }

    /** The device's pictures: the media store holds one 40x30 PNG. */
    public static class Photos extends ServerRule.Provider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            File file = new File(getContext().getCacheDir(), "me.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1L, "me.png", file.getPath(), "image/png", "7", "Camera"});
            return cursor;
        }
    }

    /** Splash to the main tab, as a returning QQ user (null: a guest), with its home feed loaded. */
    private static Activity start(String uin) throws Exception {
        if (uin != null) {
            ServerRule.signedInBefore(RuntimeEnvironment.getApplication(), uin);
        }
        Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Activity main = open(null, null).get();
        ServerRule.waitFor(() -> find(main, "王大可  发布了文章") != null);
        return main;
    }

    /** Clicks the view (none: it was clicked) and opens the screen it starts, which must be the expected one. */
    private static ActivityController<? extends Activity> open(View view, Class<? extends Activity> expected)
            throws Exception {
        if (view != null) {
            view.performClick();
        }
        Intent intent = next();
        if (expected != null) {
            assertEquals(expected.getName(), intent.getComponent().getClassName());
        }
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        ServerRule.idle(1500);
        return screen;
    }

    /** A finger drawn up the whole height of the view, and let go. */
    private static void swipeUp(View view) throws Exception {
        long t = SystemClock.uptimeMillis();
        int bottom = view.getHeight() - 5;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, bottom, 0));
        for (int y = bottom - 10; y >= 5; y -= 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + bottom - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + bottom, MotionEvent.ACTION_UP, 100, 5, 0));
        ServerRule.idle(1000);
    }

    private static Intent next() throws Exception {
        Intent[] next = new Intent[1];
        ServerRule.waitFor(() -> {
            ServerRule.idle(100);
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    private static int calls(String path) {
        Integer calls = server.server.getCalls().get(path);
        return calls == null ? 0 : calls;
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    /** Lays every list of the window out tall enough for all its rows to be bound. */
    private static View layout(Activity activity) {
        return layout(activity.getWindow().getDecorView());
    }

    private static View layout(View view) {
        if (view instanceof RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 20000);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                layout(((ViewGroup) view).getChildAt(i));
            }
        }
        return view;
    }

    private static View find(Activity activity, String text) {
        return find(layout(activity), text);
    }

    /** The clickable view (a row or a tab) that shows the text, or null. */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found.isClickable() || !view.isClickable() ? found : view;
                }
            }
        }
        return null;
    }
}

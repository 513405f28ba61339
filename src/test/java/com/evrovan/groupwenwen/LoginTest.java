package com.evrovan.groupwenwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.ui.activity.LoginActivity;
import com.evrovan.groupwenwen.ui.activity.MainTabActivity;
import com.evrovan.groupwenwen.ui.activity.ModifyProfileActivity;
import com.evrovan.groupwenwen.ui.activity.SplashActivity;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.view.tabLayout.TabLayout;
import com.ralrorex.util.DraftStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in and out: the login screen, guests, returning users, a first sign-in's onboarding, an expired login, binding a phone. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    private final Context app = RuntimeEnvironment.getApplication();

    /** Replies still on their way (the home feed's) land before the next test's process starts. */
    @After
    public void settle() throws InterruptedException {
        ServerRule.idle(1000);
    }

    /** Starts the app from its launcher intent and opens the screen Splash routes to. */
    private static Activity start() throws Exception {
        Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        return next();
    }

    /** Opens the next screen the app started. */
    private static Activity next() throws Exception {
        Intent[] next = new Intent[1];
        ServerRule.waitFor(() -> {
            ServerRule.idle(100);
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null;
        });
        Class<? extends Activity> target = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(target, next[0]).setup().get();
    }

    /** From the main tab's home feed: opens the first question and taps its answer button. */
    private static FragmentActivity answerAQuestion(Activity main) throws Exception {
        FragmentActivity question = openAQuestion(main);
        question.findViewById(R.id.rlyt_answer_question).performClick();
        ServerRule.idle(200);
        return question;
    }

    /** From the main tab's home feed: opens the first question. */
    private static FragmentActivity openAQuestion(Activity main) throws Exception {
        ServerRule.idle(2000);
        // A tall list lays out every card of the feed, the questions among them.
        View feed = main.findViewById(R.id.recyclerview);
        feed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        feed.layout(0, 0, 1080, 20000);
        main.findViewById(R.id.question_content).performClick();
        FragmentActivity question = (FragmentActivity) next();
        ServerRule.idle(1000);
        return question;
    }

    /**
     * The onboarding after a first sign-in: the profile step saves the nickname shown, then two
     * areas and three of their topics are tapped. Returns the names of the topics chosen.
     */
    private static List<String> onboard(Activity profile) throws Exception {
        assertEquals(ModifyProfileActivity.class, profile.getClass());
        ServerRule.tap(profile.findViewById(R.id.btn_modify));
        Activity area = next();
        assertTrue(profile.isFinishing());
        GridView areaGrid = area.findViewById(R.id.view_grid);
        for (int i = 0; i < 2; i++) {
            ServerRule.tap(areaGrid.getChildAt(i));
        }
        ServerRule.tap(area.findViewById(R.id.tv_next));
        Activity topic = next();
        GridView topicGrid = topic.findViewById(R.id.view_grid);
        ServerRule.waitFor(() -> topicGrid.getChildCount() >= 3);
        List<String> chosen = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ServerRule.tap(topicGrid.getChildAt(i));
            chosen.add(((TextView) topicGrid.getChildAt(i).findViewById(R.id.tv_topic_name)).getText().toString());
        }
        ServerRule.tap(topic.findViewById(R.id.tv_next));
        ServerRule.waitFor(topic::isFinishing);
        // The topic step answers the area step, which closes too.
        shadowOf(area).receiveResult(topic.getIntent(), 200, null);
        assertTrue(area.isFinishing());
        return chosen;
    }

    private static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void returningUserIsSignedInUntilTheLoginExpires() throws Exception {
        ServerRule.signedInBefore(app, "10001");
        Activity main = start();
        assertEquals(MainTabActivity.class, main.getClass());
        assertEquals("林小满", UserManager.getInstance().getUser().getNickName());
        assertFalse(UserManager.getInstance().isGuest());

        // The ticket expires while the app is in use: the next call (a Retrofit one) gets 110400.
        server.server.expireTicket("a2-10001");
        main.findViewById(R.id.tab_topic_circle).performClick();
        Activity login = next();
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(main.isFinishing());
        assertEquals("登录信息已过期，请重新登录", lastToast());
        assertEquals(-1, DraftStore.getInt(app, "login_mode", -1));
        assertNull(UserManager.getInstance().getUser());
    }

    @Test
    public void loginExpiredBeforeStartOpensLoginFromSplash() throws Exception {
        // Splash's user info call runs on an OkHttp thread (HttpRequestCallBack's 110400 branch).
        ServerRule.signedInBefore(app, "20001");
        server.server.expireTicket("a2-20001");
        assertEquals(LoginActivity.class, start().getClass());
        assertEquals("登录信息已过期，请重新登录", lastToast());
        assertTrue(UserManager.getInstance().isGuest());
    }

    @Test
    public void qqSignInOnAFreshInstallEntersMainTabAsTheSeededUser() throws Exception {
        System.setProperty("wenwen.qq.account", "10001");
        try {
            Activity login = start();
            login.findViewById(R.id.login_qq_bt).performClick();
            assertEquals(MainTabActivity.class, next().getClass());
            assertEquals(1, DraftStore.getInt(app, "login_mode", -1));
            assertEquals("林小满", UserManager.getInstance().getUser().getNickName());
        } finally {
            System.clearProperty("wenwen.qq.account");
            UserManager.getInstance().setUserType(0);
        }
    }

    @Test
    public void aNewQqAccountIsOnboardedToItsTopicsAndSignsInAgainStraightToMainTab() throws Exception {
        System.setProperty("wenwen.qq.account", "30001");
        try {
            Activity login = start();
            ServerRule.tap(login.findViewById(R.id.login_qq_bt));
            Activity profile = next();
            assertTrue(login.isFinishing());
            EditText nickName = profile.findViewById(R.id.et_nickname);
            nickName.setText("");
            ServerRule.tap(profile.findViewById(R.id.btn_modify));
            assertEquals("昵称不能为空哦", lastToast());
            nickName.setText("山间小溪");
            List<String> chosen = onboard(profile);

            // The login screen's level: the main tab follows, its channels the topics chosen.
            Activity main = next();
            assertEquals(MainTabActivity.class, main.getClass());
            TabLayout tabs = main.findViewById(R.id.homepage_tabs);
            ServerRule.waitFor(() -> tabs.getTabCount() == 4);
            List<String> channels = new ArrayList<>();
            for (int i = 1; i < tabs.getTabCount(); i++) {
                channels.add(tabs.getTabAt(i).getText().toString());
            }
            assertEquals("推荐", tabs.getTabAt(0).getText().toString());
            Collections.sort(chosen);
            Collections.sort(channels);
            assertEquals(chosen, channels);

            UserManager.getInstance().logout(app, false);
            ServerRule.tap(next().findViewById(R.id.login_qq_bt));
            assertEquals(MainTabActivity.class, next().getClass());
            assertEquals("山间小溪", UserManager.getInstance().getUser().getNickName());
        } finally {
            System.clearProperty("wenwen.qq.account");
            UserManager.getInstance().setUserType(0);
        }
    }

    @Test
    public void aGuestsFirstSignInFromTheLoginDialogEndsBackOnTheScreenThatOpenedIt() throws Exception {
        DraftStore.putInt(app, "login_mode", 0);
        System.setProperty("wenwen.qq.account", "30002");
        try {
            FragmentActivity question = openAQuestion(start());
            ServerRule.tap(question.findViewById(R.id.rlyt_follow_question));
            Activity dialog = next();
            assertEquals(LoginDialogActivity.class, dialog.getClass());
            ServerRule.tap(dialog.findViewById(R.id.login_by_qq));
            Activity profile = next();
            assertTrue(dialog.isFinishing());
            onboard(profile);
            ServerRule.idle(500);
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertFalse(question.isFinishing());
            assertFalse(UserManager.getInstance().isGuest());
        } finally {
            System.clearProperty("wenwen.qq.account");
            UserManager.getInstance().setUserType(0);
        }
    }

    @Test
    public void signInFailuresKeepTheLoginScreenAndVisitorEntersAsGuest() throws Exception {
        Activity login = start();
        assertEquals(LoginActivity.class, login.getClass());
        login.findViewById(R.id.login_qq_bt).performClick();
        assertEquals("登录失败，请重试", lastToast());
        login.findViewById(R.id.login_wechat_bt).performClick();
        assertEquals("请先安装微信客户端", lastToast());
        login.findViewById(R.id.login_sogou_bt).performClick();
        assertEquals("通行证登录不可用", lastToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A failed sign-in leaves no mode behind: the next start shows the login screen again.
        assertEquals(-1, DraftStore.getInt(app, "login_mode", -1));

        login.findViewById(R.id.login_visitor_bt).performClick();
        Activity main = next();
        assertEquals(MainTabActivity.class, main.getClass());
        assertEquals(0, DraftStore.getInt(app, "login_mode", -1));
        assertTrue(UserManager.getInstance().isGuest());

        // A guest-only action opens the login dialog; a failed sign-in there keeps the guest mode.
        answerAQuestion(main);
        Activity dialog = next();
        assertEquals(LoginDialogActivity.class, dialog.getClass());
        dialog.findViewById(R.id.login_by_qq).performClick();
        assertEquals("登录失败，请重试", lastToast());
        assertFalse(dialog.isFinishing());
        assertEquals(0, DraftStore.getInt(app, "login_mode", -1));
    }

    @Test
    public void unboundUserBindsAPhoneWithTheTextedCode() throws Exception {
        ServerRule.signedInBefore(app, "10004");
        FragmentActivity question = answerAQuestion(start());
        View verify = question.getSupportFragmentManager().findFragmentByTag("VerifyMobileFragment").getView();
        EditText mobile = verify.findViewById(R.id.et_mobile);
        EditText code = verify.findViewById(R.id.et_code);
        TextView mobileHint = verify.findViewById(R.id.tv_mobile_hint);
        TextView codeHint = verify.findViewById(R.id.tv_code_hint);
        View getCode = verify.findViewById(R.id.tv_get_code);
        View sure = verify.findViewById(R.id.tv_sure);

        mobile.setText("12345");
        getCode.performClick();
        assertEquals("格式有误，请输入中国大陆手机号", mobileHint.getText().toString());
        // Seed user 1001's number: the server texts no code.
        mobile.setText("13800000001");
        getCode.performClick();
        ServerRule.waitFor(() -> "此手机号码已经绑定，请更换".equals(mobileHint.getText().toString()));
        assertNull(server.server.getSmsCode("13800000001"));

        mobile.setText("13900000004");
        getCode.performClick();
        ServerRule.waitFor(() -> server.server.getSmsCode("13900000004") != null);
        String texted = server.server.getSmsCode("13900000004");
        code.setText("0000".equals(texted) ? "1111" : "0000");
        sure.performClick();
        assertEquals(View.VISIBLE, verify.findViewById(R.id.tv_service_hint).getVisibility());
        ((CheckBox) verify.findViewById(R.id.cb_check)).setChecked(true);
        sure.performClick();
        ServerRule.waitFor(() -> codeHint.getVisibility() == View.VISIBLE);
        assertEquals("请输入正确的验证码", codeHint.getText().toString());

        code.setText(texted);
        sure.performClick();
        ServerRule.waitFor(() -> UserManager.getInstance().getUser().getIsBindPhone() == 1);
        // The success dialog shows and the verify dialog closes itself.
        ServerRule.idle(500);
        assertNull(question.getSupportFragmentManager().findFragmentByTag("VerifyMobileFragment"));
        assertTrue(question.getSupportFragmentManager().findFragmentByTag("VerifyMobileSuccessFragment").isVisible());
    }
}

package com.evrovan.groupwenwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.groupwenwen.core.push.PushDispatcher;
import com.evrovan.groupwenwen.core.push.PushReceiveService;
import com.evrovan.groupwenwen.deeplink.WebLaunchQueue;
import com.evrovan.groupwenwen.ui.activity.AnswerDetailActivity;
import com.evrovan.groupwenwen.ui.activity.InterestActivity;
import com.evrovan.groupwenwen.ui.activity.MainTabActivity;
import com.evrovan.groupwenwen.ui.activity.MessageDetailActivityWithTab;
import com.evrovan.groupwenwen.ui.activity.QuestionDetailActivity;
import com.evrovan.groupwenwen.ui.activity.SplashActivity;
import com.ralrorex.util.DraftStore;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Push and deep links: a MiPush notification counts on the launcher badge and its tap opens the
 * page (through Splash when no screen runs); a VIEW link opens a detail page; the UDP push binds
 * its client id and its payloads open pages.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    private static final String QUESTION = "零基础学编程，应该先学哪门语言？";

    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Context app;
    private Badge badge;

    /** The dispatcher, link queue and client id live as long as the process: start as a new one. */
    @Before
    public void newProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (Class<?> type : new Class<?>[] {PushDispatcher.class, WebLaunchQueue.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        PushReceiveService.clientId = null;
        badge = Robolectric.setupContentProvider(Badge.class, "com.huawei.android.launcher.settings");
        ServerRule.signedInBefore(app, "10001");
    }

    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    @Test
    public void miPushCountsOnTheBadgeAndATapOpensTheQuestionThroughSplash() throws Exception {
        miPush("com.xiaomi.mipush.MESSAGE_ARRIVED", "{\"type\":201,\"questionId\":\"101\"}", false);
        miPush("com.xiaomi.mipush.MESSAGE_ARRIVED", "{\"type\":201,\"questionId\":\"101\"}", false);
        miPush("com.xiaomi.mipush.RECEIVE_MESSAGE", "{\"type\":201,\"questionId\":\"101\"}", true);
        assertEquals(1, DraftStore.getInt(app, "messageCount", -1));
        assertEquals(Arrays.asList(1, 2, 1), badge.numbers);

        // no screen runs: Splash takes the message, signs in, then opens the question
        Intent question = route(next(SplashActivity.class));
        assertEquals(QuestionDetailActivity.class.getName(), question.getComponent().getClassName());
        assertTrue(shown(open(question)).contains(QUESTION));
        assertEquals(1, DraftStore.getInt(app, "messageCount", -1));

        // a plain start clears the badge
        route(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals(0, DraftStore.getInt(app, "messageCount", -1));
        assertEquals(Arrays.asList(1, 2, 1, 0), badge.numbers);
    }

    @Test
    public void aTapWhileAScreenRunsOpensThePageAtOnceAndTheBadgeStaysAtZero() throws Exception {
        open(route(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = task.baseActivity = new ComponentName(app, MainTabActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        miPush("com.xiaomi.mipush.RECEIVE_MESSAGE", "{\"type\":4000}", true);
        Intent centre = next(MessageDetailActivityWithTab.class);
        assertEquals(0, centre.getIntExtra("msg_cur_page", -1));
        assertEquals(0, DraftStore.getInt(app, "messageCount", -1));
    }

    @Test
    public void aLinkOpensTheQuestionAtOnceWhenTheAppIsAliveElseOnceTheMainTabIsUp() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("luedong://open?" + Uri.encode("{\"type\":1,\"id\":\"101\"}")))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(SplashActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        // finished in onCreate, Splash is destroyed without being shown
        ActivityController<SplashActivity> alive = Robolectric.buildActivity(SplashActivity.class,
                new Intent(link).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).create();
        assertTrue(alive.get().isFinishing());
        alive.destroy();
        assertEquals("101", next(QuestionDetailActivity.class).getStringExtra("key_question_id"));

        // a cold start signs in first; the main tab opens the queued page once it is up
        open(route(link));
        assertTrue(shown(open(next(QuestionDetailActivity.class))).contains(QUESTION));
    }

    @Test
    public void udpPushUploadsItsClientIdChecksForUpdatesAndStartsTheAppForTheInterestPage() throws Exception {
        open(route(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)));
        Intent bind = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PushReceiveService.class.getName(),
                app.getPackageManager().resolveService(bind, 0).serviceInfo.name);
        udpPush(bind);
        ServerRule.waitFor(() -> bind.getStringExtra("clientid").equals(server.server.getClientId("1001")));
        // evt 999 asks for an update check
        int checks = server.server.getCalls().getOrDefault("/v1/app/upgrade", 0);
        udpPush(new Intent("com.evrovan.pushservice.action.message.RECEIVE").putExtra("payload", "{\"evt\":\"999\"}"));
        ServerRule.idle(2100);
        ServerRule.waitFor(() -> server.server.getCalls().getOrDefault("/v1/app/upgrade", 0) == checks + 1);
        closeScreens();
        opened.clear();

        udpPush(new Intent("com.evrovan.pushservice.action.message.RECEIVE")
                .putExtra("payload", "{\"evt\":\"205\",\"tag_id\":\"11\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashActivity.class.getName(), next(null).getComponent().getClassName());
        ServerRule.idle(2100);
        assertEquals("11", next(InterestActivity.class).getStringExtra("cid"));
    }

    @Test
    public void udpPushForAnAnswerStartsTheAppAndOpensTheAnswerPage() throws Exception {
        udpPush(new Intent("com.evrovan.pushservice.action.message.RECEIVE")
                .putExtra("payload", "{\"evt\":\"202\",\"answer_id\":\"102\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashActivity.class.getName(), next(null).getComponent().getClassName());
        ServerRule.idle(2100);
        assertTrue(shown(open(next(AnswerDetailActivity.class))).contains("建议从 Python 开始"));
    }

    // ---- helpers ----

    /** The MiPush service broadcasts a notification message (arrived, or tapped when notified). */
    private void miPush(String action, String content, boolean notified) {
        MiPushMessage message = new MiPushMessage();
        message.setContent(content);
        message.setNotified(notified);
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra("key_message", message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The UDP push service starts the app's receive service with this intent. */
    private static void udpPush(Intent intent) {
        Robolectric.buildService(PushReceiveService.class, intent).create().startCommand(0, 1).destroy();
    }

    /** Starts Splash with this intent and returns the screen it routes to. */
    private Intent route(Intent intent) throws Exception {
        opened.add(Robolectric.buildActivity(SplashActivity.class, intent).setup());
        Intent[] next = new Intent[1];
        ServerRule.waitFor(() -> {
            ServerRule.idle(100);
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    /** The screen last started (of the expected class, when given). */
    private static Intent next(Class<? extends Activity> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        if (expected != null) {
            assertEquals(expected.getName(), intent.getComponent().getClassName());
        }
        return intent;
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        ServerRule.idle(1500);
        return controller.get();
    }

    private static String shown(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** The launcher's badge provider: records the numbers it is asked to show. */
    public static class Badge extends ServerRule.Provider {
        final List<Integer> numbers = new ArrayList<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            if ("change_badge".equals(method) && "com.evrovan.groupwenwen".equals(extras.getString("package"))) {
                numbers.add(extras.getInt("badgenumber"));
            }
            return null;
        }
    }
}

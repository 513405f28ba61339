package com.evrovan.groupwenwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.push.PushDispatcher;
import com.evrovan.groupwenwen.core.push.PushReceiveService;
import com.evrovan.groupwenwen.ui.activity.AnswerDetailActivity;
import com.evrovan.groupwenwen.ui.activity.DetailActivity;
import com.evrovan.groupwenwen.ui.activity.ExpertListActivity;
import com.evrovan.groupwenwen.ui.activity.InterestActivity;
import com.evrovan.groupwenwen.ui.activity.InterestInfoActivity;
import com.evrovan.groupwenwen.ui.activity.InterestListActivity;
import com.evrovan.groupwenwen.ui.activity.PublishActivity;
import com.evrovan.groupwenwen.ui.activity.SignRankActivity;
import com.evrovan.groupwenwen.ui.activity.SplashActivity;
import com.evrovan.groupwenwen.ui.activity.ToatalSubInterestActivity;
import com.evrovan.groupwenwen.ui.activity.TopicActivity;
import com.evrovan.groupwenwen.ui.activity.UserRankActivity;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.ui.dialog.SignDialog;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;
import com.ralrorex.model.distinct.PublishData;
import com.ralrorex.util.DraftStore;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The interest page, opened by the UDP push (evt 205): joining, the daily sign-in and its ranking,
 * the modules of a level-1 interest, the intro of a sub-interest and leaving it from its info page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class InterestTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** The dispatcher keeps the Application it was made with: start as a new process. */
    @Before
    public void newProcess() throws Exception {
        Field instance = PushDispatcher.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    @Test
    public void joinThenDailySignInAndTheSignRankingListsTheUser() throws Exception {
        ServerRule.signedInBefore(RuntimeEnvironment.getApplication(), "10001");
        ActivityController<?> page = interestFromPush("1");
        Activity interest = page.get();
        assertTrue(shows(interest.findViewById(R.id.interest_name), "科技"));
        assertTrue(shows(interest.findViewById(R.id.interest_follow_num), "成员 0"));
        assertTrue(shows(interest.findViewById(R.id.ptr_recyclerview_interest), "写给新手的 Git 入门"));

        View button = interest.findViewById(R.id.btn_add_interest);
        button.performClick();
        assertTrue(shows(button, "签到"));
        reload(page);
        assertTrue(shows(interest.findViewById(R.id.interest_follow_num), "成员 1"));
        assertEquals("签到", text(interest, R.id.btn_add_interest));

        button.performClick();
        assertTrue(shows(button, "1天"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SignDialog);
        assertEquals("连续签到1天", ((TextView) dialog.findViewById(R.id.sign_text)).getText().toString());
        // its main button says what it does: it closes the dialog
        assertEquals("知道了", ((TextView) dialog.findViewById(R.id.sign_rank_action)).getText().toString());
        ServerRule.tap(dialog.findViewById(R.id.sign_rank_action));
        assertFalse(dialog.isShowing());

        // signed today: the page says so, and a second sign-in is refused with the server's word
        reload(page);
        assertTrue(shows(button, "1天"));
        int toasts = ShadowToast.shownToastCount();
        button.performClick();
        ServerRule.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("今天已经签到过了", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());
        assertEquals("1天", text(interest, R.id.btn_add_interest));

        Activity rank = open(interest.findViewById(R.id.sign_rank_more), SignRankActivity.class);
        assertTrue(shows(rank.findViewById(R.id.ptr_app_user_rank), "林小满"));
        assertEquals("1", text(rank, R.id.my_rank_no));
    }

    @Test
    public void modulesOpenTheirPagesAndASubInterestShowsItsIntroInstead() throws Exception {
        ServerRule.signedInBefore(RuntimeEnvironment.getApplication(), "10002");
        Activity interest = interestFromPush("1").get();
        View modules = interest.findViewById(R.id.lay_module);
        assertTrue(shows(modules, "精华社"));

        Activity best = open(find(modules, "精华社"), InterestListActivity.class);
        assertEquals("精华社", text(best, R.id.tv_title));
        assertTrue(shows(best.findViewById(R.id.ptr_recyclerview_interest_list), "零基础学编程，应该先学哪门语言？"));
        Activity fame = open(find(modules, "荣誉榜"), UserRankActivity.class);
        assertTrue(shows(fame.findViewById(R.id.viewpager_user_rank), "林小满"));
        // its info page's expert and rank rows invent no "0"; its "更多达人" opens the experts' list
        Activity info = open(interest.findViewById(R.id.interest_info), InterestInfoActivity.class);
        assertTrue(shows(info.findViewById(R.id.interest_detail_expert_users), "推荐回答"));
        assertNull(find(info.findViewById(R.id.interest_detail_expert_users), "0"));
        assertNull(find(info.findViewById(R.id.interest_detail_rank_users), "0"));
        ServerRule.tap(info.findViewById(R.id.interest_detail_expert_more));
        next(ExpertListActivity.class);

        // a level-2 interest from the sub-interest list: no modules or experts, its intro opens its page
        Activity subs = open(find(modules, "小兴趣"), ToatalSubInterestActivity.class);
        View rows = subs.findViewById(R.id.ptr_recyclerview_followlist);
        assertTrue(shows(rows, "手机数码"));
        Activity sub = loaded(open(find(rows, "手机数码"), InterestActivity.class));
        assertEquals("手机数码", text(sub, R.id.interest_name));
        assertEquals(View.GONE, sub.findViewById(R.id.lay_module).getVisibility());
        assertEquals(View.GONE, sub.findViewById(R.id.interest_expert_view).getVisibility());
        assertEquals("手机、电脑和各种小设备", text(sub, R.id.tv_intro));
        sub.findViewById(R.id.lay_intro).performClick();
        assertEquals(server.server.getBaseUrl() + "/share/topic/11", next(TopicActivity.class).getStringExtra("url"));
    }

    @Test
    public void theFameRankingsWeekTabCountsOnlyThisWeek() throws Exception {
        ServerRule.signedInBefore(RuntimeEnvironment.getApplication(), "10001");
        Activity culture = interestFromPush("3").get();
        ViewGroup tabs = tapOpens(culture.findViewById(R.id.lay_module), "荣誉榜", UserRankActivity.class)
                .findViewById(R.id.viewpager_user_rank);
        // 周一鸣's one piece in 文化 is older than a week: 总榜 lists him, 周榜 does not
        assertTrue(shows(tabs.getChildAt(1), "周一鸣"));
        assertTrue(shows(tabs.getChildAt(0), "陈知秋"));
        assertNull(find(tabs.getChildAt(0), "周一鸣"));
    }

    @Test
    public void aGuestCannotJoinAndPublishingAsksToLogIn() throws Exception {
        // a fresh process has no one signed in (static state outlives a test here)
        UserManager.getInstance().setUserType(0);
        DraftStore.putInt(RuntimeEnvironment.getApplication(), "login_mode", 0);
        Activity interest = interestFromPush("1").get();
        assertTrue(shows(interest.findViewById(R.id.btn_add_interest), "+兴趣"));
        Integer joins = server.server.getCalls().get("/v1/category/follow");
        interest.findViewById(R.id.btn_add_interest).performClick();
        ServerRule.idle(1000);
        assertEquals("+兴趣", text(interest, R.id.btn_add_interest));
        assertEquals(joins, server.server.getCalls().get("/v1/category/follow"));
        ServerRule.tap(interest.findViewById(R.id.btn_publish));
        next(LoginDialogActivity.class);
        // nor does the answer button of a waiting question's page
        View waiting = tapOpens(interest.findViewById(R.id.lay_module), "等你答", InterestListActivity.class);
        View question = tapOpens(waiting, "手机电池怎样用更耐久？", DetailActivity.class);
        assertTrue(shows(question, "我来回答"));
        ServerRule.tap(question.findViewById(R.id.btn_reply_question));
        next(LoginDialogActivity.class);
    }

    @Test
    public void aTapOnARowOpensItsPageWithItsText() throws Exception {
        ServerRule.signedInBefore(RuntimeEnvironment.getApplication(), "10001");
        Activity tech = interestFromPush("1").get();
        View list = tech.findViewById(R.id.ptr_recyclerview_interest);
        String answer = "别等到电量用光再充，20% 到 80% 之间最好；也别边充边玩大型游戏。";
        // the header's top list shows both pinned answers, and a tap on the second opens it
        ViewGroup top = tech.findViewById(R.id.lv_rec_list);
        assertEquals(2, top.getChildCount());
        String first = ((TextView) top.getChildAt(0).findViewById(R.id.interest_rec_item_question_title)).getText().toString();
        String second = ((TextView) top.getChildAt(1).findViewById(R.id.interest_rec_item_question_title)).getText().toString();
        assertTrue(first + second, first.contains("建议从 Python 开始") && second.contains(answer));
        assertTrue(shows(tapOpens(top, second, AnswerDetailActivity.class), answer));
        assertTrue(shows(tapOpens(list, "写给新手的 Git 入门", DetailActivity.class), "提交、分支、合并：三个命令走天下。"));
        View waiting = tapOpens(tech.findViewById(R.id.lay_module), "等你答", InterestListActivity.class);
        assertTrue(shows(tapOpens(waiting, "手机电池怎样用更耐久？", DetailActivity.class), "手机电池怎样用更耐久？"));
        // the answer's row comes up from under the floating publish button first
        ((PullToRefreshRecyclerView) list).getRefreshableView().scrollBy(0, list.getHeight() / 3);
        assertTrue(shows(tapOpens(list, answer, AnswerDetailActivity.class), answer));

        View votes = tapOpens(interestFromPush("3").get().findViewById(R.id.lay_module), "等你答", InterestListActivity.class);
        assertTrue(shows(tapOpens(votes, "纸质书和电子书，你更喜欢哪种？", DetailActivity.class), "纸质书和电子书，你更喜欢哪种？"));
    }

    @Test
    public void aWaitingQuestionsAnswerButtonOpensTheEditorAndTheAnswerIsListed() throws Exception {
        ServerRule.signedInBefore(RuntimeEnvironment.getApplication(), "10001");
        View waiting = tapOpens(interestFromPush("1").get().findViewById(R.id.lay_module), "等你答", InterestListActivity.class);
        View question = tapOpens(waiting, "手机电池怎样用更耐久？", DetailActivity.class);
        ActivityController<?> page = opened.get(opened.size() - 1);
        assertTrue(shows(question, "我来回答"));
        ServerRule.tap(question.findViewById(R.id.btn_reply_question));
        Intent opens = next(PublishActivity.class);
        PublishData data = opens.getParcelableExtra("publish_data");
        assertEquals(3, data.type);
        assertEquals("手机数码", data.show_keyword);
        ActivityController<PublishActivity> editor = Robolectric.buildActivity(PublishActivity.class, opens).setup();
        page.pause().stop();
        ((TextView) find(editor.get().getWindow().getDecorView(), "")).setText("晚上别把手机压在枕头下充电。");
        ServerRule.tap(editor.get().findViewById(R.id.tv_top_submit));
        ServerRule.waitFor(editor.get()::isFinishing);
        page.restart().start().resume();
        assertTrue(shows(question, "晚上别把手机压在枕头下充电。"));
    }

    @Test
    public void thePublishMenuOpensTheEditorOfEachKind() throws Exception {
        ServerRule.signedInBefore(RuntimeEnvironment.getApplication(), "10001");
        Activity interest = interestFromPush("12").get();
        // (a photo vote: PublishTest)
        int[] kinds = {R.id.ll_publish_article, R.id.ll_publish_question, R.id.ll_publish_vote_text};
        int[] types = {0, 1, 6};
        for (int i = 0; i < kinds.length; i++) {
            ServerRule.tap(interest.findViewById(R.id.btn_publish));
            ServerRule.idle(500);
            if (types[i] > 1) {
                ServerRule.tap(interest.findViewById(R.id.ll_publish_vote));
                ServerRule.idle(500);
            }
            ServerRule.tap(interest.findViewById(kinds[i]));
            PublishData data = next(PublishActivity.class).getParcelableExtra("publish_data");
            assertEquals(types[i], data.type);
            assertEquals("12", data.category_id);
            ServerRule.idle(500);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aMemberScrollsTheInfoPageToItsExitAndLeaves() throws Exception {
        ServerRule.signedInBefore(RuntimeEnvironment.getApplication(), "10004");
        Activity interest = interestFromPush("21").get();
        ServerRule.tap(interest.findViewById(R.id.interest_info));
        ActivityController<InterestInfoActivity> screen = Robolectric.buildActivity(InterestInfoActivity.class, next(InterestInfoActivity.class)).setup();
        opened.add(screen);
        View exit = screen.get().findViewById(R.id.interest_detail_exit);
        assertTrue(shows(screen.get().findViewById(R.id.content_view), "退出"));
        ServerRule.idle(1000);
        // "退出" lies below the window: the page scrolls to it
        ((View) screen.get().findViewById(R.id.content_view).getParent()).scrollTo(0, exit.getBottom());
        ServerRule.tap(exit);
        ServerRule.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok));
        ServerRule.waitFor(() -> exit.getVisibility() == View.GONE);
        assertEquals("退出成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());
    }

    /**
     * The UDP push evt 205 while the app is not running: it starts Splash, which goes on to the
     * main tab, and then opens the interest page.
     */
    private ActivityController<?> interestFromPush(String tagId) throws Exception {
        Robolectric.buildService(PushReceiveService.class, new Intent("com.evrovan.pushservice.action.message.RECEIVE")
                .putExtra("payload", "{\"evt\":\"205\",\"tag_id\":\"" + tagId + "\"}")).create().startCommand(0, 1).destroy();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, next(SplashActivity.class)).setup();
        opened.add(splash);
        Intent[] page = new Intent[1];
        ServerRule.waitFor(() -> {
            ServerRule.idle(100);
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (InterestActivity.class.getName().equals(i.getComponent().getClassName())) {
                    page[0] = i;
                }
            }
            return page[0] != null && splash.get().isFinishing();
        });
        ActivityController<InterestActivity> interest = Robolectric.buildActivity(InterestActivity.class, page[0]).setup();
        opened.add(interest);
        loaded(interest.get());
        return interest;
    }

    /** Waits for the interest page's first load: its header joins the list then. */
    private static Activity loaded(Activity interest) throws Exception {
        ServerRule.waitFor(() -> {
            ServerRule.idle(50);
            return interest.findViewById(R.id.interest_name) != null;
        });
        return interest;
    }

    /** Clicks the view and opens the screen it starts (it must be the expected one). */
    private Activity open(View view, Class<? extends Activity> expected) throws Exception {
        view.performClick();
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(expected, next(expected)).setup();
        opened.add(screen);
        return screen.get();
    }

    /** A finger on the text where it shows; returns the screen it starts. */
    private View tapOpens(View in, String text, Class<? extends Activity> expected) throws Exception {
        assertTrue(shows(in, text));
        ServerRule.tap(label(in, text));
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(expected, next(expected)).setup();
        opened.add(screen);
        return screen.get().getWindow().getDecorView();
    }

    private static View label(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = label(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Intent next(Class<? extends Activity> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Leaves the screen and comes back to it: the page loads again, and its answer is shown. */
    private static void reload(ActivityController<?> page) throws Exception {
        Integer loads = server.server.getCalls().get("/2/v1/tag/info");
        page.pause().stop().restart().start().resume();
        ServerRule.waitFor(() -> !Objects.equals(loads, server.server.getCalls().get("/2/v1/tag/info")));
        ServerRule.idle(300);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether the view (or a row in it) comes to show the text: replies arrive on other threads. */
    private static boolean shows(View view, String text) throws Exception {
        try {
            ServerRule.waitFor(() -> {
                ServerRule.idle(50);
                return find(view, text) != null;
            });
            return true;
        } catch (AssertionError timedOut) {
            return false;
        }
    }

    /** The clickable view (a row or an item) that shows the text, or null. */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found.isClickable() || !view.isClickable() ? found : view;
                }
            }
        }
        return null;
    }
}

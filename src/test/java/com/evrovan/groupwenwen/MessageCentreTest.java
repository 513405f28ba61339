package com.evrovan.groupwenwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.ui.activity.AnswerDetailActivity;
import com.evrovan.groupwenwen.ui.activity.MainTabActivity;
import com.evrovan.groupwenwen.ui.activity.MessageBoxActivity;
import com.evrovan.groupwenwen.ui.activity.MessageDetailActivityWithTab;
import com.evrovan.groupwenwen.ui.activity.SplashActivity;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;
import com.google.gson.Gson;
import com.ralrorex.model.distinct.XMPushMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The message centre a type-4000 push opens from Splash: reminder, praise and official tabs, a
 * tapped row read, the praise box, read all and delete all.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    private static final int READ = 0xffb0b0b0;
    private static final int UNREAD = 0xff333333;
    private static final String EMPTY = "哔…………\n这里没有消息";

    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Screens subscribe to EventBus and the box keeps its message in a static: close them all.
     * Splash's sign-in lives on in UserManager: back to a guest.
     */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        UserManager.getInstance().setUserType(0);
    }

    @Test
    public void pushOpensTheCentreWhereRowsAreReadBoxedReadAllAndDeletedForGood() throws Exception {
        Intent push = startFromPush("10001");
        Activity centre = open(push);
        View reminders = tab(centre, 0);
        assertTrue(texts(reminders).contains("周一鸣"));
        assertTrue(texts(reminders).contains("陈知秋"));
        // the reminder list pages from its anchor to an empty page: the end, no row repeated
        PullToRefreshRecyclerView list = (PullToRefreshRecyclerView) reminders.findViewById(R.id.ptr_my_base_list);
        int rows = list.getRefreshableView().getAdapter().getItemCount();
        layout(list.getRefreshableView(), 300);
        list.getRefreshableView().scrollBy(0, 5000);
        ServerRule.waitFor(() -> list.getFooterLoadingView().getState() == LoadingFooter.State.TheEnd);
        assertEquals(rows, list.getRefreshableView().getAdapter().getItemCount());
        list.getRefreshableView().scrollToPosition(0);
        layout(list.getRefreshableView(), 1920);

        // a tapped reminder opens its answer and turns grey; its tab keeps a dot for the other one
        TextView comment = find(reminders, "同意，Python 入门最友好。");
        assertEquals(UNREAD, comment.getCurrentTextColor());
        comment.performClick();
        assertEquals(AnswerDetailActivity.class.getName(), next().getComponent().getClassName());
        ServerRule.waitFor(() -> find(reminders, "同意，Python 入门最友好。").getCurrentTextColor() == READ);
        assertEquals(View.VISIBLE, dot(centre, 0));

        // a praise row opens the praise box listing who praised
        row(tab(centre, 1), "你的回答新增").performClick();
        Intent boxIntent = next();
        assertEquals(3, boxIntent.getIntExtra("box_type", 0));
        View box = open(boxIntent).getWindow().getDecorView();
        ServerRule.waitFor(() -> texts(box).contains("王大可 赞了你的回答"));
        assertTrue(texts(box).contains("陈知秋 赞了你的回答"));
        assertTrue(texts(box).contains("周一鸣 赞了你的回答"));
        // turned, the box is made again from the same message
        View turned = opened.get(opened.size() - 1).recreate().get().getWindow().getDecorView();
        ServerRule.waitFor(() -> texts(turned).contains("王大可 赞了你的回答"));
        ServerRule.waitFor(() -> dot(centre, 1) == View.GONE);
        // closed before its list comes, the box takes no more of it
        Integer lists = server.server.getCalls().get("/wapi/ldapp/msg/related-list");
        ActivityController<MessageBoxActivity> closed = Robolectric.buildActivity(MessageBoxActivity.class, boxIntent).create();
        closed.get().findViewById(R.id.iv_back).performClick();
        closed.destroy();
        ServerRule.waitFor(() -> !Objects.equals(lists, server.server.getCalls().get("/wapi/ldapp/msg/related-list")));
        ServerRule.idle(300);

        // opened again, the tapped row is still read and the other still unread
        Activity again = open(push);
        assertEquals(READ, find(tab(again, 0), "同意，Python 入门最友好。").getCurrentTextColor());
        assertEquals(UNREAD, content(tab(again, 0), "手机电池怎样用更耐久？").getCurrentTextColor());
        menu(again, R.id.btn_readall, "/submit/ldapp/msg/read-all");
        assertEquals(View.GONE, dot(again, 2));

        Activity third = open(push);
        assertEquals(READ, content(tab(third, 0), "手机电池怎样用更耐久？").getCurrentTextColor());
        assertEquals(READ, find(tab(third, 2), "你的回答被选为推荐回答").getCurrentTextColor());
        menu(third, R.id.btn_delall, "/submit/ldapp/msg/delete-all");
        assertFalse(texts(tab(third, 0)).contains("周一鸣"));

        Activity last = open(push);
        for (int i = 0; i < 3; i++) {
            assertTrue(texts(tab(last, i)).contains(EMPTY));
            assertEquals(View.GONE, dot(last, i));
        }
        // opened by a push, leaving goes to the main tab
        last.findViewById(R.id.iv_back).performClick();
        assertEquals(MainTabActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aRowGoneFromTheServerStaysUnreadWithAToast() throws Exception {
        Intent push = startFromPush("10004");
        Activity stale = open(push);
        menu(open(push), R.id.btn_delall, "/submit/ldapp/msg/delete-all");

        find(tab(stale, 0), "求推荐一款营地灯。").performClick();
        ServerRule.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("网络未连接，请检查网络设置",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());
        assertEquals(UNREAD, find(tab(stale, 0), "求推荐一款营地灯。").getCurrentTextColor());
    }

    @Test
    public void aReminderListingNoUsersShowsItsTextWithoutAName() throws Exception {
        Intent push = startFromPush("10004");
        menu(open(push), R.id.btn_delall, "/submit/ldapp/msg/delete-all");
        server.server.remindWithoutUsers("1004", 124, 125);

        View reminders = tab(open(push), 0);
        assertTrue(texts(reminders).containsAll(Arrays.asList("评论了你的文章", "周末露营装备清单", "防潮垫真的不能省。")));
        assertEquals("", ((TextView) row(reminders, "防潮垫真的不能省。").findViewById(R.id.message_list_remind_item_nickname)).getText().toString());
    }

    // ---- helpers ----

    /** A returning QQ user taps a type-4000 push: Splash signs in and returns the screen it opens. */
    private static Intent startFromPush(String uin) throws Exception {
        ServerRule.signedInBefore(RuntimeEnvironment.getApplication(), uin);
        XMPushMessage message = new Gson().fromJson("{\"type\":4000}", XMPushMessage.class);
        Robolectric.buildActivity(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("key_push_message", message).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup();
        Intent[] next = new Intent[1];
        ServerRule.waitFor(() -> {
            ServerRule.idle(100);
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null;
        });
        assertEquals(MessageDetailActivityWithTab.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Opens the screen; a message centre is returned once each tab shows its rows or its empty tip. */
    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> target = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(target, intent).setup();
        opened.add(controller);
        Activity screen = controller.get();
        if (screen instanceof MessageDetailActivityWithTab) {
            ServerRule.waitFor(() -> {
                for (int i = 0; i < 3; i++) {
                    View tab = tab(screen, i);
                    if (tab == null || tab.findViewById(R.id.message_list_remind_item_time) == null && !texts(tab).contains(EMPTY)) {
                        return false;
                    }
                }
                return true;
            });
        }
        return screen;
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The page of tab i (0 reminders, 1 praise, 2 official). */
    private static View tab(Activity centre, int i) {
        ViewPager pager = (ViewPager) centre.findViewById(R.id.my_viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    private static int dot(Activity centre, int i) {
        return ((ViewGroup) ((ViewGroup) centre.findViewById(R.id.my_tabs)).getChildAt(i)).getChildAt(1).getVisibility();
    }

    /** Taps the "more" button the centre adds to its top bar, then an item of its menu; waits for its call. */
    private static void menu(Activity centre, int item, String path) throws Exception {
        Integer before = server.server.getCalls().get(path);
        ((ViewGroup) centre.findViewById(R.id.top_bar)).getChildAt(1).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        ServerRule.waitFor(() -> !Objects.equals(before, server.server.getCalls().get(path)));
        ServerRule.idle(100);
    }

    private static void layout(View list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
    }

    /** The list row showing this text. */
    private static View row(View tab, String text) {
        View view = find(tab, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The content line of the reminder row showing this text. */
    private static TextView content(View tab, String text) {
        return (TextView) row(tab, text).findViewById(R.id.message_list_remind_item_content);
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the visible TextViews under view. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}

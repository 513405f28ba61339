package com.evrovan.groupwenwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.ui.activity.MainTabActivity;
import com.evrovan.groupwenwen.ui.activity.NewTopicDetailActivity;
import com.evrovan.groupwenwen.ui.activity.SearchActivity;
import com.evrovan.groupwenwen.ui.activity.SplashActivity;
import com.evrovan.groupwenwen.ui.activity.TopicSquareActivity;
import com.evrovan.groupwenwen.ui.activity.UserJoinTopicActivity;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;
import com.ralrorex.util.DraftStore;

import java.util.HashMap;
import java.util.Map;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Topic circle (main tab), topic square and topic detail, reached from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class TopicTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @Test
    public void topicFollowedInTheSquareShowsInTheCircle() throws Exception {
        // a QQ account seen for the first time: a new user who follows nothing yet
        ActivityController<MainTabActivity> main = openCircle("20001");
        View circle = main.get().findViewById(R.id.topic_pager);
        ActivityController<? extends Activity> square = open(find(circle, "话题广场"), TopicSquareActivity.class, main);
        View row = find(square.get().findViewById(R.id.view_pager), "编程开发");
        row.findViewById(R.id.iv_follow).performClick();
        ServerRule.idle(1000);
        back(square, main);
        assertNotNull(find(circle, "编程开发"));
    }

    @Test
    public void detailTogglesHoldAfterReopeningAndUnfollowLeavesTheCircle() throws Exception {
        ActivityController<MainTabActivity> main = openCircle("10001");
        View circle = main.get().findViewById(R.id.topic_pager);
        find(main.get().findViewById(R.id.tab_user_topic), "内容").performClick();
        ServerRule.idle(1500);
        // the feed of the followed topics (读书, 编程开发)
        assertNotNull(find(circle, "读《人类简史》的三点收获"));
        find(main.get().findViewById(R.id.tab_user_topic), "关注").performClick();

        ActivityController<? extends Activity> detail = open(find(circle, "读书"), NewTopicDetailActivity.class, main);
        assertEquals("push_disable", pushIcon(detail.get()));
        detail.get().findViewById(R.id.message_push_layout).performClick();
        ServerRule.idle(1000);
        // unfollow, then follow again: the push choice made before stays
        detail.get().findViewById(R.id.tv_focus_topic).performClick();
        ServerRule.idle(1000);
        assertEquals("+ 关注 1人", focus(detail.get()));
        assertEquals(View.INVISIBLE, detail.get().findViewById(R.id.message_push_layout).getVisibility());
        detail.get().findViewById(R.id.tv_focus_topic).performClick();
        ServerRule.idle(1000);
        back(detail, main);

        detail = open(find(circle, "读书"), NewTopicDetailActivity.class, main);
        assertEquals("已关注 2人", focus(detail.get()));
        assertEquals("push_enable", pushIcon(detail.get()));
        // its feed, then its discussions (the topic's articles)
        ViewGroup pages = detail.get().findViewById(R.id.view_pager);
        assertNotNull(find(pages.getChildAt(0), "读《人类简史》的三点收获"));
        assertNull(find(pages.getChildAt(1), "读《人类简史》的三点收获"));
        find(detail.get().findViewById(R.id.topic_detail_tabs), "讨论").performClick();
        ServerRule.idle(1500);
        assertNotNull(find(pages.getChildAt(1), "读《人类简史》的三点收获"));
        // the search and back icons over the page
        ServerRule.tap(detail.get().findViewById(R.id.iv_search));
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
        detail.get().findViewById(R.id.tv_focus_topic).performClick();
        ServerRule.idle(1000);
        ServerRule.tap(detail.get().findViewById(R.id.iv_back));
        assertTrue(detail.get().isFinishing());
        back(detail, main);
        assertNull(find(circle, "读书"));
        assertNotNull(find(circle, "编程开发"));
    }

    @Test
    public void guestGetsTheLoginStubAndTheSquareAsksToLogIn() throws Exception {
        Map<String, Integer> before = new HashMap<>(server.server.getCalls());
        ActivityController<MainTabActivity> main = openCircle(null);
        View circle = main.get().findViewById(R.id.topic_pager);
        assertEquals(View.VISIBLE, circle.findViewById(R.id.stub_content_no_login).getVisibility());
        assertEquals(before.get("/wapi/ldapp/followed-topic"), server.server.getCalls().get("/wapi/ldapp/followed-topic"));
        // Discover's area "生活" opens the square on that area's tab
        main.get().findViewById(R.id.tab_discover).performClick();
        ServerRule.idle(1500);
        View area = main.get().findViewById(R.id.item_two).findViewById(R.id.sdv_topic_image);
        ActivityController<? extends Activity> square = open(area, TopicSquareActivity.class, main);
        assertEquals(1, ((ViewPager) square.get().findViewById(R.id.view_pager)).getCurrentItem());
        // the areas' tab row shows once they are loaded: a tap on the first area turns to it
        ServerRule.tap(find(square.get().findViewById(R.id.rlyt_top_tab), "科技"));
        assertEquals(0, ((ViewPager) square.get().findViewById(R.id.view_pager)).getCurrentItem());
        // every area's page lists its topics, none says it is empty
        ViewGroup pages = square.get().findViewById(R.id.view_pager);
        for (int i = 0; i < pages.getChildCount(); i++) {
            PullToRefreshRecyclerView list = pages.getChildAt(i).findViewById(R.id.layout_refresh);
            assertNotEquals(LoadingFooter.State.EmptyData, list.getFooterLoadingView().getState());
        }
        square.get().findViewById(R.id.iv_follow).performClick();
        assertEquals(LoginDialogActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(before.get("/submit/ldapp/follow-tag"), server.server.getCalls().get("/submit/ldapp/follow-tag"));
        // a topic's participants page shows a guest no rank of their own at its top
        ActivityController<? extends Activity> topic = open(find(pages, "美食"), NewTopicDetailActivity.class, main);
        ServerRule.tap(topic.get().findViewById(R.id.layout_detail_topic_user));
        Activity joined = Robolectric.buildActivity(UserJoinTopicActivity.class, nextStarted()).setup().get();
        ServerRule.idle(1500);
        assertFalse(joined.findViewById(R.id.my_rank_num_name).isShown() || joined.findViewById(R.id.my_rank_head).isShown());
        // nor when the rank request fails (the server out of reach)
        int port = server.server.getPort();
        server.server.stop();
        ServerRule.tap(topic.get().findViewById(R.id.layout_detail_topic_user));
        joined = Robolectric.buildActivity(UserJoinTopicActivity.class, nextStarted()).setup().get();
        ServerRule.idle(1500);
        server.server.start(port);
        assertFalse(joined.findViewById(R.id.my_rank_num_name).isShown());
    }

    @Test
    public void pullingTheDiscussionsShowsThemAfreshWithoutTheEmptyNotice() throws Exception {
        ActivityController<MainTabActivity> main = openCircle("20002");
        ActivityController<? extends Activity> square =
                open(find(main.get().findViewById(R.id.topic_pager), "话题广场"), TopicSquareActivity.class, main);
        ActivityController<? extends Activity> detail =
                open(find(square.get().findViewById(R.id.view_pager), "手机数码"), NewTopicDetailActivity.class, main);
        find(detail.get().findViewById(R.id.topic_detail_tabs), "讨论").performClick();
        ServerRule.idle(1500);
        View page = ((ViewGroup) detail.get().findViewById(R.id.view_pager)).getChildAt(1);
        assertNotNull(find(page, "暂无内容"));
        // the topic's first post comes meanwhile; a pull shows it, and the empty notice goes
        server.post("10001", "/submit/ldapp/article/publish", "title=新手机上手一周&content=续航不错。&topic_ids=11");
        ServerRule.pull(detail.get().findViewById(R.id.pull_refresh_scrollview));
        assertNotNull(find(page, "新手机上手一周"));
        assertNull(find(page, "暂无内容"));
    }

    /** Splash to the main tab as a returning QQ user (null: a guest), then the bar's topic tab. */
    private static ActivityController<MainTabActivity> openCircle(String uin) throws Exception {
        if (uin == null) {
            // a fresh process has no one signed in (static state outlives a test here)
            UserManager.getInstance().setUserType(0);
            DraftStore.putInt(RuntimeEnvironment.getApplication(), "login_mode", 0);
        } else {
            ServerRule.signedInBefore(RuntimeEnvironment.getApplication(), uin);
        }
        Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        ActivityController<MainTabActivity> main =
                Robolectric.buildActivity(MainTabActivity.class, nextStarted()).setup();
        ServerRule.idle(1000);
        main.get().findViewById(R.id.tab_topic_circle).performClick();
        ServerRule.idle(1500);
        return main;
    }

    private static Intent nextStarted() throws Exception {
        Intent[] next = new Intent[1];
        ServerRule.waitFor(() -> {
            ServerRule.idle(100);
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    /** Clicks the view and opens the screen it starts (it must be the expected one) over the main tab. */
    private static ActivityController<? extends Activity> open(View view, Class<? extends Activity> expected,
            ActivityController<MainTabActivity> main) throws Exception {
        view.performClick();
        Intent intent = nextStarted();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        main.pause();
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(expected, intent).setup();
        main.stop();
        ServerRule.idle(1500);
        return screen;
    }

    /** Leaves the screen: the main tab comes back. */
    private static void back(ActivityController<?> screen, ActivityController<MainTabActivity> main)
            throws Exception {
        screen.pause();
        main.restart().start().resume();
        screen.stop().destroy();
        ServerRule.idle(1500);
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

    private static String focus(Activity detail) {
        return ((TextView) detail.findViewById(R.id.tv_focus_topic)).getText() + " "
                + ((TextView) detail.findViewById(R.id.tv_focus_count)).getText();
    }

    private static String pushIcon(Activity detail) {
        ImageView icon = detail.findViewById(R.id.message_push_iv);
        return detail.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}

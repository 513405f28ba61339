package com.evrovan.groupwenwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.groupwenwen.ui.activity.MainTabActivity;
import com.evrovan.groupwenwen.ui.activity.NewTopicDetailActivity;
import com.evrovan.groupwenwen.ui.activity.SearchActivity;
import com.evrovan.groupwenwen.ui.activity.SplashActivity;
import com.evrovan.groupwenwen.ui.activity.TopicSquareActivity;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;
import com.ralrorex.util.DraftStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main tab's Discover tab: its first page, paging to the end, following a topic, and the pages its cards open. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    /** Splash as a returning user (uin) or a guest (null), the main tab it opens, a tap on Discover and its first page. */
    private static Activity openDiscover(String uin) throws Exception {
        if (uin == null) {
            // a new process holds no user; Robolectric keeps the one of the test before
            ServerRule.freshProcess();
            DraftStore.putInt(RuntimeEnvironment.getApplication(), "login_mode", 0);
        } else {
            ServerRule.signedInBefore(RuntimeEnvironment.getApplication(), uin);
        }
        Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Intent next = nextStarted();
        Activity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        main.findViewById(R.id.tab_discover).performClick();
        ServerRule.idle(100);
        ServerRule.waitFor(() -> list(main).getAdapter().getItemCount() > 1);
        shown(main);
        return main;
    }

    private static Intent nextStarted() throws Exception {
        Intent[] next = new Intent[1];
        ServerRule.waitFor(() -> {
            ServerRule.idle(50);
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    private static RecyclerView list(Activity main) {
        return (RecyclerView) main.findViewById(R.id.ptr_discover_list).findViewById(R.id.recyclerview);
    }

    /** Every text the list shows with all its rows laid out. */
    private static String shown(Activity main) {
        RecyclerView list = list(main);
        layout(list, 100000);
        StringBuilder out = new StringBuilder();
        texts(list, out);
        return out.toString();
    }

    private static void layout(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).length() > 0) {
            out.append('|').append(((TextView) view).getText());
        }
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The user scrolls the screen-high list from the top down to its last row. */
    private static void scrollToEnd(Activity main) throws Exception {
        RecyclerView list = list(main);
        list.scrollToPosition(0);
        layout(list, 1920);
        list.scrollBy(0, 1000000);
        ServerRule.idle(200);
    }

    /** A view of the list's rows (the first with each id, nested), with all rows laid out. */
    private static View find(Activity main, int... ids) {
        View view = list(main);
        layout((RecyclerView) view, 100000);
        for (int id : ids) {
            view = view.findViewById(id);
        }
        return view;
    }

    @Test
    public void firstPageThenNextPageThenEnd() throws Exception {
        Activity main = openDiscover("10001");
        String first = shown(main);
        assertTrue(first, first.startsWith("|话题分类|科技|生活|文化|推荐话题|"));
        assertTrue(first, first.contains("|热门内容|"));
        assertTrue(first, first.contains("|写给新手的 Git 入门|") && first.contains("|读《人类简史》的三点收获|"));
        assertFalse(first, first.contains("一周带饭食谱"));

        scrollToEnd(main);
        ServerRule.waitFor(() -> shown(main).contains("|老电影修复版值得重看吗|"));
        String second = shown(main);
        assertTrue(second, second.startsWith(first));
        assertTrue(second, second.endsWith("|一周带饭食谱|周日备好菜，工作日早上十分钟就能装盒。|0|0"
                + "|周一鸣|已关注|老电影修复版值得重看吗|画面清楚了很多，可当年胶片的颗粒感也没了。|0|0|正在加载…"));

        // the page after the last is empty: the tab keeps its list and a later scroll shows the end
        ServerRule.waitFor(() -> {
            scrollToEnd(main);
            return shown(main).endsWith("|没有更多了");
        });
        assertEquals(second.replace("|正在加载…", "|没有更多了"), shown(main));
    }

    @Test
    public void followingARecommendedTopicIsStoredAndARefreshReloadsPageOne() throws Exception {
        Activity main = openDiscover("10001");
        String before = shown(main);
        assertTrue(before, before.contains("|推荐话题|美食|2关注|手机数码|1关注|旅行|0关注|电影|0关注|热门内容|"));
        ImageView follow = (ImageView) find(main, R.id.item_rec_one, R.id.iv_add_focus);
        follow.performClick();
        ServerRule.waitFor(() -> shown(main).contains("|美食|3关注|"));
        assertEquals(R.drawable.ic_discover_added_rec, shadowOf(follow.getDrawable()).getCreatedFromResId());

        // a pull reloads page one in place of the list: the server now recommends what 1001 does not follow
        scrollToEnd(main);
        ServerRule.waitFor(() -> shown(main).contains("|一周带饭食谱|"));
        ((PullToRefreshRecyclerView) main.findViewById(R.id.ptr_discover_list)).setRefreshing();
        ServerRule.waitFor(() -> !shown(main).contains("美食"));
        String after = shown(main);
        assertTrue(after, after.contains("|推荐话题|手机数码|1关注|旅行|0关注|电影|0关注|热门内容|"));
        assertFalse(after, after.contains("一周带饭食谱"));
    }

    @Test
    public void guestCardsOpenTheirPagesAndFollowAsksToLogIn() throws Exception {
        Activity main = openDiscover(null);
        for (int slot : new int[]{R.id.item_rec_one, R.id.item_rec_two, R.id.item_rec_three, R.id.item_rec_four}) {
            assertEquals(View.VISIBLE, find(main, slot).getVisibility());
        }
        find(main, R.id.item_rec_one, R.id.iv_add_focus).performClick();
        assertEquals(LoginDialogActivity.class.getName(), nextStarted().getComponent().getClassName());

        find(main, R.id.item_two, R.id.sdv_topic_image).performClick();
        Intent square = nextStarted();
        assertEquals(TopicSquareActivity.class.getName(), square.getComponent().getClassName());
        assertEquals("2", square.getStringExtra("extra_id"));
        Activity squarePage = Robolectric.buildActivity(TopicSquareActivity.class, square).setup().get();
        ViewPager areas = (ViewPager) squarePage.findViewById(R.id.view_pager);
        ServerRule.waitFor(() -> areas.getCurrentItem() == 1);

        ((View) find(main, R.id.tv_title).getParent()).performClick();
        assertFalse(nextStarted().hasExtra("extra_id"));

        // the least followed of the four: 手机数码 (11)
        find(main, R.id.item_rec_four).performClick();
        Intent topic = nextStarted();
        assertEquals(NewTopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("11", topic.getStringExtra("topic_detail_key"));

        ServerRule.tap(((View) main.findViewById(R.id.ptr_discover_list).getParent()).findViewById(R.id.fl_search_area));
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}

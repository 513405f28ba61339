package com.evrovan.groupwenwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.groupwenwen.ui.activity.AnswerDetailActivity;
import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.ui.activity.MainTabActivity;
import com.evrovan.groupwenwen.ui.activity.MessageDetailActivityWithTab;
import com.evrovan.groupwenwen.ui.activity.NewTopicDetailActivity;
import com.evrovan.groupwenwen.ui.activity.QuestionDetailActivity;
import com.evrovan.groupwenwen.ui.activity.SearchActivity;
import com.evrovan.groupwenwen.ui.activity.SplashActivity;
import com.evrovan.groupwenwen.ui.activity.UserCenterActivity;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.ui.fragment.DiscoverFragment;
import com.evrovan.groupwenwen.ui.fragment.HomePageFragment;
import com.evrovan.groupwenwen.ui.fragment.TopicCircleFragment;
import com.evrovan.groupwenwen.view.tabLayout.TabLayout;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;
import com.evrovan.groupwenwen.view.xrecyclerview.XRecyclerView;
import com.ralrorex.util.DraftStore;

import apiserver.ApiServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Paths;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The main tab and its home feed, from the app's start as a guest against the replacement server:
 * the bottom bar, the channels as tabs, the cards, paging by anchors, the pull for newer content,
 * and the screens the search box and the cards open.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    private MainTabActivity main;
    private HomePageFragment home;

    /** Launcher intent -> Splash (as a guest) -> the MainTab it starts. */
    private void start() throws Exception {
        DraftStore.putInt(RuntimeEnvironment.getApplication(), "login_mode", 0);
        launch();
    }

    /** Launcher intent -> Splash (with the stored login state) -> the MainTab it starts. */
    private void launch() throws Exception {
        Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Intent[] next = new Intent[1];
        ServerRule.waitFor(() -> {
            ServerRule.idle(100);
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null;
        });
        main = Robolectric.buildActivity(MainTabActivity.class, next[0]).setup().get();
        home = (HomePageFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_tab_content);
    }

    /** The start, then the first channel's list once it shows cards. */
    private PullToRefreshRecyclerView startAsGuest() throws Exception {
        start();
        return channel(0);
    }

    /** The list of channel i (a page of the home pager), once it shows cards. */
    private PullToRefreshRecyclerView channel(int i) throws Exception {
        PullToRefreshRecyclerView[] list = new PullToRefreshRecyclerView[1];
        ServerRule.waitFor(() -> {
            ServerRule.idle(50);
            Fragment page = home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_home_page + ":" + i);
            list[0] = page == null || page.getView() == null ? null
                    : (PullToRefreshRecyclerView) page.getView().findViewById(R.id.ptr_recyclerview);
            return list[0] != null && list[0].getRefreshableView().getChildCount() > 0
                    && list[0].getRefreshableView().getAdapter().getItemCount() > 1;
        });
        return list[0];
    }

    /** The texts the view shows on screen. */
    private static String shown(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * Scrolls the list down a screen at a time, as a finger would, until its footer says there is
     * no more (or at most the given number of screens); returns every text seen on the way.
     */
    private static String scroll(PullToRefreshRecyclerView list, int screens) throws Exception {
        StringBuilder seen = new StringBuilder(shown(list));
        for (int i = 0; i < screens && list.getFooterLoadingView().getState() != LoadingFooter.State.TheEnd; i++) {
            list.getRefreshableView().scrollBy(0, list.getHeight());
            ServerRule.idle(150);
            seen.append(shown(list));
        }
        return seen.toString();
    }

    /** The first view with this id on a card shown, scrolling down to it. */
    private static View onCard(PullToRefreshRecyclerView list, int id) throws Exception {
        XRecyclerView cards = list.getRefreshableView();
        for (int i = 0; i < 10; i++) {
            for (int c = 0; c < cards.getChildCount(); c++) {
                View view = cards.getChildAt(c).findViewById(id);
                if (view != null && view.isShown()) {
                    return view;
                }
            }
            cards.scrollBy(0, list.getHeight() / 2);
            ServerRule.idle(150);
        }
        throw new AssertionError("no card shows view " + id);
    }

    /** Calls of a path so far (the server serves every test of this class). */
    private static int calls(String path) {
        Integer calls = server.server.getCalls().get(path);
        return calls == null ? 0 : calls;
    }

    private static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void homeListsTheChannelsAndPagesTheFirstOneToItsEnd() throws Exception {
        int before = calls("/wapi/ldapp/feedlist");
        PullToRefreshRecyclerView list = startAsGuest();
        TabLayout tabs = (TabLayout) home.getView().findViewById(R.id.homepage_tabs);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.append(tabs.getTabAt(i).getText()).append(' ');
        }
        assertEquals("推荐 手机数码 编程开发 美食 读书 ", names.toString());
        assertEquals(before + 1, calls("/wapi/ldapp/feedlist"));

        // The first page has the newer seeded cards; the oldest come with the next page, after
        // which the footer says there is no more and further scrolling asks for nothing.
        String seen = scroll(list, 100);
        assertTrue(seen, seen.contains("写给新手的 Git 入门") && seen.contains("手机电池怎样用更耐久？"));
        assertTrue(seen, seen.contains("老电影修复版值得重看吗") && seen.contains("一周带饭食谱"));
        assertEquals(LoadingFooter.State.TheEnd, list.getFooterLoadingView().getState());
        assertTrue(shown(list).contains("没有更多了"));
        int calls = calls("/wapi/ldapp/feedlist");
        list.getRefreshableView().scrollBy(0, -3 * list.getHeight());
        for (int i = 0; i < 6; i++) {
            list.getRefreshableView().scrollBy(0, list.getHeight());
            ServerRule.idle(150);
        }
        assertEquals(calls, calls("/wapi/ldapp/feedlist"));
    }

    @Test
    public void anArticleCardShowsItsTitleOnce() throws Exception {
        XRecyclerView cards = startAsGuest().getRefreshableView();
        String title = "写给新手的 Git 入门\n";
        String card = "";
        for (int i = 0; i < 10 && !card.contains(title); i++) {
            for (int c = 0; c < cards.getChildCount(); c++) {
                card = card.contains(title) ? card : shown(cards.getChildAt(c));
            }
            cards.scrollBy(0, cards.getHeight() / 2);
            ServerRule.idle(150);
        }
        assertTrue(card, card.contains(title) && card.indexOf(title) == card.lastIndexOf(title));
    }

    @Test
    public void pullingAddsWhatWasPublishedSinceOnTop() throws Exception {
        PullToRefreshRecyclerView list = startAsGuest();
        ServerRule.pull(list);
        assertEquals("暂无新内容", lastToast());

        // Someone publishes meanwhile; the next pull puts it first, with the "seen up to here" card.
        HttpURLConnection post = (HttpURLConnection) new URL(server.server.getBaseUrl()
                + "/submit/ldapp/article/publish").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Cookie", "run_lt=2;a2=a2-10001;uin=10001;");
        try (OutputStream body = post.getOutputStream()) {
            body.write(("title=" + URLEncoder.encode("新鲜出炉的文章", "UTF-8") + "&content="
                    + URLEncoder.encode("刚刚写好。", "UTF-8") + "&topic_ids=12").getBytes("UTF-8"));
        }
        assertEquals(200, post.getResponseCode());
        ServerRule.pull(list);
        assertEquals("为你推荐1条内容", lastToast());
        assertFalse(list.isRefreshing());
        XRecyclerView cards = list.getRefreshableView();
        assertTrue(shown(cards.getChildAt(0)).contains("新鲜出炉的文章"));
    }

    @Test
    public void bottomBarSwitchesTabsAndTheShownTabGoesBackToTop() throws Exception {
        PullToRefreshRecyclerView list = startAsGuest();
        assertEquals(0f, main.findViewById(R.id.tab_host).getTranslationY(), 0f);
        main.findViewById(R.id.tab_topic_circle).performClick();
        ServerRule.idle(500);
        Fragment circle = main.getSupportFragmentManager().findFragmentById(R.id.main_tab_content);
        assertTrue(circle instanceof TopicCircleFragment && circle.isVisible() && home.isHidden());
        main.findViewById(R.id.tab_discover).performClick();
        ServerRule.idle(500);
        Fragment discover = main.getSupportFragmentManager().findFragmentById(R.id.main_tab_content);
        assertTrue(discover instanceof DiscoverFragment && discover.isVisible() && circle.isHidden());
        main.findViewById(R.id.tab_home).performClick();
        ServerRule.idle(500);
        assertTrue(home.isVisible() && discover.isHidden());

        // Tapping the tab already shown takes its list back to the top, without reloading.
        int calls = calls("/wapi/ldapp/feedlist");
        list.getRefreshableView().scrollBy(0, 2 * list.getHeight());
        ServerRule.idle(300);
        LinearLayoutManager layout = (LinearLayoutManager) list.getRefreshableView().getLayoutManager();
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        main.findViewById(R.id.tab_home).performClick();
        ServerRule.idle(300);
        assertEquals(0, layout.findFirstVisibleItemPosition());
        assertTrue(home.isVisible());
        assertEquals(calls, calls("/wapi/ldapp/feedlist"));

        // Back once warns, back again within two seconds sends the app to the background.
        main.onBackPressed();
        assertEquals("再按一次退出", lastToast());
        assertFalse(shadowOf(main).isTaskMovedToBack());
        main.onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }

    @Test
    public void searchChannelsAndCardsOpenTheirScreens() throws Exception {
        startAsGuest();
        home.getView().findViewById(R.id.fl_search_area).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        Robolectric.buildActivity(SearchActivity.class, search).setup();

        // Another channel loads its own cards: 美食 has the braised pork question and a recipe.
        TabLayout tabs = (TabLayout) home.getView().findViewById(R.id.homepage_tabs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        PullToRefreshRecyclerView foodList = channel(3);
        // A frame drawn, as the screen draws them, moves the pager on to the channel.
        View window = main.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        String seen = scroll(foodList, 100);
        assertTrue(seen, seen.contains("在家做红烧肉，怎样才能不腻？") && seen.contains("一周带饭食谱"));
        assertFalse(seen, seen.contains("写给新手的 Git 入门"));
        XRecyclerView food = foodList.getRefreshableView();
        food.scrollToPosition(0);
        ServerRule.idle(150);

        View question = onCard(foodList, R.id.question_content);
        View card = question;
        while (card.getParent() != food) {
            card = (View) card.getParent();
        }
        // The question and the answer show once each, and each opens its page where it shows.
        String text = shown(card);
        String answer = ((TextView) card.findViewById(R.id.answer_content)).getText().toString();
        answer = answer.substring(answer.indexOf(':') + 1, answer.indexOf(':') + 8);
        assertTrue(text, text.indexOf("红烧肉") == text.lastIndexOf("红烧肉") && text.indexOf(answer) == text.lastIndexOf(answer));
        ServerRule.tap(question);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("104", open.getStringExtra("key_question_id"));
        ServerRule.tap(card.findViewById(R.id.answer_content));
        open = shadowOf(main).getNextStartedActivity();
        assertEquals(AnswerDetailActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("key_answer_id").matches("105|111"));
        // The card's header is the asker.
        card.findViewById(R.id.tv_topic_name).performClick();
        open = shadowOf(main).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1004", open.getStringExtra("key_uid"));
        onCard(foodList, R.id.rl_card_area).performClick();
        open = shadowOf(main).getNextStartedActivity();
        assertEquals(NewTopicDetailActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("topic_detail_key").matches("\\d+"));
    }

    @Test
    public void offlineHomeShowsTheAlertAndLoadsOnceOnline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int tagCalls = calls("/wapi/ldapp/index/tag");
        start();
        ServerRule.idle(1000);
        View alert = home.getView().findViewById(R.id.no_network_alert_layout);
        assertEquals(View.VISIBLE, alert.getVisibility());
        assertEquals(tagCalls, calls("/wapi/ldapp/index/tag"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        alert.performClick();
        channel(0);
        assertEquals(View.GONE, alert.getVisibility());
    }

    @Test
    public void channelsThatFailToLoadOnlineBringTheAlertBackToRetry() throws Exception {
        int port = server.server.getPort();
        server.server.stop();
        start();
        View alert = home.getView().findViewById(R.id.no_network_alert_layout);
        ServerRule.waitFor(() -> alert.getVisibility() == View.VISIBLE);

        server.server = new ApiServer(Paths.get("stubs/server/seed.json")).start(port);
        alert.performClick();
        channel(0);
        assertEquals(View.GONE, alert.getVisibility());
    }

    @Test
    public void myTabListsTheUsersPagesWithTheMessageTipAndARowOpensItsScreen() throws Exception {
        // A guest sees the rows; one that needs a user asks for login.
        start();
        main.findViewById(R.id.tab_mine).performClick();
        ServerRule.idle(300);
        View my = main.getSupportFragmentManager().findFragmentById(R.id.main_tab_content).getView();
        assertEquals("我的主页\n消息\n我的关注\n我的收藏\n设置\n", shown(my));
        my.findViewById(R.id.tv_my_follow).performClick();
        assertEquals(LoginDialogActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, main.findViewById(R.id.tab_mine_tip).getVisibility());

        // A returning user (four unread messages in the seed) gets the tip; rows open their pages.
        try {
            ServerRule.signedInBefore(RuntimeEnvironment.getApplication(), "10001");
            launch();
            main.findViewById(R.id.tab_mine).performClick();
            ServerRule.waitFor(() -> main.findViewById(R.id.tab_mine_tip).getVisibility() == View.VISIBLE);
            my = main.getSupportFragmentManager().findFragmentById(R.id.main_tab_content).getView();
            assertEquals("我的主页\n消息\n4\n我的关注\n我的收藏\n设置\n", shown(my));
            my.findViewById(R.id.rl_my_message).performClick();
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(MessageDetailActivityWithTab.class.getName(), open.getComponent().getClassName());
            assertEquals(0, open.getIntExtra("msg_cur_page", -1));
            my.findViewById(R.id.tv_my_home).performClick();
            open = shadowOf(main).getNextStartedActivity();
            assertEquals(UserCenterActivity.class.getName(), open.getComponent().getClassName());
            assertEquals("1001", open.getStringExtra("key_uid"));
        } finally {
            UserManager.getInstance().setUserType(0);
        }
    }
}

package com.evrovan.groupwenwen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.groupwenwen.core.push.PushDispatcher;
import com.evrovan.groupwenwen.core.push.PushReceiveService;
import com.evrovan.groupwenwen.ui.activity.ArticleDetailActivity;
import com.evrovan.groupwenwen.ui.activity.DetailActivity;
import com.evrovan.groupwenwen.ui.activity.ImageDetailActivity;
import com.evrovan.groupwenwen.ui.activity.MainTabActivity;
import com.evrovan.groupwenwen.ui.activity.SplashActivity;
import com.evrovan.groupwenwen.ui.activity.TextDetailActivity;
import com.evrovan.groupwenwen.view.BadgeView;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;
import com.ralrorex.model.distinct.PublishData;

import java.lang.reflect.Field;
import java.util.ArrayList;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Reading an article: home feed cards open it by openType, with its comments, commenting,
 * praise and collect; and the legacy detail page that a legacy push opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    /** Screens started in a test; destroyed after it, as a finished process would drop them. */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    /** The push dispatcher lives as long as the process (with its context): start as a new process. */
    @Before
    public void newProcess() throws Exception {
        Field dispatcher = PushDispatcher.class.getDeclaredField("instance");
        dispatcher.setAccessible(true);
        dispatcher.set(null, null);
    }

    @After
    public void closeScreens() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
        started.clear();
    }

    @Test
    public void articleCardShowsCommentsAndKeepsCommentPraiseAndCollect() throws Exception {
        Activity main = startMainTab();
        Activity page = open(main, "周末露营装备清单", ArticleDetailActivity.class);
        assertTrue(shown(page).contains("周末露营装备清单"));
        assertTrue(shown(page).contains("防潮垫真的不能省。"));

        ((EditText) page.findViewById(R.id.et_bottom_input)).setText("营地灯选暖光的");
        page.findViewById(R.id.tv_bottom_send).performClick();
        ServerRule.idle(1500);
        assertTrue(shown(page).contains("营地灯选暖光的"));
        page.findViewById(R.id.bbv_bottom_praise).performClick();
        ServerRule.idle(1000);
        page.findViewById(R.id.iv_bottom_collect).performClick();
        ServerRule.idle(1000);
        page.finish();

        Activity again = open(main, "周末露营装备清单", ArticleDetailActivity.class);
        assertTrue(shown(again).contains("营地灯选暖光的"));
        BadgeView praise = (BadgeView) again.findViewById(R.id.bbv_bottom_praise);
        assertEquals(1, praise.getNumber());
        assertEquals(R.drawable.icon_bottom_praised, shadowOf(praise.getDrawable()).getCreatedFromResId());
        ImageView collect = (ImageView) again.findViewById(R.id.iv_bottom_collect);
        assertEquals(R.drawable.icon_bottom_collect, shadowOf(collect.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void commentAndPraiseRulesHoldOnThePage() throws Exception {
        Activity page = open(startMainTab(), "周末露营装备清单", ArticleDetailActivity.class);

        // one character is refused before any request
        Integer sent = server.server.getCalls().get("/submit/ldapp/addcomment");
        ((EditText) page.findViewById(R.id.et_bottom_input)).setText("好");
        page.findViewById(R.id.tv_bottom_send).performClick();
        ServerRule.idle(500);
        assertEquals("评论字数不能少于两个字！", toast());
        assertEquals(sent, server.server.getCalls().get("/submit/ldapp/addcomment"));

        // praise counts once per user: a second one is refused by the server and the count stays
        BadgeView praise = (BadgeView) page.findViewById(R.id.bbv_bottom_praise);
        praise.performClick();
        ServerRule.idle(1000);
        praise.performClick();
        ServerRule.idle(1000);
        assertEquals("你已经赞过了", toast());
        assertEquals(1, praise.getNumber());
    }

    @Test
    public void replyQuotingACommentOfAClosedAccountShowsItsQuote() throws Exception {
        // seed: a hot reply quotes a comment removed with its account: the server knows no quoted author
        String page = shown(open(startMainTab(), "周末露营装备清单", ArticleDetailActivity.class));
        assertTrue(page, page.contains("天幕挡不住风吧？\n") && page.contains("该评论已删除"));
    }

    @Test
    public void aLongQuoteShowsCollapsedWithTheWordThatExpandsIt() throws Exception {
        // a reply quotes a comment of five lines: the quote shows three, and under them the word 展开 (expand)
        String quoted = server.post("10003", "/submit/ldapp/addcomment",
                "type=4&thread_id=124&content=防潮垫要铺在帐篷里面<br>睡袋才不会受潮<br>营地灯挂高一点<br>照得更远<br>也不晃眼");
        server.post("10002", "/submit/ldapp/addcomment", "type=4&thread_id=124&content=学到了&refer_comment_id=" + quoted);
        Activity page = open(startMainTab(), "周末露营装备清单", ArticleDetailActivity.class);
        assertTrue(shown(page).contains("学到了"));
        ArrayList<View> quotes = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(quotes, "睡袋才不会受潮", View.FIND_VIEWS_WITH_TEXT);
        View quote = quotes.get(0);
        List<String> drawn = new ArrayList<>();
        quote.draw(new Canvas(Bitmap.createBitmap(quote.getWidth(), quote.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        assertEquals(Collections.singletonList("展开"), drawn);
    }

    @Test
    public void textAndPictureCardsShowTheirContent() throws Exception {
        Activity main = startMainTab();
        String text = shown(open(main, "读《人类简史》的三点收获", TextDetailActivity.class));
        assertTrue(text.contains("讲故事的能力让人类能够大规模合作"));
        assertTrue(text.contains("内容来自：读书周刊"));
        Activity pictures = open(main, "本月值得一看的五部电影", ImageDetailActivity.class);
        assertTrue(shown(pictures).contains("本月值得一看的五部电影"));
        // a user's post names no source: it comes from its author
        assertTrue(shown(pictures).contains("内容来自：问问小编"));
        assertEquals(3, ((ViewGroup) pictures.findViewById(R.id.layout_square)).getChildCount());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void moreHotCommentsLoadFromUnderTheLastOneShown() throws Exception {
        // six comments of other users, each praised by another: hot comments come five to a page, newest first
        for (int i = 1; i <= 6; i++) {
            String comment = server.post("330" + i, "/submit/ldapp/addcomment", "type=4&thread_id=110&content=影评" + i);
            server.post("340" + i, "/submit/ldapp/comment/praise", "comment_id=" + comment);
        }
        Activity page = open(startMainTab(), "本月值得一看的五部电影", ImageDetailActivity.class);
        RecyclerView list = page.findViewById(R.id.view_recycler);
        int rows = list.getAdapter().getItemCount();
        ServerRule.tap(shownView(list, R.id.layout_more));
        ServerRule.idle(1500);
        // the sixth joins them, and the last page offers no more
        assertEquals(rows + 1, list.getAdapter().getItemCount());
        assertEquals(null, shownView(list, R.id.layout_more));
    }

    @Test
    public void legacyQuestionWithoutTagsStillOpensTheAnswerEditor() throws Exception {
        startMainTab();
        String id = server.post("10004", "/v1/question/createnormal", "title=没有分类的问题怎么回答？");
        DetailActivity page = push("{\"evt\":\"201\",\"msgid\":\"14\",\"question_id\":\"" + id + "\"}").get();
        ServerRule.tap(page.findViewById(R.id.btn_reply_question));
        Intent editor = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("", ((PublishData) editor.getParcelableExtra("publish_data")).show_keyword);
    }

    @Test
    public void legacyPushOpensDetailWithArticleThenVote() throws Exception {
        startMainTab();
        DetailActivity page = push("{\"evt\":\"203\",\"msgid\":\"7\",\"article_id\":\"103\"}").get();
        String article = shown(page);
        assertTrue(article.contains("读《人类简史》的三点收获"));
        // the section label heads the comments
        int label = article.indexOf("最新评论(2)");
        assertTrue(label >= 0 && label < article.indexOf("第三点说得太好了。") && label < article.indexOf("这本书值得反复读。"));
        // no comment row has more comments under it here, so none offers them
        assertFalse(article.contains("查看更多评论"));
        // reply on another user's comment makes the next send a reply to it
        card(page.getWindow().getDecorView(), "这本书值得反复读。").findViewById(R.id.tv_comment_reply).performClick();
        assertEquals("回复王大可:", ((EditText) page.findViewById(R.id.input_box)).getHint().toString());

        // other users' comments under a vote: its list title pins above the list once scrolled to them
        for (int i = 1; i <= 6; i++) {
            server.post("350" + i, "/v2/question/commentvote", "question_id=112&content=各有各的好" + i);
        }
        DetailActivity votePage = push("{\"evt\":\"207\",\"msgid\":\"8\",\"question_id\":\"112\"}").get();
        String vote = shown(votePage);
        assertTrue(vote.contains("纸质书和电子书，你更喜欢哪种？"));
        assertTrue(vote.contains("纸质书 66%"));
        scrollToEnd(votePage);
        ServerRule.idle(100);
        View title = votePage.findViewById(R.id.lay_detail_list_items_title);
        assertTrue(title.isShown() && title.getHeight() > 0
                && title.getBottom() <= votePage.findViewById(R.id.ptr_recyclerview_detail_page).getTop());
    }

    @Test
    public void legacyListsPageToTheirEndThenListASentComment() throws Exception {
        startMainTab();
        // answers come recommended first, so their last one is not the oldest; a question takes no comment box
        DetailActivity question = push("{\"evt\":\"201\",\"msgid\":\"9\",\"question_id\":\"101\"}").get();
        assertFalse(question.findViewById(R.id.input_box).isShown());
        assertEquals(LoadingFooter.State.TheEnd, scrollToEnd(question));

        ActivityController<DetailActivity> controller = push("{\"evt\":\"203\",\"msgid\":\"10\",\"article_id\":\"124\"}");
        DetailActivity page = controller.get();
        // the comments' title pins only once the article above them scrolls away
        assertFalse(page.findViewById(R.id.detail_list_items_title).isShown());
        assertEquals(LoadingFooter.State.TheEnd, scrollToEnd(page));
        assertTrue(page.findViewById(R.id.detail_list_items_title).isShown());
        assertTrue(page.findViewById(R.id.input_box).isShown());
        ((EditText) page.findViewById(R.id.input_box)).setText("睡袋要看温标");
        page.findViewById(R.id.btn_send).performClick();
        ServerRule.idle(1500);
        assertTrue(shown(page).contains("睡袋要看温标"));
        // reloaded from the server on resume
        controller.pause().resume();
        ServerRule.idle(1500);
        assertTrue(shown(page).contains("睡袋要看温标"));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void pkPageTakesAViewpointForEachSideAndItsListEnds() throws Exception {
        String[][] sides = {{"10001", "电池别用到没电"}, {"10004", "随用随充也没事"}};
        for (int side = 0; side < 2; side++) {
            startMainTab(sides[side][0]);
            DetailActivity page = push("{\"evt\":\"204\",\"msgid\":\"11\",\"question_id\":\"108\"}").get();
            // a side's support button opens the input for that side
            ServerRule.tap(side == 0 ? page.pkView.getLeftBtn() : page.pkView.getRightBtn());
            ((EditText) page.findViewById(R.id.input_box)).setText(sides[side][1]);
            ServerRule.idle(100);
            ServerRule.tap(page.findViewById(R.id.btn_send));
            ServerRule.idle(1500);
            assertTrue(shown(page).contains(sides[side][1]));
            closeScreens();
        }
        DetailActivity page = push("{\"evt\":\"204\",\"msgid\":\"12\",\"question_id\":\"108\"}").get();
        assertArrayEquals(new int[] {1, 1}, page.pkView.getSupportNums());
        // neither a PK page nor a vote page offers an answer
        assertFalse(page.findViewById(R.id.btn_reply_question).isShown());
        assertTrue(shown(page).contains(sides[0][1]));
        assertEquals(LoadingFooter.State.TheEnd, scrollToEnd(page));

        // the vote's comments end with the footer as well
        DetailActivity vote = push("{\"evt\":\"207\",\"msgid\":\"13\",\"question_id\":\"112\"}").get();
        ((EditText) vote.findViewById(R.id.input_box)).setText("纸质书翻着踏实");
        ServerRule.tap(vote.findViewById(R.id.btn_send));
        ServerRule.idle(1500);
        // its comment rows offer no "more comments" (an article's last hot comment does)
        assertFalse(vote.findViewById(R.id.btn_reply_question).isShown());
        String rows = shown(vote);
        assertTrue(rows, rows.contains("纸质书翻着踏实") && !rows.contains("查看更多评论"));
        assertEquals(LoadingFooter.State.TheEnd, scrollToEnd(vote));
    }

    // ---- helpers ----

    private static Activity startMainTab() throws Exception {
        return startMainTab("10001");
    }

    /** A returning QQ user starts the app: Splash, then the main tab with the home feed. */
    private static Activity startMainTab(String uin) throws Exception {
        ServerRule.signedInBefore(RuntimeEnvironment.getApplication(), uin);
        started.add(Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup());
        Intent[] next = new Intent[1];
        ServerRule.waitFor(() -> {
            ServerRule.idle(100);
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null;
        });
        started.add(Robolectric.buildActivity(MainTabActivity.class, next[0]).setup());
        ServerRule.idle(2000);
        return (Activity) started.get(started.size() - 1).get();
    }

    /** Taps the home feed card with this title and opens the screen it starts. */
    private static Activity open(Activity main, String title, Class<? extends Activity> expected) throws Exception {
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.recyclerview);
        View card = null;
        for (int i = 0; card == null && i < feed.getAdapter().getItemCount(); i++) {
            feed.scrollToPosition(i);
            layout(feed, 1920);
            card = card(feed, title);
        }
        card.performClick();
        return follow(expected);
    }

    /** Opens the screen last started (of the expected class, when given) and lets it load. */
    private static Activity follow(Class<? extends Activity> expected) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> target = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (expected != null) {
            assertEquals(expected, target);
        }
        started.add(Robolectric.buildActivity(target, intent).setup());
        ServerRule.idle(2000);
        return (Activity) started.get(started.size() - 1).get();
    }

    /** The app receives a push payload; returns the legacy detail page it opens, loaded. */
    private static ActivityController<DetailActivity> push(String payload) throws Exception {
        Intent push = new Intent("com.evrovan.pushservice.action.message.RECEIVE").putExtra("payload", payload);
        Robolectric.buildService(PushReceiveService.class, push).create().startCommand(0, 1);
        ServerRule.idle(2500);
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(DetailActivity.class.getName()));
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        started.add(controller);
        ServerRule.idle(2000);
        return controller;
    }

    /** Scrolls the legacy page's list down to its last row (a load-more) and returns the footer state. */
    private static LoadingFooter.State scrollToEnd(DetailActivity page) throws Exception {
        PullToRefreshRecyclerView list = (PullToRefreshRecyclerView) page.findViewById(R.id.ptr_recyclerview_detail_page);
        layout(list.getRefreshableView(), 300);
        list.getRefreshableView().scrollBy(0, 5000);
        ServerRule.idle(1500);
        return list.getFooterLoadingView().getState();
    }

    /** The text of the last toast (the app's toasts carry their own view). */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    private static View card(View view, String title) {
        if (view instanceof TextView && title.equals(((TextView) view).getText().toString())) {
            while (!(view.getParent() instanceof RecyclerView)) {
                view = (View) view.getParent();
            }
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = card(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view with this id that shows on the laid-out window, or null. */
    private static View shownView(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownView(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void layout(View list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
    }

    /** The texts a screen shows, one visible TextView per line, two on a line for vote rows. */
    private static String shown(Activity screen) {
        StringBuilder out = new StringBuilder();
        collect(screen.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof RecyclerView) {
            layout(view, 1920);
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append(view.getId() == R.id.vote_item_title ? " " : "\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

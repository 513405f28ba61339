package com.evrovan.groupwenwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.ui.activity.AnswerDetailActivity;
import com.evrovan.groupwenwen.ui.activity.MainTabActivity;
import com.evrovan.groupwenwen.ui.activity.QuestionDetailActivity;
import com.evrovan.groupwenwen.ui.activity.SplashActivity;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.view.BadgeView;
import com.ralrorex.model.distinct.PublishData;
import com.ralrorex.util.DraftStore;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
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

/** A question card on the home feed opens the question with its answers; an answer row opens the answer with its comments. */
@RunWith(RobolectricTestRunner.class)
public class QuestionAnswerTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @Test
    public void commentSentOnAnAnswerShowsInItsList() throws Exception {
        // the answer line of a home question card (IntentNavigator.openAnswerDetail)
        view(home("10001"), R.id.answer_content, "20% 到 80%").performClick();
        Activity answer = next(AnswerDetailActivity.class);
        int sent = server.server.getCalls().getOrDefault("/submit/ldapp/addcomment", 0);

        send(answer, " 好 ");
        assertEquals("评论字数不能少于两个字！", lastToast());
        send(answer, "  学到了，谢谢  ");
        ServerRule.waitFor(() -> view(answer, R.id.tv_content, "学到了，谢谢") != null);
        assertEquals("", ((EditText) answer.findViewById(R.id.et_bottom_input)).getText().toString());
        assertEquals(1, ((BadgeView) answer.findViewById(R.id.bbv_bottom_comment)).getNumber());
        assertEquals(sent + 1, (int) server.server.getCalls().get("/submit/ldapp/addcomment"));

        Activity again = reopen(answer);
        assertNotNull(view(again, R.id.tv_content, "学到了，谢谢"));
        view(again, R.id.tv_content, "学到了，谢谢").performClick();
        assertEquals("不能回复自己的评论哦", lastToast());

        // the header's question: its title, and the link that opens it
        assertEquals("手机电池怎样用更耐久？", ((TextView) view(again, R.id.tv_question_title, null)).getText().toString());
        ServerRule.tap(view(again, R.id.tv_open_question_page, null));
        assertEquals("108", nextStarted().getStringExtra("key_question_id"));
    }

    @Test
    public void replyToACommentQuotesIt() throws Exception {
        Activity question = openQuestion(home("10001"), "零基础学编程");
        view(question, R.id.tv_answer_title, "Python").performClick();
        Activity answer = next(AnswerDetailActivity.class);
        view(answer, R.id.tv_content, "同意").performClick();
        assertEquals("回复陈知秋:", ((EditText) answer.findViewById(R.id.et_bottom_input)).getHint().toString());

        send(answer, "是的，资料也多");
        ServerRule.waitFor(() -> view(answer, R.id.tv_content, "资料也多") != null);
        View row = (View) view(answer, R.id.tv_content, "资料也多").getParent();
        assertTrue(((TextView) find(row, R.id.tv_refer_content, null)).getText().toString().contains("同意，Python 入门最友好。"));
    }

    @Test
    public void followHoldsAfterReopening() throws Exception {
        Activity question = openQuestion(home("10001"), "红烧肉");
        assertEquals("关注问题", followText(question));
        question.findViewById(R.id.rlyt_follow_question).performClick();
        ServerRule.waitFor(() -> "已关注".equals(followText(question)));
        Activity again = reopen(question);
        assertEquals("已关注", followText(again));
        again.findViewById(R.id.rlyt_follow_question).performClick();
        ServerRule.waitFor(() -> "关注问题".equals(followText(again)));
        assertEquals("关注问题", followText(reopen(again)));
    }

    @Test
    public void answeringNeedsALoginAndABoundPhone() throws Exception {
        Activity question = openQuestion(home(null), "红烧肉");
        question.findViewById(R.id.rlyt_answer_question).performClick();
        assertEquals(LoginDialogActivity.class.getName(), nextStarted().getComponent().getClassName());

        question = openQuestion(home("10004"), "红烧肉");
        question.findViewById(R.id.rlyt_answer_question).performClick();
        ServerRule.idle(100);
        assertNotNull(((FragmentActivity) question).getSupportFragmentManager().findFragmentByTag("VerifyMobileFragment"));

        question = openQuestion(home("10001"), "手机电池");
        question.findViewById(R.id.rlyt_answer_question).performClick();
        PublishData data = nextStarted().getParcelableExtra("publish_data");
        assertEquals("108", data.question_id);
        assertEquals("手机电池怎样用更耐久？", data.publish_title);
    }

    @Test
    public void aQuestionWithNoPictureIsSharedToWeChatAndQqWhenTheDeviceHasThem() throws Exception {
        Activity question = openQuestion(home("10001"), "零基础学编程");
        // the device has WeChat and QQ: each takes the page; WeChat once its picture has loaded
        System.setProperty("wenwen.wechat.installed", "true");
        System.setProperty("wenwen.qq.account", "10001");
        WXAPIFactory.lastReq = null;
        try {
            share(question, R.id.share_to_weixin);
            ServerRule.waitFor(() -> WXAPIFactory.lastReq != null);
            WXMediaMessage message = ((SendMessageToWX.Req) WXAPIFactory.lastReq).message;
            assertEquals("零基础学编程，应该先学哪门语言？", message.title);
            assertEquals(server.server.getBaseUrl() + "/share/question/101", ((WXWebpageObject) message.mediaObject).webpageUrl);
            assertTrue(message.thumbData.length > 0);

            share(question, R.id.share_to_qq);
            assertEquals("分享成功", lastToast());
            assertEquals(server.server.getBaseUrl() + "/share/question/101", Tencent.lastShare.getString("targetUrl"));
            share(question, R.id.share_to_qqzone);
            ServerRule.waitFor(() -> "分享成功".equals(lastToast()) && Tencent.lastShare.getStringArrayList("imageUrl") != null);
        } finally {
            System.clearProperty("wenwen.wechat.installed");
            System.clearProperty("wenwen.qq.account");
        }
        // no QQ app: the app says the share failed
        share(question, R.id.share_to_qq);
        assertEquals("分享失败", lastToast());
        share(question, R.id.share_to_qqzone);
        ServerRule.waitFor(() -> lastToast().startsWith("分享失败未安装QQ"));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void praiseCollectAndReportAnAnswer() throws Exception {
        Activity question = openQuestion(home("10001"), "零基础学编程");
        View other = row(question, "做网页就学");
        ServerRule.tap(find(other, R.id.layout_comment_praise, null));
        ServerRule.waitFor(() -> "赞 1".equals(((TextView) find(other, R.id.tv_comment_praise, null)).getText().toString()));
        ServerRule.tap(find(other, R.id.layout_comment_praise, null));
        assertEquals("已经赞过这个回答了哦", lastToast());
        ServerRule.tap(find(row(question, "Python"), R.id.layout_comment_praise, null));
        assertEquals("不可以给自己点赞哦", lastToast());

        ServerRule.tap(find(other, R.id.llyt_answer_more, null));
        ServerRule.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_collect));
        ServerRule.waitFor(() -> "收藏成功".equals(lastToast()));
        ServerRule.tap(find(other, R.id.llyt_answer_more, null));
        assertEquals("取消收藏", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.collect_text)).getText());
        ServerRule.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_report));
        ServerRule.waitFor(() -> "举报成功".equals(lastToast()));

        find(other, R.id.tv_answer_title, null).performClick();
        Activity answer = next(AnswerDetailActivity.class);
        answer.findViewById(R.id.bbv_bottom_praise).performClick();
        ServerRule.waitFor(() -> "你已经赞过了".equals(lastToast()));
        answer.findViewById(R.id.iv_bottom_collect).performClick();
        ServerRule.idle(300);
        ServerRule.tap(find(row(reopen(question), "做网页就学"), R.id.llyt_answer_more, null));
        assertEquals("收藏该回答", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.collect_text)).getText());
    }

    @Test
    public void answersAndCommentsLoadByAnchorUntilTheLastPage() throws Exception {
        // other users ask a question and answer it 11 times; the first answer gets 11 comments
        String question = server.post("3100", "/v1/question/createnormal", "title=分页的问题有几页&category_id=12");
        String first = server.post("3101", "/submit/ldapp/answer/publish", "qid=" + question + "&content=第1个回答");
        for (int i = 2; i <= 11; i++) {
            server.post("310" + i, "/submit/ldapp/answer/publish", "qid=" + question + "&content=第" + i + "个回答");
        }
        for (int i = 1; i <= 11; i++) {
            server.post("320" + i, "/submit/ldapp/addcomment", "type=2&thread_id=" + first + "&content=第" + i + "条评论");
        }
        // the question header and 10 answers, then the last; the answer and 10 comments, then the last
        Activity page = openQuestion(home("10001"), "分页的问题有几页");
        pagesUntilTheLast(page, "/wapi/ldapp/answer/more", 11, 12);
        view(page, R.id.tv_answer_title, "第1个回答").performClick();
        pagesUntilTheLast(next(AnswerDetailActivity.class), "/wapi/ldapp/comment/more", 11, 12);
        // its answers would crowd the home feed of the other tests
        server.post("3100", "/v1/question/delete", "question_id=" + question);
    }

    /** Scrolling to the end loads the next page by its anchor, none after the last; a refresh starts over. */
    private static void pagesUntilTheLast(Activity page, String more, int first, int all) throws Exception {
        RecyclerView list = page.findViewById(R.id.view_recycler);
        BGARefreshLayout refresh = page.findViewById(R.id.layout_refresh);
        assertEquals(first, list.getAdapter().getItemCount());
        refresh.beginLoadingMore();
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == all);
        int calls = server.server.getCalls().get(more);
        refresh.beginLoadingMore();
        ServerRule.idle(200);
        assertEquals(calls, (int) server.server.getCalls().get(more));
        refresh.beginRefreshing();
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == first);
        refresh.beginLoadingMore();
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() == all);
    }

    // ---- reaching the screens as a user does ----

    /** Activities started here; destroyed after each test, as a finished process would drop them. */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void closeScreens() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
        started.clear();
    }

    /** Splash to the main tab's home feed as a returning QQ user (null: a guest). */
    private static Activity home(String uin) throws Exception {
        if (uin == null) {
            // a fresh process has no one signed in (static state outlives a test here)
            UserManager.getInstance().setUserType(0);
            DraftStore.putInt(RuntimeEnvironment.getApplication(), "login_mode", 0);
        } else {
            ServerRule.signedInBefore(RuntimeEnvironment.getApplication(), uin);
        }
        started.add(Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup());
        Intent[] main = new Intent[1];
        ServerRule.waitFor(() -> (main[0] = nextStarted()) != null);
        Activity home = open(MainTabActivity.class, main[0]);
        ServerRule.waitFor(() -> view(home, R.id.question_content, null) != null);
        return home;
    }

    private static Activity openQuestion(Activity home, String title) throws Exception {
        view(home, R.id.question_content, title).performClick();
        return next(QuestionDetailActivity.class);
    }

    /** The detail page the last click started, once its list has loaded. */
    private static Activity next(Class<? extends Activity> type) throws Exception {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return loaded(open(type, intent));
    }

    /** The same page opened again: what it shows comes from the server again. */
    private static Activity reopen(Activity page) throws Exception {
        return loaded(open(page.getClass(), page.getIntent()));
    }

    private static Activity loaded(Activity page) throws Exception {
        RecyclerView list = page.findViewById(R.id.view_recycler);
        ServerRule.waitFor(() -> list.getAdapter().getItemCount() > 0);
        return page;
    }

    private static Activity open(Class<? extends Activity> type, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private static Intent nextStarted() throws InterruptedException {
        ServerRule.idle(50);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the page's share button, then a target on the share panel. */
    private static void share(Activity page, int target) {
        ServerRule.tap(page.findViewById(R.id.iv_share));
        ServerRule.tap(ShadowDialog.getLatestDialog().findViewById(target));
    }

    private static void send(Activity answer, String text) {
        ((EditText) answer.findViewById(R.id.et_bottom_input)).setText(text);
        answer.findViewById(R.id.tv_bottom_send).performClick();
    }

    private static String lastToast() throws InterruptedException {
        ServerRule.idle(50);
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    private static String followText(Activity question) {
        return ((TextView) question.findViewById(R.id.ctv_follow_question)).getText().toString();
    }

    /** The answer row whose text contains this text. */
    private static View row(Activity question, String text) {
        return (View) view(question, R.id.tv_answer_title, text).getParent();
    }

    /** The first view with this id (and text containing the given text) on screen. */
    private static View view(Activity activity, int id, String text) {
        return find(activity.getWindow().getDecorView(), id, text);
    }

    /** A list whose rows don't all show is laid out tall first, so that every row is bound. */
    private static View find(View view, int id, String text) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getChildCount() < ((RecyclerView) view).getAdapter().getItemCount()) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 8000);
        }
        if (view.getId() == id && (text == null || ((TextView) view).getText().toString().contains(text))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

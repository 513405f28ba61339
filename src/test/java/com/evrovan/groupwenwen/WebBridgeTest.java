package com.evrovan.groupwenwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.push.PushDispatcher;
import com.evrovan.groupwenwen.core.push.PushReceiveService;
import com.evrovan.groupwenwen.ui.activity.ImageDetailActivity;
import com.evrovan.groupwenwen.ui.activity.MainTabActivity;
import com.evrovan.groupwenwen.ui.activity.PublishActivity;
import com.evrovan.groupwenwen.ui.activity.QuestionDetailActivity;
import com.evrovan.groupwenwen.ui.activity.SplashActivity;
import com.evrovan.groupwenwen.ui.activity.TopicActivity;
import com.evrovan.groupwenwen.ui.activity.WebViewDetailActivity;
import com.evrovan.groupwenwen.ui.dialog.ShareDialog;
import com.evrovan.groupwenwen.view.BadgeView;
import com.ralrorex.model.distinct.PublishData;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.upload.common.Global;

import java.lang.reflect.Field;
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Web pages inside the app: the topic page a push opens talks to the app through the luedong://
 * bridge and shares; a web article from the feed with its bottom bar; the terms pages.
 * Robolectric's WebView loads nothing, so the test plays the page: it hands the bridge URLs to the
 * page's WebViewClient and reads what the app evaluates back.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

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
        Global.context = null;
    }

    @Test
    public void topicPageFromAPushTalksThroughTheBridgeAndShares() throws Exception {
        home("10001");
        String url = server.server.getBaseUrl() + "/share/topic/12";
        Activity topic = push("{\"evt\":\"206\",\"msgid\":\"5\",\"url\":\"" + url + "\"}");
        assertEquals(TopicActivity.class, topic.getClass());
        WebView page = topic.findViewById(R.id.sgwb_subject);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(url).contains("ldkey=" + UserManager.getInstance().getUser().getLdkey()));

        // the page starts and names itself
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "编程开发");
        assertEquals("编程开发", ((TextView) topic.findViewById(R.id.tv_title)).getText().toString());
        call(page, "luedong://core/inLDApp?{\"type\":3}#7");
        assertEquals("javascript:JSBridge.onFinish(\"7\", {\"code\":3,\"msg\":\"ok\",\"result\":{\"isFromLDApp\":1}});",
                shadowOf(page).getLastEvaluatedJavascript());

        TextView button = topic.findViewById(R.id.btn_action);
        assertEquals(View.GONE, button.getVisibility());
        call(page, "luedong://core/setButtons?{\"type\":1,\"buttonTitle\":\"分享\",\"options\":{\"title\":\"编程开发\","
                + "\"content\":\"写代码的那些事\",\"imgUrl\":\"" + server.server.getBaseUrl() + "/img/topic12.png\",\"shareUrl\":\"" + url + "\"}}#8");
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("分享", button.getText().toString());

        int shares = server.server.getCalls().getOrDefault("/v1/app/share", 0);
        button.performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof ShareDialog);
        // the device has WeChat: it is handed the page once the share's picture has loaded from the server
        System.setProperty("wenwen.wechat.installed", "true");
        WXAPIFactory.lastReq = null;
        try {
            panel.findViewById(R.id.share_to_weixin).performClick();
            assertFalse(panel.isShowing());
            ServerRule.waitFor(() -> WXAPIFactory.lastReq != null);
        } finally {
            System.clearProperty("wenwen.wechat.installed");
        }
        WXMediaMessage message = ((SendMessageToWX.Req) WXAPIFactory.lastReq).message;
        assertEquals(url, ((WXWebpageObject) message.mediaObject).webpageUrl);
        assertEquals("编程开发", message.title);
        ServerRule.waitFor(() -> server.server.getCalls().getOrDefault("/v1/app/share", 0) == shares + 1);
    }

    @Test
    public void bridgeOpensTheAppsScreensSharesAndTakesCallsWithoutParams() throws Exception {
        home("10001");
        Activity topic = push("{\"evt\":\"206\",\"msgid\":\"6\",\"url\":\"" + server.server.getBaseUrl() + "/share/topic/12\"}");
        WebView page = topic.findViewById(R.id.sgwb_subject);

        int shares = server.server.getCalls().getOrDefault("/v1/app/share", 0);
        call(page, "luedong://core/share?{\"id\":\"102\",\"title\":\"零基础学编程\",\"shareurl\":\""
                + server.server.getBaseUrl() + "/share/answer/102\"}#9");
        ShadowDialog.getLatestDialog().findViewById(R.id.share_to_qq).performClick();
        assertEquals("分享失败", lastToast());
        ServerRule.waitFor(() -> server.server.getCalls().getOrDefault("/v1/app/share", 0) == shares + 1);

        call(page, "luedong://core/homepage?{\"id\":\"1002\"}#10");
        assertEquals("1002", nextStarted().getStringExtra("key_uid"));
        call(page, "luedong://core/openInterest?{\"id\":\"12\"}#11");
        assertEquals("12", nextStarted().getStringExtra("cid"));

        // a bound user goes to publishing once, even after a video upload left the upload SDK its context
        Global.context = RuntimeEnvironment.getApplication();
        call(page, "luedong://core/dongyifa?{\"id\":\"101\",\"title\":\"零基础学编程\"}#12");
        Intent publish = nextStarted();
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("101", ((PublishData) publish.getParcelableExtra("publish_data")).question_id);
        assertNull(nextStarted());

        // a detail page by type and id, as a deep link opens it
        call(page, "luedong://core/openDetail?{\"type\":1,\"id\":\"108\"}#14");
        Intent detail = nextStarted();
        assertEquals(QuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("108", detail.getStringExtra("key_question_id"));
        // the search page's history is kept and handed back
        call(page, "luedong://core/setHistory?{\"type\":2,\"history\":[\"Git\",\"露营\"]}#15");
        call(page, "luedong://core/getHistory?{\"type\":2}#16");
        assertEquals("javascript:JSBridge.onFinish(\"16\", {\"code\":2,\"msg\":\"ok\",\"result\":{\"type\":2,\"history\":[\"Git\",\"露营\"]}});",
                shadowOf(page).getLastEvaluatedJavascript());

        call(page, "luedong://core/showKeyboard#13");
        assertTrue(shadowOf((InputMethodManager) topic.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
    }

    @Test
    public void webArticleCardLoadsThePageAndItsBarPraisesCollectsAndOpensComments() throws Exception {
        Activity article = card(home("10001"), "写给新手的 Git 入门");
        assertEquals(WebViewDetailActivity.class, article.getClass());
        assertEquals(server.server.getBaseUrl() + "/share/article/113",
                shadowOf((WebView) article.findViewById(R.id.wv_detail_web_article)).getLastLoadedUrl());

        BadgeView praise = article.findViewById(R.id.bbv_bottom_praise);
        article.findViewById(R.id.rlyt_bottom_praise).performClick();
        ServerRule.waitFor(() -> praise.getNumber() == 1);
        assertEquals(R.drawable.icon_bottom_praised, shadowOf(praise.getDrawable()).getCreatedFromResId());
        // the server kept it: a second praise is refused and the count stays
        article.findViewById(R.id.rlyt_bottom_praise).performClick();
        ServerRule.waitFor(() -> "你已经赞过了".equals(lastToast()));
        assertEquals(1, praise.getNumber());

        ImageView collect = article.findViewById(R.id.iv_bottom_collect);
        article.findViewById(R.id.rlyt_bottom_collect).performClick();
        ServerRule.waitFor(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.icon_bottom_collect);
        article.findViewById(R.id.rlyt_bottom_collect).performClick();
        ServerRule.waitFor(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.icon_bottom_not_collect);

        article.findViewById(R.id.rlyt_bottom_comment).performClick();
        Intent comments = nextStarted();
        assertEquals(ImageDetailActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("113", comments.getStringExtra("key_article_id"));

        // a page that fails to load gives way to the not-found message
        WebView web = article.findViewById(R.id.wv_detail_web_article);
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", web.getUrl());
        TextView message = (TextView) ((ViewGroup) article.findViewById(R.id.llyt_not_found_page)).getChildAt(0);
        assertTrue(message.isShown());
        assertEquals("内容不存在或已被删除", message.getText().toString());
        // between the back arrow and the bar, on the laid-out window
        View page = article.findViewById(R.id.llyt_not_found_page);
        ServerRule.idle(100);
        assertTrue(message.getHeight() > 0 && article.findViewById(R.id.iv_back).getBottom() <= page.getTop()
                && page.getBottom() <= article.findViewById(R.id.include_detail_bottom_input).getTop());
    }

    @Test
    public void phoneBindingSheetOpensTheTermsAndPrivacyPagesFromTheConfig() throws Exception {
        Activity home = home("10004");
        View feed = home.findViewById(R.id.recyclerview);
        feed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        feed.layout(0, 0, 1080, 20000);
        home.findViewById(R.id.question_content).performClick();
        FragmentActivity question = (FragmentActivity) open(nextStarted());
        ServerRule.idle(1000);
        question.findViewById(R.id.rlyt_answer_question).performClick();
        ServerRule.idle(200);
        TextView links = question.getSupportFragmentManager().findFragmentByTag("VerifyMobileFragment")
                .getView().findViewById(R.id.tv_protocol_hint);
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);

        spans[0].onClick(links);
        Activity terms = open(nextStarted());
        assertEquals("问问服务协议", ((TextView) terms.findViewById(R.id.tv_title)).getText().toString());
        WebView page = terms.findViewById(R.id.webview_agreement);
        assertEquals(server.server.getBaseUrl() + "/pages/terms", shadowOf(page).getLastLoadedUrl());
        // a mail link in the page goes to the mail app
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:help@app.example"));
        assertEquals(Intent.ACTION_SENDTO, nextStarted().getAction());

        spans[1].onClick(links);
        Activity policy = open(nextStarted());
        assertEquals("隐私政策", ((TextView) policy.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(server.server.getBaseUrl() + "/pages/privacy",
                shadowOf((WebView) policy.findViewById(R.id.webview_agreement)).getLastLoadedUrl());
    }

    // ---- helpers ----

    /** Taps the home feed card with this title and opens the screen it starts. */
    private static Activity card(Activity home, String title) throws Exception {
        RecyclerView feed = home.findViewById(R.id.recyclerview);
        View card = null;
        for (int i = 0; card == null && i < feed.getAdapter().getItemCount(); i++) {
            feed.scrollToPosition(i);
            feed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            feed.layout(0, 0, 1080, 1920);
            card = find(feed, title);
        }
        card.performClick();
        return open(nextStarted());
    }

    /** The feed row holding a text view with this text. */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!(view.getParent() instanceof RecyclerView)) {
                view = (View) view.getParent();
            }
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void call(WebView page, String bridgeUrl) throws InterruptedException {
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, bridgeUrl));
        ServerRule.idle(100);
    }

    /** Splash to the main tab as a returning QQ user. */
    private static Activity home(String uin) throws Exception {
        ServerRule.signedInBefore(RuntimeEnvironment.getApplication(), uin);
        started.add(Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup());
        Intent[] main = new Intent[1];
        ServerRule.waitFor(() -> (main[0] = nextStarted()) != null);
        Activity home = open(main[0]);
        assertEquals(MainTabActivity.class, home.getClass());
        ServerRule.idle(2000);
        return home;
    }

    /** The app receives a legacy push payload; returns the screen it opens (after the launcher it may start first). */
    private static Activity push(String payload) throws Exception {
        Intent push = new Intent("com.evrovan.pushservice.action.message.RECEIVE").putExtra("payload", payload);
        Robolectric.buildService(PushReceiveService.class, push).create().startCommand(0, 1);
        Intent[] next = new Intent[1];
        ServerRule.waitFor(() -> (next[0] = nextStarted()) != null
                && !next[0].getComponent().getClassName().equals(SplashActivity.class.getName()));
        return open(next[0]);
    }

    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private static Intent nextStarted() throws InterruptedException {
        ServerRule.idle(50);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String lastToast() throws InterruptedException {
        ServerRule.idle(50);
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
    }
}

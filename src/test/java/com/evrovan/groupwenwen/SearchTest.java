package com.evrovan.groupwenwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.groupwenwen.ui.activity.MainTabActivity;
import com.evrovan.groupwenwen.ui.activity.QuestionDetailActivity;
import com.evrovan.groupwenwen.ui.activity.SearchActivity;
import com.evrovan.groupwenwen.ui.activity.SearchResultTopicListActivity;
import com.evrovan.groupwenwen.ui.activity.SplashActivity;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.view.xrecyclerview.LoadingFooter;
import com.evrovan.groupwenwen.view.xrecyclerview.PullToRefreshRecyclerView;
import com.ralrorex.util.DraftStore;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Search from the home feed's search box against the replacement server: topics and content for a
 * word, the pages the rows open, more topics, paging by anchor, past words, following a topic.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    private MainTabActivity main;

    /** Splash -> MainTab as a returning user (uin) or a guest (null); then the home search box. */
    private SearchActivity openSearch(String uin) throws Exception {
        if (uin == null) {
            DraftStore.putInt(RuntimeEnvironment.getApplication(), "login_mode", 0);
        } else {
            ServerRule.signedInBefore(RuntimeEnvironment.getApplication(), uin);
        }
        Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Intent[] next = new Intent[1];
        ServerRule.waitFor(() -> {
            ServerRule.idle(100);
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null;
        });
        main = Robolectric.buildActivity(MainTabActivity.class, next[0]).setup().get();
        return searchAgain();
    }

    /** Taps the home search box again; the search screen it opens. */
    private SearchActivity searchAgain() {
        main.findViewById(R.id.fl_search_area).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SearchActivity.class, search).setup().get();
    }

    /** Types the word and presses the keyboard's action key (the box asks for search); the result list once it has rows. */
    private static PullToRefreshRecyclerView search(SearchActivity activity, String word) throws Exception {
        EditText box = (EditText) activity.findViewById(R.id.input_box);
        box.setText(word);
        box.onEditorAction(box.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        return results(activity);
    }

    private static PullToRefreshRecyclerView results(Activity activity) throws Exception {
        PullToRefreshRecyclerView list = (PullToRefreshRecyclerView) activity.findViewById(R.id.searchResultRecyclerView);
        ServerRule.waitFor(() -> {
            ServerRule.idle(50);
            return list.getRefreshableView().getChildCount() > 1;
        });
        return list;
    }

    /** Lays the list out tall enough to hold all its rows. */
    private static PullToRefreshRecyclerView all(PullToRefreshRecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    /** The texts the view shows. */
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

    /** The row of the list whose texts hold this text. */
    private static View row(PullToRefreshRecyclerView list, String text) {
        ViewGroup rows = list.getRefreshableView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (shown(rows.getChildAt(i)).contains(text)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in\n" + shown(list));
    }

    private static String pastWords(ListView words) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < words.getAdapter().getCount(); i++) {
            out.add(words.getAdapter().getItem(i));
        }
        return out.toString();
    }

    private static int calls(String path) {
        Integer calls = server.server.getCalls().get(path);
        return calls == null ? 0 : calls;
    }

    private static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    /** What another user publishes meanwhile, as the question form posts it. */
    private static void publishQuestion(String title) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(server.server.getBaseUrl()
                + "/v1/question/createnormal").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Cookie", "run_lt=2;a2=a2-10002;uin=10002;");
        try (OutputStream body = post.getOutputStream()) {
            body.write(("title=" + URLEncoder.encode(title, "UTF-8") + "&tag_ids=22").getBytes("UTF-8"));
        }
        assertEquals(200, post.getResponseCode());
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void homeSearchListsTopicsAndContentThatOpenTheirPages() throws Exception {
        SearchActivity activity = openSearch("10001");
        PullToRefreshRecyclerView list = all(search(activity, "编程"));
        String seen = shown(list);
        assertTrue(seen, seen.contains("相关话题\n科技\n数码、互联网与编程\n编程开发\n写代码的那些事\n"));
        // Two answers match under one question: it is listed once, with the newer answer.
        assertTrue(seen, seen.contains("相关内容\n零基础学编程，应该先学哪门语言？\n看你想做什么。"));
        assertFalse(seen, seen.contains("建议从 Python 开始"));

        row(list, "零基础学编程").performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("101", open.getStringExtra("key_question_id"));
        row(list, "编程开发").performClick();
        open = shadowOf(activity).getNextStartedActivity();
        assertEquals("12", open.getStringExtra("topic_detail_key"));

        // Two topics: under them only a split, no "more topics".
        assertFalse(activity.findViewById(R.id.check_more_topic_tv).isShown());

        // Three topics and more content than a page: "more topics" lists the word's topics.
        for (int i = 1; i <= 10; i++) {
            publishQuestion("电动车第" + i + "天怎么充电？");
        }
        activity = searchAgain();
        search(activity, "电");
        ServerRule.tap(activity.findViewById(R.id.check_more_topic_tv));
        open = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultTopicListActivity.class.getName(), open.getComponent().getClassName());
        SearchResultTopicListActivity topics = Robolectric.buildActivity(SearchResultTopicListActivity.class, open).setup().get();
        assertEquals("文化\n读书、电影与艺术\n手机数码\n手机、电脑和各种小设备\n电影\n新片、老片与影评\n",
                shown(all(results(topics)).getRefreshableView()));
    }

    @Test
    public void publishedQuestionsAreFoundAndLaterPagesComeByAnchor() throws Exception {
        for (int i = 1; i <= 10; i++) {
            publishQuestion("露营第" + i + "晚该带什么？");
        }
        SearchActivity activity = openSearch("10001");
        PullToRefreshRecyclerView list = search(activity, "露营");
        assertTrue(shown(list), shown(list).contains("相关内容\n露营第10晚该带什么？\n露营第9晚该带什么？\n"));
        int calls = calls("/wapi/ldapp/search/info");
        // The seeded camping article is the 11th match: it comes with the next page, asked for by
        // the anchor when the list is scrolled to its end.
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < 30 && list.getFooterLoadingView().getState() != LoadingFooter.State.TheEnd; i++) {
            list.getRefreshableView().scrollBy(0, list.getHeight());
            ServerRule.idle(150);
            seen.append(shown(list));
        }
        assertTrue(seen.toString(), seen.toString().contains("露营第1晚该带什么？") && seen.toString().contains("周末露营装备清单"));
        // The server said that page was the last: the footer says so, with no further request.
        assertEquals(calls + 1, calls("/wapi/ldapp/search/info"));
        assertTrue(shown(list).contains(activity.getString(R.string.search_nomore_result)));
        row(list, "周末露营装备清单").performClick();
        assertEquals("124", shadowOf(activity).getNextStartedActivity().getStringExtra("key_article_id"));
    }

    @Test
    public void pastWordsNothingFoundAndOffline() throws Exception {
        SearchActivity activity = openSearch(null);
        View record = activity.findViewById(R.id.search_record_view);
        assertEquals(activity.getString(R.string.msg_empty_search_record) + "\n", shown(record));
        int calls = calls("/wapi/ldapp/search/info");
        ((EditText) activity.findViewById(R.id.input_box)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容！", lastToast());
        search(activity, "红烧肉");
        String seen = shown(search(activity, "火星移民"));
        assertTrue(seen, seen.contains("报告BOSS! \n未发现任何线索"));
        assertEquals(calls + 2, calls("/wapi/ldapp/search/info"));

        // The words searched come back, newest first, on the next search screen; tapping one
        // searches it again. Offline, the search waits behind the no-network view.
        activity.finish();
        activity = searchAgain();
        ListView words = (ListView) activity.findViewById(R.id.list_search_record);
        assertEquals("[火星移民, 红烧肉]", pastWords(words));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // the record view scrolls to the second word; a finger on it searches it
        View second = words.getChildAt(1);
        activity.findViewById(R.id.search_record_view).scrollTo(0, second.getBottom());
        ServerRule.tap(second);
        ServerRule.idle(200);
        assertEquals(activity.getString(R.string.no_network_load_data_tip), lastToast());
        View noNetwork = activity.findViewById(R.id.searchResultNoNetwork);
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
        assertEquals(calls + 2, calls("/wapi/ldapp/search/info"));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        ServerRule.tap(noNetwork);
        assertTrue(shown(results(activity)).contains("在家做红烧肉，怎样才能不腻？"));
        assertEquals("[红烧肉, 火星移民]", pastWords(words));

        // The next search screen lists them under its clear button; a tap on it clears them.
        activity = searchAgain();
        record = activity.findViewById(R.id.search_record_view);
        assertTrue(shown(record), shown(record).startsWith(activity.getString(R.string.search_clear_record) + "\n红烧肉\n"));
        ServerRule.tap(activity.findViewById(R.id.btn_clear_search_record));
        assertEquals(activity.getString(R.string.msg_empty_search_record) + "\n", shown(record));
    }

    @Test
    public void topicRowAsksAGuestToLogInAndFollowsForAUser() throws Exception {
        SearchActivity activity = openSearch(null);
        ImageView guestFollow = (ImageView) row(search(activity, "旅行"), "去远方看看").findViewById(R.id.search_result_topic_focus_iv);
        int calls = calls("/submit/ldapp/follow-tag");
        guestFollow.performClick();
        assertEquals(LoginDialogActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(calls, calls("/submit/ldapp/follow-tag"));

        activity = openSearch("10001");
        View topic = row(search(activity, "旅行"), "去远方看看");
        ImageView follow = (ImageView) topic.findViewById(R.id.search_result_topic_focus_iv);
        assertEquals(R.drawable.guanzhu_anniu, shadowOf(follow.getDrawable()).getCreatedFromResId());
        follow.performClick();
        ServerRule.waitFor(() -> shadowOf(follow.getDrawable()).getCreatedFromResId() == R.drawable.yiguanzhu_anniu);
        assertEquals(View.INVISIBLE, topic.findViewById(R.id.search_result_topic_focus_progress).getVisibility());
        follow.performClick();
        ServerRule.waitFor(() -> shadowOf(follow.getDrawable()).getCreatedFromResId() == R.drawable.guanzhu_anniu);
        assertEquals(calls + 2, calls("/submit/ldapp/follow-tag"));
    }
}

package com.evrovan.groupwenwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evrovan.groupwenwen.core.push.PushDispatcher;
import com.evrovan.groupwenwen.core.push.PushReceiveService;
import com.evrovan.groupwenwen.ui.activity.InterestActivity;
import com.evrovan.groupwenwen.ui.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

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
 * Publishing from the screens that open the editor, for a returning user with a bound phone
 * (seed user 1001): an answer from a question of the home feed, articles from a topic page, a
 * photo and a text vote from the publish menu of an interest page (opened by a push).
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    private Activity mainTab;

    @Before
    public void startSignedIn() throws Exception {
        // a new process: the push dispatcher keeps the Application it was made with
        Field dispatcher = PushDispatcher.class.getDeclaredField("instance");
        dispatcher.setAccessible(true);
        dispatcher.set(null, null);
        Robolectric.setupContentProvider(Media.class, "media");
        ServerRule.signedInBefore(RuntimeEnvironment.getApplication(), "10001");
        Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        mainTab = open(next()).get();
    }

    @Test
    public void answerWithTextAndPictureIsListedOnTheQuestion() throws Exception {
        click(mainTab, "手机电池怎样用更耐久？");
        ActivityController<? extends Activity> question = open(next());
        ServerRule.waitFor(() -> find(question.get(), "我来回答") != null);
        question.get().findViewById(R.id.rlyt_answer_question).performClick();
        Activity editor = open(next()).get();
        question.pause().stop();

        pickPhoto(editor);
        ((EditText) find(editor, "")).setText("充电别过夜，少用快充");
        // a second tap while the first submission runs sends nothing more
        int sent = server.server.getCalls().getOrDefault("/submit/ldapp/answer/publish", 0);
        editor.findViewById(R.id.tv_top_submit).performClick();
        editor.findViewById(R.id.tv_top_submit).performClick();
        ServerRule.waitFor(editor::isFinishing);
        assertEquals(sent + 1, (int) server.server.getCalls().get("/submit/ldapp/answer/publish"));

        question.restart().resume();
        ServerRule.waitFor(() -> find(question.get(), "充电别过夜，少用快充") != null);
        View row = (View) find(question.get(), "充电别过夜，少用快充").getParent();
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_image).getVisibility());
        assertNotNull(find(question.get(), "已回答"));
    }

    @Test
    public void articleFromTopicPageOpensByTheIdTheServerReturned() throws Exception {
        ActivityController<? extends Activity> topic = openTopic();
        Activity editor = openArticleEditor(topic);

        ((EditText) editor.findViewById(R.id.et)).setText("旧手机换电池记");
        pickPhoto(editor);
        ((EditText) find(editor, "")).setText("换了一块新电池，续航回到一天。");
        editor.findViewById(R.id.tv_top_submit).performClick();
        ServerRule.waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        String articleId = shadowOf(editor).getResultIntent().getStringExtra("articleId");

        // the topic page turns to its discussion and reloads it
        shadowOf(topic.get()).receiveResult(editor.getIntent(), Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        ServerRule.waitFor(() -> find(topic.get(), "旧手机换电池记") != null);
        ((View) find(topic.get(), "旧手机换电池记").getParent().getParent()).performClick();
        Intent reader = next();
        assertEquals(articleId, reader.getStringExtra("key_article_id"));
        Activity article = open(reader).get();
        ServerRule.waitFor(() -> find(article, "旧手机换电池记") != null);
        assertNotNull(find(article, "换了一块新电池，续航回到一天。"));
    }

    @Test
    public void videoArticleIsListedAsAVideo() throws Exception {
        ActivityController<? extends Activity> topic = openTopic();
        Activity editor = openArticleEditor(topic);
        ((EditText) editor.findViewById(R.id.et)).setText("骑行十公里");
        editor.findViewById(R.id.id_publish_camera).performClick();
        Activity gallery = open(next()).get();
        RecyclerView grid = gallery.findViewById(R.id.photo_thumb_rv);
        ServerRule.waitFor(() -> grid.getAdapter().getItemCount() == 2);
        layout(grid).findViewById(R.id.photo).performClick();
        ServerRule.idle(300);
        gallery.findViewById(R.id.select_video).performClick();
        ServerRule.waitFor(gallery::isFinishing);
        ServerRule.idle(300);
        ((EditText) find(editor, "")).setText("沿江骑了十公里，风很大。");
        editor.findViewById(R.id.tv_top_submit).performClick();
        ServerRule.waitFor(editor::isFinishing);

        shadowOf(topic.get()).receiveResult(editor.getIntent(), Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        ServerRule.waitFor(() -> find(topic.get(), "骑行十公里") != null);
        View card = (View) find(topic.get(), "骑行十公里").getParent().getParent();
        assertEquals(View.VISIBLE, card.findViewById(R.id.player_view_container).getVisibility());
    }

    @Test
    public void photoVoteFromTheInterestMenuIsListedWithItsPictures() throws Exception {
        Activity editor = interestEditor(R.id.ll_publish_vote_photo);
        ((EditText) editor.findViewById(R.id.et)).setText("哪种键盘手感更好？");
        for (int i = 0; i < 2; i++) {
            RecyclerView options = (RecyclerView) layout(editor.findViewById(R.id.photo_list));
            options.getChildAt(options.getChildCount() - 1).findViewById(R.id.container).performClick();
            pickFromGallery();
        }
        // each picked picture shows in its tile
        RecyclerView tiles = (RecyclerView) layout(editor.findViewById(R.id.photo_list));
        for (int i = 0; i < 2; i++) {
            ImageView photo = tiles.getChildAt(i).findViewById(R.id.photo);
            ServerRule.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
        }
        editor.findViewById(R.id.tv_top_submit).performClick();
        ServerRule.waitFor(editor::isFinishing);

        JsonObject vote = firstWaiting("12");
        assertEquals("哪种键盘手感更好？", vote.get("title").getAsString());
        assertEquals(2, vote.getAsJsonObject("viewpoints").size());
        assertTrue(vote.getAsJsonObject("viewpoints").get("2").getAsString().contains("/img/upload-"));
        // its row in 科技's "等你答" shows the pictures sent (the app asks for them with a size)
        RecyclerView photos = row("哪种键盘手感更好？").findViewById(R.id.interest_item_vote_photo_votes);
        for (int i = 0; i < 2; i++) {
            ImageView photo = photos.getChildAt(i).findViewById(R.id.item_photo);
            ServerRule.waitFor(() -> photo.getDrawable() instanceof TransitionDrawable);
            Bitmap shown = ((BitmapDrawable) ((TransitionDrawable) photo.getDrawable()).getDrawable(1)).getBitmap();
            // the picked picture (a blank PNG), not a generated square
            assertEquals(0, shown.getPixel(0, 0));
        }
    }

    @Test
    public void textVoteWithTwoTypedOptionsKeepsItsPictureAndTheTagAdded() throws Exception {
        Activity editor = interestEditor(R.id.ll_publish_vote_text);
        ((EditText) editor.findViewById(R.id.et)).setText("周末更想宅家还是出门？");
        ViewGroup options = editor.findViewById(R.id.ll_vote_list);
        String[] typed = {"宅家", "出门"};
        for (int i = 0; i < typed.length; i++) {
            EditText option = options.getChildAt(i).findViewById(R.id.vote_select_item);
            ServerRule.tap(option);
            option.setText(typed[i]);
        }
        ServerRule.tap(((RecyclerView) editor.findViewById(R.id.photo_list)).getChildAt(0));
        pickFromGallery();
        // a sub-interest's editor offers its area's other sub-interests
        View tagRow = editor.findViewById(R.id.tag_view);
        ServerRule.tap(find(tagRow, "+ 标签"));
        Activity tags = open(next()).get();
        ServerRule.tap(find(tags.findViewById(R.id.tag_show_view), "手机数码"));
        ServerRule.tap(tags.findViewById(R.id.tv_top_submit));
        ServerRule.waitFor(() -> find(tagRow, "手机数码") != null);
        ServerRule.tap(editor.findViewById(R.id.tv_top_submit));
        ServerRule.waitFor(editor::isFinishing);
        assertEquals("周末更想宅家还是出门？", firstWaiting("11").get("title").getAsString());

        // its row shows both options and the picture
        View row = row("周末更想宅家还是出门？");
        for (String text : typed) {
            TextView option = find(row, text);
            assertTrue(text, option.isShown() && option.getWidth() > 0 && option.getHeight() > 0);
        }
        List<ImageView> pictures = pictures(row.findViewById(R.id.interest_item_vote_text_pics), new ArrayList<>());
        assertEquals(1, pictures.size());
        ServerRule.waitFor(() -> pictures.get(0).getDrawable() instanceof TransitionDrawable);
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void questionWithTwoPicturesShowsThemSideBySideAndItsAnswerWithThreeMarksTheTallOne() throws Exception {
        Activity editor = interestEditor(R.id.ll_publish_question);
        ((EditText) editor.findViewById(R.id.et)).setText("机械键盘该选什么轴？");
        ServerRule.tap(editor.findViewById(R.id.id_publish_photo_btn));
        pickFromGallery(2);
        ServerRule.tap(editor.findViewById(R.id.tv_top_submit));
        ServerRule.waitFor(editor::isFinishing);

        List<ImageView> pictures = pictures(row("机械键盘该选什么轴？").findViewById(R.id.interest_item_question_pics), new ArrayList<>());
        assertEquals(2, pictures.size());
        for (ImageView picture : pictures) {
            ServerRule.waitFor(() -> picture.getDrawable() instanceof TransitionDrawable);
        }
        assertTrue(pictures.get(0).getTop() == pictures.get(1).getTop()
                && pictures.get(0).getRight() <= pictures.get(1).getLeft());

        // answered from 我的主页 with three pictures, the pulled home feed shows it on a
        // three-picture card, where only the tall picture is "长图"
        ServerRule.tap(mainTab.findViewById(R.id.tab_mine));
        ServerRule.tap(mainTab.findViewById(R.id.tv_my_home));
        Activity mine = open(next()).get();
        ServerRule.waitFor(() -> find(mine, "机械键盘该选什么轴？") != null);
        ServerRule.tap(find(mine, "机械键盘该选什么轴？"));
        Activity question = open(next()).get();
        ServerRule.waitFor(() -> find(question, "我来回答") != null);
        ServerRule.tap(question.findViewById(R.id.rlyt_answer_question));
        Activity answer = open(next()).get();
        ServerRule.tap(answer.findViewById(R.id.id_publish_select_photo));
        pickFromGallery(3);
        ((EditText) find(answer, "")).setText("红轴轻，青轴脆，茶轴居中。");
        ServerRule.tap(answer.findViewById(R.id.tv_top_submit));
        ServerRule.waitFor(answer::isFinishing);
        ServerRule.tap(mainTab.findViewById(R.id.tab_home));
        ServerRule.pull(mainTab.findViewById(R.id.ptr_recyclerview));
        View card = find(mainTab, "林小满:红轴轻，青轴脆，茶轴居中。");
        while (card.findViewById(R.id.iv_three) == null) {
            card = (View) card.getParent();
        }
        String tags = "";
        for (int id : new int[]{R.id.pics_1_lable_tv, R.id.pics_2_lable_tv, R.id.pics_3_lable_tv}) {
            TextView tag = card.findViewById(id);
            tags += tag.isShown() ? tag.getText() + " " : "- ";
        }
        assertEquals("- 长图 - ", tags);
    }

    @Test
    public void articleBelowTheLimitsIsNotSentAndLeavingKeepsItsDraft() throws Exception {
        ActivityController<? extends Activity> topic = openTopic();
        Activity editor = openArticleEditor(topic);
        Integer sent = server.server.getCalls().get("/submit/ldapp/article/publish");
        EditText title = editor.findViewById(R.id.et);

        title.setText("电池");
        ((EditText) find(editor, "")).setText("续航回到一天");
        editor.findViewById(R.id.tv_top_submit).performClick();
        assertEquals("标题字数不能少于3个哦", toast());
        title.setText("换电池");
        ((EditText) find(editor, "续航回到一天")).setText("续航变长");
        editor.findViewById(R.id.tv_top_submit).performClick();
        assertEquals("内容描述不能少于6个字噢", toast());
        assertEquals(sent, server.server.getCalls().get("/submit/ldapp/article/publish"));

        editor.findViewById(R.id.id_publish_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_negative).performClick();
        assertTrue(editor.isFinishing());
        Activity again = openArticleEditor(topic);
        assertEquals("换电池", ((EditText) again.findViewById(R.id.et)).getText().toString());
        assertNotNull(find(again, "续航变长"));
    }

    /** The device's media store: three PNGs, and one video for the video queries. */
    public static class Media extends ServerRule.Provider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().contains("video")) {
                File file = new File(getContext().getCacheDir(), "ride.mp4");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(new byte[4096]);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                cursor.addRow(new Object[]{file.getPath(), 62000});
                return cursor;
            }
            // a wide, a tall (over twice as high as wide) and a square picture
            String[] names = {"battery.png", "tall.png", "square.png"};
            int[][] sizes = {{40, 30}, {20, 60}, {30, 30}};
            for (int i = 0; i < names.length; i++) {
                File file = new File(getContext().getCacheDir(), names[i]);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    Bitmap.createBitmap(sizes[i][0], sizes[i][1], Bitmap.Config.ARGB_8888)
                            .compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                cursor.addRow(new Object[]{i + 1L, names[i], file.getPath(), "image/png", "7", "Camera"});
            }
            return cursor;
        }
    }

    /** The editor of this kind, from the publish menu of the interest 编程开发 (opened by a push). */
    private static Activity interestEditor(int kind) throws Exception {
        ActivityController<? extends Activity> interest = interest("12");
        ServerRule.tap(interest.get().findViewById(R.id.btn_publish));
        ServerRule.idle(500);
        if (kind != R.id.ll_publish_question) {
            ServerRule.tap(interest.get().findViewById(R.id.ll_publish_vote));
            ServerRule.idle(500);
        }
        ServerRule.tap(interest.get().findViewById(kind));
        Activity editor = open(next()).get();
        interest.pause().stop();
        return editor;
    }

    /** The interest page, from the push evt 205: it starts the app anew, then opens the page. */
    private static ActivityController<? extends Activity> interest(String tagId) throws Exception {
        Robolectric.buildService(PushReceiveService.class, new Intent("com.evrovan.pushservice.action.message.RECEIVE")
                .putExtra("payload", "{\"evt\":\"205\",\"tag_id\":\"" + tagId + "\"}")).create().startCommand(0, 1);
        Intent page = next();
        while (!page.getComponent().getClassName().equals(InterestActivity.class.getName())) {
            page = next();
        }
        ActivityController<? extends Activity> interest = open(page);
        ServerRule.idle(1500);
        return interest;
    }

    /** The row of this title in the "等你答" list of the area 科技. */
    private static View row(String title) throws Exception {
        Activity tech = interest("1").get();
        ServerRule.tap(find(tech.findViewById(R.id.lay_module), "等你答"));
        Activity waiting = open(next()).get();
        ServerRule.waitFor(() -> find(waiting, title) != null);
        View row = find(waiting, title);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The first of the interest's "等你答" list (questions without my answer, fewest answers first). */
    private static JsonObject firstWaiting(String tagId) throws IOException {
        HttpURLConnection list = (HttpURLConnection) new URL(server.server.getBaseUrl()
                + "/2/v1/tag/contentlist?tag_id=" + tagId + "&list_type=3").openConnection();
        return JsonParser.parseReader(new InputStreamReader(list.getInputStream(), "UTF-8")).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("dataList").get(0).getAsJsonObject().getAsJsonObject("questionInfo");
    }

    /** The topic card "手机数码" of the home feed. */
    private ActivityController<? extends Activity> openTopic() throws Exception {
        ServerRule.waitFor(() -> find(mainTab, "手机数码") != null);
        ((View) find(mainTab, "手机数码").getParent()).findViewById(R.id.rl_card_area).performClick();
        ActivityController<? extends Activity> topic = open(next());
        ServerRule.idle(1000);
        return topic;
    }

    private static Activity openArticleEditor(ActivityController<? extends Activity> topic) throws Exception {
        topic.get().findViewById(R.id.publishTopic).performClick();
        return open(shadowOf(topic.get()).getNextStartedActivityForResult().intent).get();
    }

    /** The editor's picture button, then the first picture of the gallery and its done button. */
    private static void pickPhoto(Activity editor) throws Exception {
        editor.findViewById(R.id.id_publish_select_photo).performClick();
        pickFromGallery();
    }

    private static void pickFromGallery() throws Exception {
        pickFromGallery(1);
    }

    /** The gallery's first pictures, then its done button. */
    private static void pickFromGallery(int count) throws Exception {
        Activity gallery = open(next()).get();
        ServerRule.waitFor(() -> layout(gallery.getWindow().getDecorView()).findViewById(R.id.status) != null);
        View tile = gallery.findViewById(R.id.status);
        while (!(tile.getParent() instanceof RecyclerView)) {
            tile = (View) tile.getParent();
        }
        // the tiles after the camera's
        ViewGroup grid = (ViewGroup) tile.getParent();
        int first = grid.indexOfChild(tile);
        for (int i = first; i < first + count; i++) {
            grid.getChildAt(i).findViewById(R.id.status).performClick();
        }
        gallery.findViewById(R.id.tv_top_submit).performClick();
        assertTrue(gallery.isFinishing());
        ServerRule.idle(300);
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    private static Intent next() throws Exception {
        Intent[] next = new Intent[1];
        ServerRule.waitFor(() -> {
            ServerRule.idle(100);
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    private static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup();
    }

    /** Taps a view a user can see (it and all its parents shown). */
    private static void click(Activity activity, String text) throws Exception {
        ServerRule.waitFor(() -> find(activity, text) != null);
        find(activity, text).performClick();
    }

    /** Lays every list out tall enough for all its rows to be bound. */
    private static View layout(View view) {
        if (view instanceof RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 20000);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                layout(((ViewGroup) view).getChildAt(i));
            }
        }
        return view;
    }

    /** The pictures a picture layout shows, with a size. */
    private static List<ImageView> pictures(View view, List<ImageView> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof ImageView && view.getWidth() > 0 && view.getHeight() > 0) {
            found.add((ImageView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pictures(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** The first shown text view with exactly this text. */
    private static TextView find(Activity activity, String text) {
        return find(layout(activity.getWindow().getDecorView()), text);
    }

    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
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
}

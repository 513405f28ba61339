package com.evrovan.groupwenwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.groupwenwen.ui.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Publishing from the screens that open the editor, for a signed-in user with a bound phone. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    private Activity mainTab;

    @Before
    public void startSignedIn() throws Exception {
        Robolectric.setupContentProvider(Photos.class, "media");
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
        editor.findViewById(R.id.tv_top_submit).performClick();
        editor.findViewById(R.id.tv_top_submit).performClick();
        ServerRule.waitFor(editor::isFinishing);

        question.restart().resume();
        ServerRule.waitFor(() -> find(question.get(), "充电别过夜，少用快充") != null);
        System.out.println("CALLS " + server.server.getCalls());
    }

    @Test
    public void articleFromTopicPage() throws Exception {
        ServerRule.waitFor(() -> find(mainTab, "手机数码") != null);
        ((View) find(mainTab, "手机数码").getParent()).findViewById(R.id.rl_card_area).performClick();
        ActivityController<? extends Activity> topic = open(next());
        ServerRule.idle(1000);
        topic.get().findViewById(R.id.publishTopic).performClick();
        Intent request = shadowOf(topic.get()).peekNextStartedActivityForResult().intent;
        Activity editor = open(next()).get();

        ((EditText) editor.findViewById(R.id.et)).setText("旧手机换电池记");
        pickPhoto(editor);
        ((EditText) find(editor, "")).setText("换了一块新电池，续航回到一天。");
        editor.findViewById(R.id.tv_top_submit).performClick();
        ServerRule.waitFor(editor::isFinishing);
        System.out.println("RESULT " + shadowOf(editor).getResultCode() + " " + shadowOf(editor).getResultIntent().getExtras());
        shadowOf(topic.get()).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        ServerRule.waitFor(() -> find(topic.get(), "旧手机换电池记") != null);
        ((View) find(topic.get(), "旧手机换电池记").getParent().getParent()).performClick();
        Intent ai = next();
        System.out.println("ARTICLE " + ai + " " + ai.getExtras());
        Activity article = open(ai).get();
        ServerRule.idle(2000);
        layout(article);
        dump(article.getWindow().getDecorView(), "");
    }

    @Test
    public void probeInterest() throws Exception {
        Intent push = new Intent("com.evrovan.pushservice.action.message.CLICK").putExtra("payload", "{\"evt\":\"205\",\"tag_id\":12}");
        Robolectric.buildService(com.evrovan.groupwenwen.core.push.PushReceiveService.class, push).create().startCommand(0, 1);
        Intent ii = next();
        System.out.println("FIRST " + ii);
        if (!ii.getComponent().getClassName().endsWith("InterestActivity")) { ServerRule.idle(2500); ii = next(); System.out.println("SECOND " + ii); }
        ActivityController<? extends Activity> interest = open(ii);
        ServerRule.idle(2000);
        layout(interest.get());
        dump(interest.get().getWindow().getDecorView(), "");
        interest.get().findViewById(R.id.btn_publish).performClick();
        ServerRule.idle(500);
        interest.get().findViewById(R.id.ll_publish_question).performClick();
        Activity editor = open(next()).get();
        ServerRule.idle(1000);
        dump(editor.getWindow().getDecorView(), "");
    }

    /** The device's pictures: the media store holds one PNG. */
    public static class Photos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            File file = new File(getContext().getCacheDir(), "battery.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1L, "battery.png", file.getPath(), "image/png", "7", "Camera"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The editor's picture button, then the first picture of the gallery and its done button. */
    private static void pickPhoto(Activity editor) throws Exception {
        editor.findViewById(R.id.id_publish_select_photo).performClick();
        Activity gallery = open(next()).get();
        ServerRule.waitFor(() -> layout(gallery).findViewById(R.id.status) != null);
        gallery.findViewById(R.id.status).performClick();
        gallery.findViewById(R.id.tv_top_submit).performClick();
        assertTrue(gallery.isFinishing());
        ServerRule.idle(300);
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

    private static void click(Activity activity, String text) throws Exception {
        ServerRule.waitFor(() -> find(activity, text) != null);
        find(activity, text).performClick();
    }

    /** Lays every list of the window out tall enough for all its rows to be bound. */
    static View layout(Activity activity) {
        return layout(activity.getWindow().getDecorView());
    }

    static View layout(View view) {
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

    private static TextView find(Activity activity, String text) {
        return find(layout(activity), text);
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

    static void dump(View view, String ind) {
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(ind + view.getClass().getSimpleName() + " " + id + " vis=" + view.getVisibility()
                + " click=" + view.hasOnClickListeners() + (view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : ""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), ind + "  ");
            }
        }
    }
}

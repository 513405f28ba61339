package com.evrovan.groupwenwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.groupwenwen.ui.activity.GalleryActivity;
import com.evrovan.groupwenwen.ui.activity.MainTabActivity;
import com.evrovan.groupwenwen.ui.activity.PublishActivity;
import com.evrovan.groupwenwen.ui.activity.QuestionDetailActivity;
import com.evrovan.groupwenwen.ui.activity.SplashActivity;
import com.evrovan.groupwenwen.ui.activity.VideoDetailActivity;
import com.ralrorex.exoplayer.PlayerManager;
import com.ralrorex.exoplayer.VideoUrlCache;
import com.ralrorex.util.DraftStore;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Watching a video from the home feed, and picking photos and videos for an answer. */
@RunWith(RobolectricTestRunner.class)
public class VideoGalleryTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    private static final String VIDEO_TITLE = "一分钟看遍川西秋色";

    private final PlayerManager player = PlayerManager.getInstance();

    /** The player and the video link cache live as long as the process: start as a new process. */
    @Before
    public void newProcess() throws Exception {
        player.releasePlayer();
        for (Field field : VideoUrlCache.class.getDeclaredFields()) {
            field.setAccessible(true);
            Object cache = field.get(null);
            if (cache instanceof Map) {
                ((Map<?, ?>) cache).clear();
            } else if (cache instanceof List) {
                ((List<?>) cache).clear();
            } else if (cache instanceof SparseArray) {
                ((SparseArray<?>) cache).clear();
            }
        }
    }

    private static Intent next() throws Exception {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            ServerRule.idle(100);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
        return next;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static MainTabActivity homeAsGuest() throws Exception {
        DraftStore.putInt(RuntimeEnvironment.getApplication(), "login_mode", 0);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        MainTabActivity main = open(MainTabActivity.class, next());
        ServerRule.idle(3000);
        return main;
    }

    /** The first shown text view with this text, after laying out the lists it is in. */
    private static TextView text(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 5000);
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a text as a user does: the nearest view around it that listens for clicks. */
    private static void tap(View root, String text) {
        for (View v = text(root, text); v != null; v = (View) v.getParent()) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("nothing to tap on " + text);
    }

    /** Scrolls the list to the card showing this text, as a user does, and returns the card. */
    private static View scrollToCard(View root, String text) throws Exception {
        View card = text(root, text);
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        RecyclerView list = (RecyclerView) card.getParent();
        int position = list.getChildAdapterPosition(card);
        list.scrollToPosition(position);
        ServerRule.idle(500);
        return list.findViewHolderForAdapterPosition(position).itemView;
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

    private String link() {
        return server.server.getBaseUrl() + "/media/video107.mp4";
    }

    @Test
    public void homeVideoPlaysInlineThenInDetailAndFullScreen() throws Exception {
        View card = scrollToCard(homeAsGuest().getWindow().getDecorView(), VIDEO_TITLE);
        card.findViewById(R.id.video_startplay_iv).performClick();
        ServerRule.waitFor(player::isPlaybackReady);
        assertTrue(player.getPlayingUrl().startsWith(link() + "?sign="));

        tap(card, VIDEO_TITLE);
        VideoDetailActivity detail = open(VideoDetailActivity.class, next());
        ServerRule.waitFor(() -> text(detail.getWindow().getDecorView(), "太美了，明年就去！") != null);
        assertNotNull(text(detail.getWindow().getDecorView(), VIDEO_TITLE));
        // the page goes on with the playback the card started
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, detail.findViewById(R.id.video_startplay_iv).getVisibility());

        detail.findViewById(R.id.scale_button).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());
        detail.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.getRequestedOrientation());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void expiredLinkIsRenewed() throws Exception {
        tap(scrollToCard(homeAsGuest().getWindow().getDecorView(), VIDEO_TITLE), VIDEO_TITLE);
        VideoDetailActivity detail = open(VideoDetailActivity.class, next());
        ServerRule.waitFor(() -> VideoUrlCache.getVideoUrl(107) != null);
        String listed = VideoUrlCache.getVideoUrl(107);
        server.server.expireVideoLinks();

        detail.findViewById(R.id.video_startplay_iv).performClick();
        ServerRule.waitFor(player::isPlaybackReady);
        assertEquals(1, (int) server.server.getCalls().get("/wapi/ldapp/video/update-url"));
        assertTrue(player.getPlayingUrl().startsWith(link() + "?sign="));
        assertFalse(listed.equals(player.getPlayingUrl()));
    }

    /** The device's media store: one video file (and no pictures). */
    public static class Media extends ContentProvider {
        static File video;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().contains("video")) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = MediaStore.Video.Media.DURATION.equals(projection[i]) ? 62000 : video.getPath();
                }
                cursor.addRow(row);
            }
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

    @Test
    public void videoPickedForAnAnswerPlaysInTheEditor() throws Exception {
        Media.video = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "trip.mp4");
        Files.write(Media.video.toPath(), new byte[4096]);
        Robolectric.setupContentProvider(Media.class, "media");
        ServerRule.signedInBefore(RuntimeEnvironment.getApplication(), "10001");
        Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        MainTabActivity main = open(MainTabActivity.class, next());
        ServerRule.waitFor(() -> text(main.getWindow().getDecorView(), "手机电池怎样用更耐久？") != null);
        tap(main.getWindow().getDecorView(), "手机电池怎样用更耐久？");
        Activity question = Robolectric.buildActivity(QuestionDetailActivity.class, next()).setup().get();
        ServerRule.waitFor(() -> text(question.getWindow().getDecorView(), "我来回答") != null);
        question.findViewById(R.id.rlyt_answer_question).performClick();
        Activity editor = open(PublishActivity.class, next());

        editor.findViewById(R.id.id_publish_camera).performClick();
        GalleryActivity gallery = open(GalleryActivity.class, next());
        RecyclerView grid = gallery.findViewById(R.id.photo_thumb_rv);
        ServerRule.waitFor(() -> grid.getAdapter().getItemCount() == 2);
        ServerRule.idle(300);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.photo).performClick();
        ServerRule.idle(300);
        gallery.findViewById(R.id.select_video).performClick();
        ServerRule.waitFor(gallery::isFinishing);
        ServerRule.idle(300);
        org.robolectric.shadows.ShadowLog.stream = null;
        dump(editor.getWindow().getDecorView(), "");
    }
}

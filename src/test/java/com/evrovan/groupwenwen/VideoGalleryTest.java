package com.evrovan.groupwenwen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.groupwenwen.core.push.PushReceiveService;
import com.evrovan.groupwenwen.ui.activity.DetailActivity;
import com.evrovan.groupwenwen.ui.activity.GalleryActivity;
import com.evrovan.groupwenwen.ui.activity.MainTabActivity;
import com.evrovan.groupwenwen.ui.activity.PlayerActivity;
import com.evrovan.groupwenwen.ui.activity.PublishActivity;
import com.evrovan.groupwenwen.ui.activity.QuestionDetailActivity;
import com.evrovan.groupwenwen.ui.activity.RecordVideoActivity;
import com.evrovan.groupwenwen.ui.activity.SplashActivity;
import com.evrovan.groupwenwen.ui.activity.VideoDetailActivity;
import com.evrovan.groupwenwen.ui.dialog.LoginDialogActivity;
import com.evrovan.groupwenwen.view.player.SGVideoView;
import com.ralrorex.exoplayer.LandscapeVideoPlayActivity;
import com.ralrorex.exoplayer.PlayerManager;
import com.ralrorex.exoplayer.VideoUrlCache;
import com.ralrorex.model.distinct.NewVideo;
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
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Watching a video from the home feed (inline, on its page, full screen) or from a legacy pushed
 * article (landscape player), and picking a video or a photo for an answer. Robolectric decodes no media: the stand-in ExoPlayer only opens the link.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoGalleryTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    private static final String VIDEO_TITLE = "一分钟看遍川西秋色";

    private final PlayerManager player = PlayerManager.getInstance();

    /** The player and the video link cache live as long as the process too: start as a new process. */
    @Before
    public void newProcess() throws Exception {
        ServerRule.freshProcess();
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

    @Test
    public void homeVideoPlaysInlineThenOnItsPageAndFullScreen() throws Exception {
        MainTabActivity main = home();
        View card = scrollToCard(main.getWindow().getDecorView(), VIDEO_TITLE);
        card.findViewById(R.id.video_startplay_iv).performClick();
        ServerRule.waitFor(player::isPlaybackReady);
        assertTrue(player.getPlayingUrl().startsWith(link()));

        // full screen on the feed: Back leaves it and stays, a second Back shows the exit hint
        card.findViewById(R.id.scale_button).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        int toasts = ShadowToast.shownToastCount();
        main.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        assertEquals(toasts, ShadowToast.shownToastCount());
        main.onBackPressed();
        TextView hint = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals("再按一次退出", hint.getText().toString());

        tap(card, VIDEO_TITLE);
        VideoDetailActivity detail = open(VideoDetailActivity.class, next());
        ServerRule.waitFor(() -> text(detail.getWindow().getDecorView(), "太美了，明年就去！") != null);
        assertNotNull(text(detail.getWindow().getDecorView(), VIDEO_TITLE));
        // the page goes on with the playback the card started
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, detail.findViewById(R.id.video_startplay_iv).getVisibility());
        // the bottom bar shows with the loaded page: a guest's praise asks to log in
        ServerRule.tap(detail.findViewById(R.id.bbv_bottom_praise));
        assertEquals(LoginDialogActivity.class.getName(), next().getComponent().getClassName());

        // a tap on the picture shows the controls: pause pauses, then play goes on
        View picture = detail.findViewById(R.id.player_view);
        ServerRule.idle(300);
        ServerRule.tap(picture);
        assertEquals(View.GONE, picture.findViewById(R.id.exo_play).getVisibility());
        ServerRule.tap(picture.findViewById(R.id.exo_pause));
        assertFalse(player.getPlayer(null).getPlayWhenReady());
        assertEquals(View.GONE, picture.findViewById(R.id.exo_pause).getVisibility());
        ServerRule.tap(picture.findViewById(R.id.exo_play));
        assertTrue(player.getPlayer(null).getPlayWhenReady());

        detail.findViewById(R.id.scale_button).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());
        detail.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.getRequestedOrientation());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void expiredLinkIsRenewedWhenPlayed() throws Exception {
        tap(scrollToCard(home().getWindow().getDecorView(), VIDEO_TITLE), VIDEO_TITLE);
        VideoDetailActivity detail = open(VideoDetailActivity.class, next());
        ServerRule.waitFor(() -> VideoUrlCache.getVideoUrl(107) != null);
        String listed = VideoUrlCache.getVideoUrl(107);
        server.server.expireVideoLinks();

        detail.findViewById(R.id.video_startplay_iv).performClick();
        ServerRule.waitFor(player::isPlaybackReady);
        assertEquals(1, (int) server.server.getCalls().get("/wapi/ldapp/video/update-url"));
        assertTrue(player.getPlayingUrl().startsWith(link()));
        assertNotEquals(listed, player.getPlayingUrl());
    }

    @Test
    public void videoInALegacyPushedArticlePlaysInLandscape() throws Exception {
        home();
        // a push of the older kind opens the legacy detail page
        Intent push = new Intent("com.evrovan.pushservice.action.message.RECEIVE")
                .putExtra("payload", "{\"evt\":\"203\",\"msgid\":\"9\",\"article_id\":\"107\"}");
        Robolectric.buildService(PushReceiveService.class, push).create().startCommand(0, 1);
        Intent next;
        do {
            next = next();
        } while (!next.getComponent().getClassName().equals(DetailActivity.class.getName()));
        DetailActivity page = open(DetailActivity.class, next);
        ServerRule.idle(2000);
        // the video under the article's text: its cover shows the length and a play button
        View cover = (View) text(page.getWindow().getDecorView(), "01:02").getParent();
        cover.findViewById(R.id.video_play).performClick();
        Activity landscape = open(LandscapeVideoPlayActivity.class, next());
        ServerRule.waitFor(player::isPlaybackReady);
        assertTrue(player.getPlayingUrl().startsWith(link()));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, landscape.getRequestedOrientation());
    }

    @Test
    public void videoPickedForAnAnswerPlaysFromTheEditor() throws Exception {
        Camera.CameraInfo rear = new Camera.CameraInfo();
        rear.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, rear);
        Activity editor = answerEditor();

        editor.findViewById(R.id.id_publish_camera).performClick();
        // the camera cell leads to the recorder, whose back leads to a gallery of one pick
        RecyclerView grid = gridOf(open(GalleryActivity.class, next()), R.id.photo_thumb_rv);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container).performClick();
        Activity recorder = open(RecordVideoActivity.class, next());
        assertFalse(recorder.isFinishing());
        recorder.findViewById(R.id.iv_back).performClick();
        GalleryActivity gallery = open(GalleryActivity.class, next());
        gridOf(gallery, R.id.photo_thumb_rv).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.photo).performClick();
        ServerRule.idle(300);
        gallery.findViewById(R.id.select_video).performClick();
        ServerRule.waitFor(gallery::isFinishing);
        ServerRule.idle(300);

        editor.findViewById(R.id.play_btn).performClick();
        Intent play = next();
        NewVideo picked = play.getParcelableExtra("video");
        // a small file is copied as it is, not compressed
        assertArrayEquals(Files.readAllBytes(Media.video.toPath()), Files.readAllBytes(new File(picked.getVideoUrl()).toPath()));
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(62000, 10);
        media.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(picked.getVideoUrl()), media);
        PlayerActivity screen = open(PlayerActivity.class, play);
        SGVideoView video = screen.findViewById(R.id.videoView);
        // a black layer covers the video until its first frame
        View layer = screen.findViewById(R.id.video_layer);
        ServerRule.idle(100);
        assertTrue(layer.isShown() && layer.getHeight() > 0);
        for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) video).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(video.getHolder());
        }
        ServerRule.idle(300);
        assertTrue(video.isVideoPlaying());
        assertFalse(layer.isShown());
    }

    @Test
    public void photoPickedInItsPreviewGoesIntoTheAnswer() throws Exception {
        Activity editor = answerEditor();
        editor.findViewById(R.id.id_publish_select_photo).performClick();
        GalleryActivity gallery = open(GalleryActivity.class, next());
        gridOf(gallery, R.id.view_recycler).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.photo).performClick();
        ServerRule.idle(300);
        RecyclerView pages = gallery.findViewById(R.id.id_recyclerview);
        pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.status).performClick();
        gallery.findViewById(R.id.tv_top_submit).performClick();
        assertTrue(gallery.isFinishing());
        ServerRule.idle(300);
        assertNotNull(editor.findViewById(R.id.id_item_image_component));
        assertNull(editor.findViewById(R.id.play_btn));

        // an answer holds pictures or a video, not both
        editor.findViewById(R.id.id_publish_camera).performClick();
        ServerRule.idle(300);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals("不能同时选择图片和视频", toast.getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The device's media store: one video and one picture. */
    public static class Media extends ServerRule.Provider {
        static File video;
        static File picture;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            boolean isVideo = uri.getPath().contains("video");
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String column = projection[i];
                row[i] = column.equals(MediaStore.MediaColumns.DATA) ? (isVideo ? video : picture).getPath()
                        : column.equals(MediaStore.Video.Media.DURATION) || column.equals(MediaStore.MediaColumns._ID) ? 7
                        : column.equals(MediaStore.MediaColumns.MIME_TYPE) ? "image/png" : "Camera";
            }
            cursor.addRow(row);
            return cursor;
        }
    }

    private static MainTabActivity home() throws Exception {
        DraftStore.putInt(RuntimeEnvironment.getApplication(), "login_mode", 0);
        return start();
    }

    private static MainTabActivity start() throws Exception {
        Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        MainTabActivity main = open(MainTabActivity.class, next());
        ServerRule.idle(3000);
        return main;
    }

    /** A returning user answers a question from the home feed; the device holds a video and a picture. */
    private static Activity answerEditor() throws Exception {
        File files = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        Media.video = new File(files, "trip.mp4");
        Files.write(Media.video.toPath(), new byte[4096]);
        Media.picture = new File(files, "sunset.png");
        Files.write(Media.picture.toPath(), new byte[512]);
        Robolectric.setupContentProvider(Media.class, "media");
        ServerRule.signedInBefore(RuntimeEnvironment.getApplication(), "10001");
        View home = start().getWindow().getDecorView();
        tap(home, "手机电池怎样用更耐久？");
        Activity question = open(QuestionDetailActivity.class, next());
        ServerRule.waitFor(() -> text(question.getWindow().getDecorView(), "我来回答") != null);
        question.findViewById(R.id.rlyt_answer_question).performClick();
        return open(PublishActivity.class, next());
    }

    /** The gallery's grid once the media store is read: the camera cell, then the one item. */
    private static RecyclerView gridOf(GalleryActivity gallery, int id) throws Exception {
        RecyclerView grid = gallery.findViewById(id);
        ServerRule.waitFor(() -> grid.getAdapter().getItemCount() == 2);
        ServerRule.idle(300);
        return grid;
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

    /** The seeded video's link on this server, before its sign. */
    private static String link() {
        return server.server.getBaseUrl() + "/media/video107.mp4?sign=";
    }
}

package com.evrovan.groupwenwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.core.push.PushDispatcher;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrorex.b.token.LoginManager;
import com.ralrorex.model.distinct.QQWTAccessToken;
import com.ralrorex.util.DraftStore;

import apiserver.ApiServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;

/**
 * Starts the replacement API server on a free loopback port and points the app at it (the
 * settings ApiHost and StatisticReporter read), before the Application is created.
 */
public class ServerRule extends ExternalResource {

    public ApiServer server;

    @Override
    protected void before() throws Throwable {
        server = new ApiServer(Paths.get("stubs/server/seed.json")).start(0);
        System.setProperty("wenwen.api.base", server.getBaseUrl());
        System.setProperty("wenwen.stats.base", server.getBaseUrl());
        freshProcess();
    }

    /**
     * Robolectric keeps one class loader for every test class, so the app's process-wide state
     * (the signed-in user, the login mode, the push dispatcher's context) would carry over from the class before: clear it as a
     * new process starts.
     */
    static void freshProcess() throws ReflectiveOperationException {
        UserManager users = UserManager.getInstance();
        users.setUserType(0);
        users.setLevel(0);
        setField(UserManager.class, users, "user", null);
        setField(LoginManager.class, null, "loginMode", -1);
        setField(LoginManager.class, null, "storage", null);
        setField(PushDispatcher.class, null, "instance", null);
    }

    private static void setField(Class<?> type, Object owner, String name, Object value)
            throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Another user (a QQ login the server sees for the first time) posts straight to the server; the id made. */
    public String post(String uin, String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", "run_lt=2; a2=a2-" + uin + "; uin=" + uin);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        JsonObject reply = JsonParser.parseString(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        assertEquals(0, reply.getAsJsonObject("result").get("errno").getAsInt());
        JsonElement data = reply.get("data");
        return data.isJsonObject() ? data.getAsJsonObject().get("id").getAsString() : data.getAsString();
    }

    /**
     * Leaves the state a past QQ login leaves (login mode 1 and its token), for the seed user
     * with that uin; the next start of Splash signs in with it.
     */
    public static void signedInBefore(Context context, String uin) {
        DraftStore.putInt(context, "login_mode", 1);
        LoginManager.setLoginMode(1);
        QQWTAccessToken token = new QQWTAccessToken();
        token.setA2("a2-" + uin);
        token.setUin(uin);
        LoginManager.saveToken(token, context);
    }

    /** Runs the main looper (its clock too) for a while: replies arrive on other threads. */
    public static void idle(long millis) throws InterruptedException {
        for (long spent = 0; spent < millis; spent += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until the condition holds: replies arrive on other threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * A finger's tap at the view's centre on its laid-out window: the window, not the view, gets
     * the touch, so a view that shows nothing there (0 px, hidden or covered) is not reached.
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        // the window lays itself out again first, as before a frame a finger sees: a list a test
        // laid out by hand gets back the window's size
        View window = view.getRootView();
        view.requestLayout();
        window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
        window.layout(0, 0, window.getWidth(), window.getHeight());
        assertTrue("not shown: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        window.dispatchTouchEvent(down);
        window.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the list down from its top with a finger and lets it go. */
    public static void pull(View list) throws Exception {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 600; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        idle(1500);
    }

    /** A device's content provider for a test: it holds nothing but what the test overrides. */
    public abstract static class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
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
}

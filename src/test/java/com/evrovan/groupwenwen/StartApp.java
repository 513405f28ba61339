package com.evrovan.groupwenwen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.groupwenwen.ui.activity.SplashActivity;
import com.ralrorex.util.DraftStore;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: runs the app the way Android starts it, under Robolectric, against
 * the replacement API server, and prints the screen it reached and the texts that screen shows.
 * -Dlogin_mode=N stores that login mode first (none: a fresh install).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @Test
    public void start() throws Exception {
        String loginMode = System.getProperty("login_mode");
        if (loginMode != null) {
            DraftStore.putInt(RuntimeEnvironment.getApplication(), "login_mode", Integer.parseInt(loginMode));
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            ServerRule.idle(100);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        System.out.println("Started: " + splash.getClass().getSimpleName());
        if (next == null) {
            System.out.println("Splash opened nothing");
            return;
        }
        Class<? extends Activity> target = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(target, next).setup().get();
        // Let the screen's requests come back and their lists fill in.
        ServerRule.idle(3000);
        System.out.println("Reached: " + target.getSimpleName());
        StringBuilder shown = new StringBuilder();
        collectTexts(screen.getWindow().getDecorView(), shown);
        System.out.println("It shows:" + shown);
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append("\n  ").append(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}

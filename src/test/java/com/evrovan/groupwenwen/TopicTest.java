package com.evrovan.groupwenwen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.groupwenwen.ui.activity.MainTabActivity;
import com.evrovan.groupwenwen.ui.activity.SplashActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @Test
    public void probe() throws Exception {
        ServerRule.signedInBefore(RuntimeEnvironment.getApplication(), "10001");
        Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Intent[] next = new Intent[1];
        ServerRule.waitFor(() -> {
            ServerRule.idle(100);
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null;
        });
        Activity main = Robolectric.buildActivity(MainTabActivity.class, next[0]).setup().get();
        ServerRule.idle(1000);
        main.findViewById(R.id.tab_topic_circle).performClick();
        ServerRule.idle(3000);
        StringBuilder sb = new StringBuilder();
        dump(main.getWindow().getDecorView(), sb, "");
        System.out.println(sb);
        System.out.println(server.server.getCalls());
    }

    static void dump(View view, StringBuilder out, String ind) {
        if (view instanceof RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
        }
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        out.append(ind).append(view.getClass().getSimpleName()).append(' ').append(name)
                .append(view.getVisibility() == View.VISIBLE ? "" : " (hidden)");
        if (view instanceof TextView) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), out, ind + "  ");
            }
        }
    }
}

package com.evrovan.groupwenwen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.groupwenwen.ui.activity.SplashActivity;
import com.google.gson.Gson;
import com.ralrorex.model.distinct.XMPushMessage;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @Test
    public void explore() throws Exception {
        ServerRule.signedInBefore(RuntimeEnvironment.getApplication(), "10001");
        XMPushMessage push = new Gson().fromJson("{\"type\":4000}", XMPushMessage.class);
        Robolectric.buildActivity(SplashActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("key_push_message", push)).setup();
        Intent[] next = new Intent[1];
        ServerRule.waitFor(() -> {
            ServerRule.idle(100);
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null;
        });
        System.out.println("NEXT " + next[0]);
        Activity centre = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
        ServerRule.idle(2000);
        android.support.v4.view.ViewPager pager = centre.findViewById(R.id.my_viewpager);
        // tap remind content
        View remindContent = find(pager.getChildAt(0), "同意，Python 入门最友好。");
        remindContent.performClick();
        ServerRule.idle(1500);
        System.out.println("STARTED " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View praiseRoot = find(pager.getChildAt(1), "你的回答新增");
        praiseRoot = (View) praiseRoot.getParent();
        praiseRoot.performClick();
        Intent box = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("BOX " + box + " " + box.getExtras());
        Activity boxA = Robolectric.buildActivity(com.evrovan.groupwenwen.ui.activity.MessageBoxActivity.class, box).setup().get();
        ServerRule.idle(2000);
        StringBuilder sb = new StringBuilder();
        dump(boxA.getWindow().getDecorView(), sb, "");
        dump(centre.getWindow().getDecorView(), sb, "");
        System.out.println(sb);
        ((ViewGroup) centre.findViewById(R.id.top_bar)).getChildAt(1).performClick();
        android.widget.PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pw.getContentView().findViewById(R.id.btn_readall).performClick();
        ServerRule.idle(1500);
        sb = new StringBuilder();
        dump(centre.getWindow().getDecorView(), sb, "");
        System.out.println("AFTER READALL\n" + sb);
        ((ViewGroup) centre.findViewById(R.id.top_bar)).getChildAt(1).performClick();
        pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pw.getContentView().findViewById(R.id.btn_delall).performClick();
        ServerRule.idle(1500);
        sb = new StringBuilder();
        dump(centre.getWindow().getDecorView(), sb, "");
        System.out.println("AFTER DELALL\n" + sb);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { View f = find(((ViewGroup) v).getChildAt(i), text); if (f != null) return f; }
        return null;
    }

    private static void dump(View v, StringBuilder sb, String ind) {
        sb.append(ind).append(v.getClass().getSimpleName()).append(v.getVisibility() == View.VISIBLE ? "" : " hidden");
        if (v instanceof TextView) sb.append(" '").append(((TextView) v).getText()).append("' #").append(Integer.toHexString(((TextView) v).getCurrentTextColor()));
        sb.append("\n");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), sb, ind + " ");
    }
}

package com.evrovan.groupwenwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.groupwenwen.core.push.PushReceiveService;
import com.evrovan.groupwenwen.ui.activity.InterestActivity;
import com.evrovan.groupwenwen.ui.activity.SplashActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class InterestTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @Test
    public void probe() throws Exception {
        ServerRule.signedInBefore(RuntimeEnvironment.getApplication(), "10001");
        Robolectric.buildService(PushReceiveService.class, new Intent("com.evrovan.pushservice.action.message.RECEIVE")
                .putExtra("payload", "{\"evt\":\"205\",\"tag_id\":\"1\"}")).create().startCommand(0, 1).destroy();
        shadowOf(Looper.getMainLooper()).idle();
        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        ServerRule.idle(2100);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("NEXT " + next);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(InterestActivity.class, next).setup();
        ServerRule.idle(2000);
        Activity a = c.get();
        click(a, "btn_add_interest");
        System.out.println("AFTER JOIN " + text(a, "btn_add_interest"));
        c.pause().stop(); c.restart().start().resume(); ServerRule.idle(2000);
        System.out.println("AFTER RELOAD " + text(a, "btn_add_interest") + " " + text(a, "interest_follow_num"));
        click(a, "btn_add_interest");
        System.out.println("AFTER SIGN " + text(a, "btn_add_interest") + " dialog=" + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d != null) { StringBuilder sb = new StringBuilder(); dump(d.getWindow().getDecorView(), sb, ""); System.out.println(sb); d.dismiss(); }
        c.pause().stop(); c.restart().start().resume(); ServerRule.idle(2000);
        String[] ids = {"sign_rank_more", "expert_more", "interest_info"};
        for (String id : ids) { try { open(a, id); } catch (Throwable t) { t.printStackTrace(System.out); } }
        ViewGroup mods = a.findViewById(R.id.lay_module);
        for (int i = 0; i < mods.getChildCount(); i++) { try { View m = mods.getChildAt(i); m.performClick(); show(); } catch (Throwable t) { t.printStackTrace(System.out); } }
        c.pause().stop().destroy();
    }

    @Test
    public void probe2() throws Exception {
        ServerRule.signedInBefore(RuntimeEnvironment.getApplication(), "10001");
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        ServerRule.idle(2000);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent sq = new Intent(RuntimeEnvironment.getApplication(), com.evrovan.groupwenwen.ui.activity.InterestSquareActivity.class);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(com.evrovan.groupwenwen.ui.activity.InterestSquareActivity.class, sq).setup();
        ServerRule.idle(2000);
        StringBuilder sb = new StringBuilder();
        dump(c.get().getWindow().getDecorView(), sb, "");
        System.out.println(sb);
        c.pause().stop().destroy();
        Intent sm = new Intent(RuntimeEnvironment.getApplication(), com.evrovan.groupwenwen.ui.activity.SearchMoreInterestActivity.class).putExtra("keyword", "编程");
        c = Robolectric.buildActivity(com.evrovan.groupwenwen.ui.activity.SearchMoreInterestActivity.class, sm).setup();
        ServerRule.idle(2000);
        sb = new StringBuilder();
        dump(c.get().getWindow().getDecorView(), sb, "");
        System.out.println(sb);
        c.pause().stop().destroy();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), InterestActivity.class).putExtra("cid", "11");
        c = Robolectric.buildActivity(InterestActivity.class, in).setup();
        ServerRule.idle(2000);
        sb = new StringBuilder();
        dump(c.get().getWindow().getDecorView(), sb, "");
        System.out.println(sb);
        open(c.get(), "lay_intro");
        c.pause().stop().destroy();
    }

    static String text(Activity a, String id) {
        return String.valueOf(((TextView) a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()))).getText());
    }

    static void click(Activity a, String id) throws Exception {
        a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName())).performClick();
        ServerRule.idle(1500);
    }

    static void open(Activity a, String id) throws Exception {
        System.out.println("==== CLICK " + id);
        click(a, id);
        show();
    }

    static void show() throws Exception {
        ServerRule.idle(300);
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("==== OPEN " + i + " " + (i == null ? "" : i.getExtras()));
        if (i == null) return;
        Class<? extends Activity> type = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, i).setup();
        ServerRule.idle(2000);
        StringBuilder sb = new StringBuilder();
        dump(c.get().getWindow().getDecorView(), sb, "");
        System.out.println(sb);
        c.pause().stop().destroy();
    }

    static void dump(View v, StringBuilder sb, String ind) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        sb.append(ind).append(v.getClass().getSimpleName()).append(' ').append(id).append(v.getVisibility() == View.VISIBLE ? "" : " (hidden)");
        if (v instanceof TextView) sb.append(" '").append(((TextView) v).getText()).append("'");
        sb.append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), sb, ind + "  ");
    }
}

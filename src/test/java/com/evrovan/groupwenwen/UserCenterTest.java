package com.evrovan.groupwenwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.groupwenwen.ui.activity.SplashActivity;
import com.evrovan.groupwenwen.ui.activity.UserCenterActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @Test
    public void explore() throws Exception {
        Robolectric.setupContentProvider(PublishTest.Photos.class, "media");
        ServerRule.signedInBefore(RuntimeEnvironment.getApplication(), "10001");
        Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        ActivityController<? extends Activity> main = open(next());
        ServerRule.idle(3000);
        find(main.get(), "王大可  发布了文章").performClick();
        Intent uc = next();
        System.out.println("UC " + uc + " " + uc.getExtras());
        ActivityController<? extends Activity> page = open(uc);
        ServerRule.idle(2000);
        find(page.get(), "+关注").performClick();
        ServerRule.idle(1000);
        System.out.println("FOLLOW " + find(page.get(), "已关注"));
        page.pause().stop().destroy();
        main.restart().start().resume();
        ServerRule.idle(1000);
        find(main.get(), "林小满  发布了问题").performClick();
        ActivityController<? extends Activity> mine = open(next());
        ServerRule.idle(2000);
        dump(layout(mine.get()), "");
        mine.get().findViewById(R.id.tv_edit).performClick();
        Intent req = shadowOf(mine.get()).peekNextStartedActivityForResult().intent;
        ActivityController<? extends Activity> info = open(next());
        dump(layout(info.get()), "");
        android.widget.ListView lv = info.get().findViewById(R.id.lv_personal_info_items);
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        ActivityController<? extends Activity> nick = open(next());
        dump(layout(nick.get()), "");
        ((TextView) nick.get().findViewById(R.id.et_nickname)).setText("林大满");
        nick.get().findViewById(R.id.tv_right_text).performClick();
        ServerRule.waitFor(nick.get()::isFinishing);
        info.restart().start().resume();
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        ActivityController<? extends Activity> portrait = open(next());
        dump(layout(portrait.get()), "");
        portrait.get().findViewById(R.id.btn_action).performClick();
        Activity gallery = open(next()).get();
        ServerRule.waitFor(() -> layout(gallery).findViewById(R.id.status) != null);
        dump(layout(gallery), "");
        gallery.findViewById(R.id.status).performClick();
        gallery.findViewById(R.id.tv_top_submit).performClick();
        System.out.println("GALLERY finishing " + gallery.isFinishing());
        ServerRule.idle(500);
        dump(layout(portrait.get()), "");
        portrait.get().findViewById(R.id.btn_action).performClick();
        ServerRule.waitFor(portrait.get()::isFinishing);
        System.out.println("CALLS " + server.server.getCalls());
        System.out.println("PORTRAIT " + com.evrovan.groupwenwen.core.account.UserManager.getInstance().getUser().getPortraitUrl());
        Activity follows = Robolectric.buildActivity(com.evrovan.groupwenwen.ui.activity.MineFollowActivity.class, new Intent().putExtra("extra_index", 1)).setup().get();
        ServerRule.idle(2000);
        dump(layout(follows), "");
        Activity collects = Robolectric.buildActivity(com.evrovan.groupwenwen.ui.activity.MineCollectActivity.class).setup().get();
        ServerRule.idle(2000);
        dump(layout(collects), "");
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

    private static View layout(Activity activity) {
        return layout(activity.getWindow().getDecorView());
    }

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

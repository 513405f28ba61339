package com.evrovan.groupwenwen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evrovan.groupwenwen.ui.activity.LoginActivity;
import com.evrovan.groupwenwen.ui.activity.MainTabActivity;
import com.evrovan.groupwenwen.ui.activity.SplashActivity;
import com.ralrorex.util.DraftStore;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher route: the manifest's Application, then Splash from its launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    private String routeFromSplash() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void freshInstallOpensLogin() {
        assertEquals(SGApplication.class, RuntimeEnvironment.getApplication().getClass());
        assertEquals(LoginActivity.class.getName(), routeFromSplash());
    }

    @Test
    public void storedGuestModeOpensMainTab() {
        DraftStore.putInt(RuntimeEnvironment.getApplication(), "login_mode", 0);
        assertEquals(MainTabActivity.class.getName(), routeFromSplash());
    }
}

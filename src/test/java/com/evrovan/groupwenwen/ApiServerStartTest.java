package com.evrovan.groupwenwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evrovan.groupwenwen.core.account.UserManager;
import com.evrovan.groupwenwen.ui.activity.MainTabActivity;
import com.evrovan.groupwenwen.ui.activity.SplashActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start path against the replacement server: a stored login is signed in at Splash. */
@RunWith(RobolectricTestRunner.class)
public class ApiServerStartTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @Test
    public void storedLoginFetchesTheUserAndEntersMainTab() throws Exception {
        ServerRule.signedInBefore(RuntimeEnvironment.getApplication(), "10001");
        Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Intent[] next = new Intent[1];
        ServerRule.waitFor(() -> {
            ServerRule.idle(100);
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null;
        });
        assertEquals(MainTabActivity.class.getName(), next[0].getComponent().getClassName());
        assertNotNull(server.server.getCalls().get("/wapi/ldapp/user/info"));
        assertEquals("林小满", UserManager.getInstance().getUser().getNickName());
    }
}

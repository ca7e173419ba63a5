/*
 * Checks two AppCommonUtil behaviours with a signed-in user on a local backend: exitApp clears the
 * corp flag, finishes open screens and starts MainActivity, which then ends without starting
 * anything; and addWindowFlagSecure sets or clears FLAG_SECURE by module and role.
 */
package com.galmetra.android.defaults.app.utils;

import android.view.Window;
import android.view.WindowManager;

import com.galmetra.android.defaults.MainActivity;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.index.ui.FastModeIndexActivity;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.testutil.Backend;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppCommonUtilTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.signIn(server, "zhangsan");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void exitAppReleasesFinishesEveryScreenAndTheExitStartEnds() {
        // Set first so the reset by exitApp is visible.
        MainApplication.setIsZoDZCorp(true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        FastModeIndexActivity fast = Robolectric.buildActivity(FastModeIndexActivity.class).setup().get();
        AppCommonUtil.exitApp(fast);
        assertFalse(MainApplication.isIsZoDZCorp());
        assertTrue(login.isFinishing() && fast.isFinishing());
        // The intent exitApp started from the fast index is replayed into MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(fast).getNextStartedActivity()).setup().get();
        assertTrue(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * The same window is reused, so each call starts from the flags the previous one left.
     */
    private static boolean secure(Window window, String appId) {
        AppCommonUtil.addWindowFlagSecure(window, appId);
        return (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    @Test
    public void flagSecureFollowsTheModuleSwitchForNonAdminsOnly() {
        Window window = Robolectric.buildActivity(LoginActivity.class).setup().get().getWindow();
        // For a regular user ems_my_exam sets the flag and km_user clears it again.
        assertTrue(secure(window, "ems_my_exam"));
        assertFalse(secure(window, "km_user"));
        // As admin neither module changes the window: nothing is set for ems_my_exam, and a flag
        // added by hand survives km_user.
        Backend.signIn(server, "admin");
        assertFalse(secure(window, "ems_my_exam"));
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        assertTrue(secure(window, "km_user"));
    }
}

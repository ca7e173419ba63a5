/*
 * Tests FastModeIndexActivity for a signed-in zhangsan against the backend. It covers the tip
 * button and module icons, leaving fast mode, and the back-key exit dialogs of this activity and
 * IndexActivity. click presses a view and returns the next activity Robolectric recorded as
 * started, or null if none was. Logout is checked through the shared preferences, a static field
 * and the server's deregistrations table.
 */
package com.galmetra.android.defaults.index.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.CookieManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.SPUtils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.dis.adapter.CircleAdapter;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.testutil.Backend;
import com.google.gson.JsonObject;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

import backend.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FastModeIndexActivityTest {

    private BackendServer server;
    private FastModeIndexActivity fast;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.signIn(server, "zhangsan");
        fast = Robolectric.buildActivity(FastModeIndexActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent click(int id) {
        fast.findViewById(id).performClick();
        return shadowOf(fast).getNextStartedActivity();
    }

    private String opened(int id) {
        Intent intent = click(id);
        // Module icons are identified by the appId and title extras of the intent they start.
        return intent.getStringExtra("appId") + " " + intent.getStringExtra("title");
    }

    @Test
    public void tipDropsThePromptAndTheIconsOpenTheirModules() {
        // The tip starts no activity; it shows a popup window instead.
        assertNull(click(R.id.fast_login_tip_btn));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals("ems_my_exam 在线考试", opened(R.id.fast_login_exam_icon_iv));
        assertEquals("live_user 直播课堂", opened(R.id.fast_login_live_icon_iv));
    }

    @Test
    public void exitModeLogsOut() {
        SPUtils sp = TbcSPUtils.INSTANCE.getSP();
        // Saved login data and a cached background URL that leaving fast mode must clear.
        sp.put("auto_login", true);
        sp.put("des_password", "x");
        CircleAdapter.circleBgUrl = "bg";
        assertEquals(LoginActivity.class.getName(), click(R.id.fast_login_exit_mode_btn).getComponent().getClassName());
        assertTrue(fast.isFinishing());
        assertFalse(sp.getBoolean("auto_login", true));
        assertFalse(sp.contains("des_password"));
        assertFalse(sp.contains("CURRENTUSER"));
        assertEquals("", CircleAdapter.circleBgUrl);
        // The deregistration call runs in the background, so the test waits for its row.
        Backend.await(() -> server.db.has("deregistrations"));
        JsonObject row = server.table("deregistrations").get(0).getAsJsonObject();
        assertEquals("demo", row.get("customerId").getAsString());
        assertEquals("u1001", row.get("userId").getAsString());
    }

    @Test
    public void backOpensTheExitDialogConfirmExits() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Back on IndexActivity opens a dialog; its negative button closes the dialog and leaves
        // the activity running.
        index.onBackPressedSupport();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(dialog.isShowing() || index.isFinishing());

        // The back key is consumed and opens the exit dialog.
        assertTrue(fast.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        MaterialDialog exitDialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // A cookie set beforehand shows that exiting clears cookies.
        CookieManager.getInstance().setCookie("http://localhost", "sid=1");
        int[] exit = {-1};
        // System.exit is refused and recorded
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                // Throwing stops the JVM from exiting, so the test keeps running and sees the
                // exception from the click.
                throw new SecurityException("exit");
            }
        });
        try {
            assertThrows(SecurityException.class, () -> exitDialog.getActionButton(DialogAction.POSITIVE).performClick());
        } finally {
            // Removed in finally, so later tests run without the manager even if the click did not
            // throw.
            System.setSecurityManager(null);
        }
        // The exit was requested with status 0.
        assertEquals(0, exit[0]);
        assertFalse(exitDialog.isShowing());
        // Confirming also finishes both activities.
        assertTrue(index.isFinishing() && fast.isFinishing());
        assertNull(CookieManager.getInstance().getCookie("http://localhost"));
    }
}

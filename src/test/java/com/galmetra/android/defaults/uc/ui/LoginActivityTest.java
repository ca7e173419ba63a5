/*
 * Tests LoginActivity against a local backend that is started fresh for each test. The test fills
 * the corp code, login name and password fields and presses login. A wrong password must leave the
 * screen open with an error toast and no stored user. The right password must finish the screen,
 * open IndexActivity and store the user, session, feature flags and corp settings from the server.
 */
package com.galmetra.android.defaults.uc.ui;

import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.index.ui.IndexActivity;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.testutil.Backend;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private BackendServer server;
    private final SPUtils sp = TbcSPUtils.INSTANCE.getSP();

    @Before
    public void setUp() {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void refusedLoginStaysAndAcceptedLoginStoresTheContractAndOpensIndex() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_corp_code_et)).setText("demo");
        ((EditText) activity.findViewById(R.id.login_name_et)).setText("zhangsan");
        EditText password = activity.findViewById(R.id.login_password_et);
        password.setText("654321");
        activity.findViewById(R.id.login_btn).performClick();
        // The login answer arrives asynchronously; its toast is the signal that it came back.
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("公司代码、用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // SPUtils returns "" for a missing key, so this checks that no user was stored.
        assertEquals("", sp.getString("CURRENTUSER"));

        password.setText("123456");
        activity.findViewById(R.id.login_btn).performClick();
        // A successful login finishes the screen once the answer arrives.
        Backend.await(activity::isFinishing);
        assertEquals(IndexActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // deepCopy keeps the server's row intact when the password is stripped; the stored user
        // must equal that row without the password.
        JsonObject user = server.find("users", "userId", "u1001").deepCopy();
        user.remove("password");
        assertEquals(user, JsonParser.parseString(sp.getString("CURRENTUSER")));
        // The session id and secret key stored together must come to 64 characters.
        assertEquals(64, (sp.getString("SESSIONID") + sp.getString("SECRETKEY")).length());
        assertTrue(sp.getBoolean("SHOWLINK") && sp.getBoolean("my_exam"));
        // The defaults are true, so a false result proves that false was stored.
        assertFalse(sp.getBoolean("SHOWFULISHE", true) || sp.getBoolean("km_user", true));
        JsonObject corp = server.find("corps", "corpCode", "demo");
        assertEquals(corp.get("cloudSetting"), JsonParser.parseString(sp.getString("cloud_setting")));
        assertEquals(corp.get("mobileApps"), JsonParser.parseString(sp.getString("mobile_app_list")));
    }
}

/*
 * Robolectric tests for the login component against the local backend. setUp starts a fresh
 * backend, signs in a seeded user and creates a plain Activity; that activity is both the context
 * of CC calls and the source of started intents. componentActions drives the component through
 * call and started. The other tests open the QR-code and password screens directly with open and
 * check toasts and stored records, or call ModifyPasswordModel through answer. tearDown stops the
 * server after each test.
 */
package com.galmetra.biz.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.galmetra.android.defaults.task.ui.ScanActivity;
import com.galmetra.biz.login.mvp.model.ModifyPasswordModel;
import com.galmetra.biz.login.ui.LoginQRCodeResultActivity;
import com.galmetra.biz.login.ui.ModifyPasswordActivity;
import com.galmetra.lib.base.api.UrlConstant;
import com.galmetra.lib.base.net.BaseResponse;
import com.galmetra.testutil.Backend;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import io.reactivex.Observable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BizLoginComponentTest {

    private static final String QR = "action_login_intent_qrcode_result";
    private BackendServer server;
    private Activity activity;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.signIn(server, "zhangsan");
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Takes alternating keys and values, so ("corpCode","demo","loginName","x") gives two entries.
     * An odd-length array fails with ArrayIndexOutOfBoundsException at the last key.
     */
    private static Bundle bundle(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return bundle;
    }

    /**
     * The QR code goes under login_intent_qrcode_key in a bundle passed as login_intent_pwd_data.
     * The callback runs on the main thread, so await's looper idling is what delivers the result.
     */
    private CCResult call(String action, String qrCode) {
        AtomicReference<CCResult> result = new AtomicReference<>();
        CC.obtainBuilder("biz_login").setActionName(action).setContext(activity)
                .addParam("login_intent_pwd_data", bundle("login_intent_qrcode_key", qrCode)).build()
                .callAsyncCallbackOnMainThread((cc, r) -> result.set(r));
        Backend.await(() -> result.get() != null);
        return result.get();
    }

    private Bundle started(Class<?> type) {
        // Fails if no screen was started, because the intent would be null. Returns null when the
        // screen was started without the data bundle.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent.getBundleExtra("login_intent_pwd_data");
    }

    private <T extends Activity> T open(Class<T> type, Bundle data) {
        Intent intent = new Intent(activity, type);
        // Leaving data null opens the screen with no bundle, which is how the expired state is
        // built below.
        if (data != null) {
            intent.putExtra("login_intent_pwd_data", data);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void componentActions() {
        // A valid code succeeds and hands its key on. An expired code returns an error message and
        // still starts the result screen, but without any data.
        assertTrue(call(QR, "pc-login-7f3a9c").isSuccess());
        assertEquals("pc-login-7f3a9c", started(LoginQRCodeResultActivity.class).getString("login_intent_qrcode_key"));
        assertEquals("二维码已失效，请重新扫码", call(QR, "pc-login-0c21d4").getErrorMessage());
        assertNull(started(LoginQRCodeResultActivity.class));

        assertTrue(call("login_intent_modify_password", "k").isSuccess());
        assertEquals("k", started(ModifyPasswordActivity.class).getString("login_intent_qrcode_key"));
        // An action name the component does not know reports failure.
        assertFalse(call("login_unknown", "k").isSuccess());

        // With BASE_URL pointed away from the backend, the call fails with the network error
        // message and no screen is started.
        UrlConstant.BASE_URL = "http://localhost:1";
        assertEquals("网络连接异常", call(QR, "pc-login-7f3a9c").getErrorMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void qrCodeScreenConfirmsOrOffersRetry() {
        LoginQRCodeResultActivity screen = open(LoginQRCodeResultActivity.class, bundle("login_intent_qrcode_key", "pc-login-7f3a9c"));
        // Confirming marks the code as used in the backend, shows a toast and finishes the screen.
        screen.findViewById(R.id.btnLoginQrcodeResult).performClick();
        Backend.await(screen::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.find("qrCodes", "code", "pc-login-7f3a9c").get("used").getAsBoolean());

        // Without data the screen shows the expired title, hides cancel and turns its main button
        // into retry.
        LoginQRCodeResultActivity expired = open(LoginQRCodeResultActivity.class, null);
        assertEquals("二维码已失效", ((TextView) expired.findViewById(R.id.tvLoginQRCodeTitle)).getText().toString());
        assertEquals(View.GONE, expired.findViewById(R.id.btnLoginQrcodeCancel).getVisibility());
        TextView retry = expired.findViewById(R.id.btnLoginQrcodeResult);
        assertEquals("重新扫码", retry.getText().toString());
        // Retry starts a new scan and closes this screen.
        retry.performClick();
        assertEquals(ScanActivity.class.getName(), shadowOf(expired).getNextStartedActivity().getComponent().getClassName());
        assertTrue(expired.isFinishing());
    }

    private String password(String loginName) {
        // Reads the password stored in the backend's user record, which shows whether a change
        // went through.
        return server.find("users", "loginName", loginName).get("password").getAsString();
    }

    @Test
    public void modifyPasswordScreenLoadsTheRuleAndChangesIt() {
        ModifyPasswordActivity screen = open(ModifyPasswordActivity.class, bundle("corpCode", "demo", "loginName", "zhangsan"));
        TextView rule = screen.findViewById(R.id.tvPwdRule);
        // The password rule arrives asynchronously, so the test waits until the text view is
        // non-empty.
        Backend.await(() -> rule.length() > 0);
        assertEquals("密码长度为6-20位", rule.getText().toString());

        ((EditText) screen.findViewById(R.id.etOldPwd)).setText("654321");
        ((EditText) screen.findViewById(R.id.etNewPwd)).setText("abc12345");
        screen.findViewById(R.id.btnModifyPwd).performClick();
        // A wrong old password only shows a toast; the screen stays open for another try.
        Backend.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.etOldPwd)).setText("123456");
        // With the right old password the screen finishes and the backend stores the new one.
        screen.findViewById(R.id.btnModifyPwd).performClick();
        Backend.await(screen::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("abc12345", password("zhangsan"));
    }

    private static <T> BaseResponse<T> answer(Observable<BaseResponse<T>> call) {
        AtomicReference<BaseResponse<T>> answer = new AtomicReference<>();
        // Only onNext is handled, so a call that errors never sets answer, and await times out
        // after 5 s.
        call.subscribe(answer::set);
        Backend.await(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void modelResetsByCodeAndAtFirstLogin() {
        ModifyPasswordModel model = new ModifyPasswordModel();
        // A wrong verification code is refused with a message. The right code resets the password
        // to the new value.
        assertEquals("验证码错误", answer(model.forgetPasswordAndReset("demo", "lisi", "000000", "lisi2024", "lisi2024")).getMsg());
        assertTrue(answer(model.forgetPasswordAndReset("demo", "lisi", "836152", "lisi2024", "lisi2024")).getSuccess());
        assertEquals("lisi2024", password("lisi"));

        // The first-login reset checks the current password before storing the new one.
        assertEquals("原密码错误", answer(model.resetPasswordWhenFirstLoginAndAdminReset("demo", "admin", "admin", "admin456")).getMsg());
        assertTrue(answer(model.resetPasswordWhenFirstLoginAndAdminReset("demo", "admin", "admin123", "admin456")).getSuccess());
        assertEquals("admin456", password("admin"));
    }
}

/*
 * Robolectric tests for the network layer. Probe is a Retrofit service built by RetrofitManager,
 * and message posts one form field through it. A successful answer maps to "ok"; any failure,
 * either an unsuccessful BaseResponse or an Rx error, maps to ExceptionHandle's message and code.
 * The first test recomputes the signature that InterceptorUtils adds, and the second walks through
 * the error codes. setUp signs a user in, which stores the session id and secret key the
 * interceptor reads.
 */
package com.galmetra.lib.base.net;

import android.content.Context;
import android.net.ConnectivityManager;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.galmetra.lib.base.net.exception.ApiException;
import com.galmetra.lib.base.net.exception.ExceptionHandle;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.testutil.Backend;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import backend.BackendServer;
import io.reactivex.Observable;
import okhttp3.Request;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RetrofitManagerTest {

    /** Answers typed as Boolean: the password rule (an object) does not parse. */
    public interface Probe {
        @POST
        Observable<BaseResponse<Boolean>> post(@Url String path, @Body Map<String, String> map);
    }

    private BackendServer server;
    private final SPUtils sp = TbcSPUtils.INSTANCE.getSP();
    private Probe probe;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.signIn(server, "zhangsan");
        probe = RetrofitManager.INSTANCE.createApiService(Probe.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** "ok", or what a presenter shows: ExceptionHandle's message (and code). */
    private String message(String path, String key, String value) {
        AtomicReference<String> out = new AtomicReference<>();
        // Unsuccessful answers are wrapped in an ApiException with the server's message, so both
        // failure paths go through handle.
        probe.post(path, Collections.singletonMap(key, value)).subscribe(r -> out.set(r.getSuccess() ? "ok" : handle(new ApiException(r.getMsg()))), e -> out.set(handle(e)));
        Backend.await(() -> out.get() != null);
        return out.get();
    }

    private static String handle(Throwable e) {
        // String concatenation evaluates left to right, so the code is read after handleMessage
        // has run on e.
        return ExceptionHandle.INSTANCE.handleMessage(e) + " " + ExceptionHandle.INSTANCE.getErrorCode();
    }

    @Test
    public void signsEachCallAndTheStandInChecksIt() throws Exception {
        // Signs a bare request without sending it, so its headers can be checked directly.
        Request signed = InterceptorUtils.INSTANCE.intercept(
                new Request.Builder().url("http://localhost/biz-oim/login/qrCodeResult.do").build());
        // The expected signature is Base64 of HMAC-SHA1, keyed with the stored secret key, over
        // module=login&method=qrCodeResult.do&time=<the _TIME header>. These are the last two path
        // segments of /biz-oim/login/qrCodeResult.do.
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(sp.getString("SECRETKEY").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        byte[] sign = mac.doFinal(("module=login&method=qrCodeResult.do&time=" + signed.header("_TIME"))
                .getBytes(StandardCharsets.UTF_8));
        assertEquals(Base64.getEncoder().encodeToString(sign), signed.header("_SIGN"));
        assertEquals(sp.getString("SESSIONID") + " zh_CN " + AppUtils.getAppVersionName() + " "
                        + CloudUtils.INSTANCE.userAgentValue() + " release",
                signed.header("_SID") + " " + signed.header("_local") + " " + signed.header("_version") + " "
                        + signed.header("User-Agent") + " " + signed.header("channel"));

        // Signed with the right key the backend accepts the call. After the stored key changes,
        // the same call is rejected with code -4.
        assertEquals("ok", message("login/qrCodeResult.do", "qrCode", "pc-login-7f3a9c"));
        sp.put("SECRETKEY", "another-key");
        assertEquals("签名错误 -4", message("login/qrCodeResult.do", "qrCode", "pc-login-7f3a9c"));
        sp.put("SECRETKEY", "");
        assertEquals("", InterceptorUtils.INSTANCE.intercept(signed).header("_SIGN"));
    }

    @Test
    public void exceptionHandleMapsEachKindOfFailure() {
        // A message from the server maps to -4. A Boolean-typed answer that gets an object maps to
        // -2, an unknown method to -1, and no active network to -3.
        assertEquals("公司不存在 -4", message("login/loadCorpConfig.do", "corpCodeOrDomainName", "nobody"));
        assertEquals("数据解析异常 -2", message("login/loadCorpConfig.do", "corpCodeOrDomainName", "demo"));
        assertEquals("未知错误 -1", message("login/noSuchMethod.do", "a", "b"));
        // Offline: the network check fails the call before it is sent.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("网络连接异常 -3", message("login/loadCorpConfig.do", "corpCodeOrDomainName", "demo"));
    }
}

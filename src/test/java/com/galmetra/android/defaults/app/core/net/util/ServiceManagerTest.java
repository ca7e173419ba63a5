/*
 * Checks that ServiceManager services reach the local backend with the signed-in session, for both
 * Observable and Call return types, and how failures become AppErrorInfo codes. setUp adds two
 * routes before signing in; answer runs a request through the shared scheduler and error
 * transformer and waits for a value or an error text.
 */
package com.galmetra.android.defaults.app.core.net.util;

import com.blankj.utilcode.util.SPUtils;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.galmetra.testutil.Backend;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;
import rx.Observable;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {

    /**
     * Paths such as probe/whoami resolve against the service base and reach the /ws/probe/ routes.
     */
    public interface Probe {
        @GET
        Observable<ResponseModel<String>> get(@Url String path);

        @GET
        Call<ResponseModel<String>> call(@Url String path);
    }

    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        // Two signed-in endpoints: who asks, and a refusal.
        server.route("/ws/probe/whoami", req -> req.user.get("loginName").getAsString());
        // The thrown Fail becomes an error response that the client maps to code -4 with the
        // server's message.
        server.route("/ws/probe/refuse", req -> {
            throw new BackendServer.Fail("DENIED", "没有权限");
        });
        Backend.signIn(server, "zhangsan");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The result, or the error as AppErrorInfo "code message". */
    private String answer(Observable<ResponseModel<String>> call) {
        // The subscriber may run on another thread, so an atomic reference carries the first
        // outcome back to the waiting test.
        AtomicReference<String> out = new AtomicReference<>();
        call.compose(RxJavaUtil.<String>applySchedulersAndHandleError()).subscribe(out::set, e -> {
            AppErrorInfo info = ThrowableUtil.throwableToAppErrorInfo(e);
            out.set(info.getErrorCode() + " " + info.getErrorMsg());
        });
        Backend.await(() -> out.get() != null);
        return out.get();
    }

    @Test
    public void rxAndCallServicesReachTheStandInSigned() throws Exception {
        Probe probe = ServiceManager.getService(Probe.class);
        assertEquals("zhangsan", answer(probe.get("probe/whoami")));
        assertEquals("-4 没有权限", answer(probe.get("probe/refuse")));
        // The Call variant runs synchronously through execute() and yields the result from the
        // body.
        assertEquals("zhangsan", ServiceManager.getCallService(Probe.class).call("probe/whoami").execute().body().getResult());

        // An unknown session: 401, and the stored one is dropped.
        SPUtils sp = TbcSPUtils.INSTANCE.getSP();
        // The next request carries this unknown id; the error seen is -1 with the generic message
        // rather than a server code.
        sp.put(TbcSPUtils.Constant.sessionId, "expired");
        assertEquals("-1 未知错误", answer(probe.get("probe/whoami")));
        assertFalse(sp.contains(TbcSPUtils.Constant.sessionId));
    }
}

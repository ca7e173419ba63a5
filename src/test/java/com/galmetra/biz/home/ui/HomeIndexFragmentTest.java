/*
 * Gets the home fragment through a CC component call and hosts it in a bare AppCompatActivity. It
 * then checks the URL its web view loads, the pull-to-refresh cycle, and the replies of the JS
 * bridge handlers. send injects a bridge message with callbackId cb_7 and returns the last
 * evaluated script, which is that message's reply; next returns the next started Intent. Both
 * helpers depend on activity and web, which the test sets first.
 */
package com.galmetra.biz.home.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.billy.cc.core.component.CC;
import com.blankj.utilcode.util.AppUtils;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.tam.ui.TamActivityDetailActivity;
import com.galmetra.lib.jsbridge.BridgeWebView;
import com.galmetra.testutil.Backend;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeIndexFragmentTest {

    private AppCompatActivity activity;
    private ShadowWebView web;

    /**
     * data is spliced into the message JSON unquoted, so it must already be JSON. Idling the main
     * looper lets the handler's reply be evaluated before it is read.
     */
    private String send(String handler, String data) {
        ((BridgeWebView) web.getJavascriptInterface("nativeBridge"))
                .send("{\"handlerName\":\"" + handler + "\",\"callbackId\":\"cb_7\",\"data\":" + data + "}");
        shadowOf(Looper.getMainLooper()).idle();
        return web.getLastEvaluatedJavascript();
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void loadsReloadsOnPullAndAnswersThePageScript() {
        BackendServer server = Backend.start();
        Backend.signIn(server, "zhangsan");
        Fragment home = CC.obtainBuilder("biz_home").setActionName("home_new_instance_home_index_fragment").build()
                .call().getDataItemWithNoKey();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // The real WebView is child 0 of the BridgeWebView, so the shadow is taken on that child.
        web = shadowOf((android.webkit.WebView) ((BridgeWebView) activity.findViewById(R.id.wvHome)).getChildAt(0));
        // The host comes from Backend.start and the session id from the sign-in, so the expected
        // URL changes with each run's port.
        assertEquals("http://" + AppEnvConstants.host + "/wxIndex/#/appCustomHome?app_id=your_app_id&corp_code=demo"
                + "&eln_session_id=" + MainApplication.getSessionId() + "&local_=zh_CN&cloud_version="
                + AppUtils.getAppVersionName() + "&mobileType=android", web.getLastLoadedUrl());

        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshHomeWebLayout);
        // One pull causes exactly one reload. The page start is then simulated by calling the
        // client directly.
        refresh.autoRefresh();
        assertEquals(1, web.getReloadInvocations());
        web.getWebViewClient().onPageStarted(null, web.getLastLoadedUrl(), null);
        // 500 ms after the page starts the layout is still refreshing, and after 2 more seconds it
        // has finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(RefreshState.Refreshing, refresh.getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(RefreshState.None, refresh.getState());

        // A message with a url replies with responseData 1 and starts a screen carrying that url.
        // Without a url the reply is 0 and nothing is started.
        assertEquals("WebViewJavascriptBridge._handleMessageFromNative({\"responseId\":\"cb_7\",\"responseData\":1});",
                send("jsOpenUrl", "{\"url\":\"http://x/notice.do\",\"title\":\"公告\"}"));
        Intent intent = next();
        assertEquals("http://x/notice.do", intent.getStringExtra("url"));
        assertTrue(send("jsOpenUrl", "{\"title\":\"无地址\"}").contains("\"responseData\":0"));
        assertNull(next());

        // type 1 passes the name as appId. type 0 maps names to screens, such as global_search to
        // a titled screen and exam_detail to a detail URL with the examId.
        assertTrue(send("jsOpenModule", "{\"type\":1,\"name\":\"ems_my_exam\"}").contains("\"responseData\":1"));
        assertEquals("ems_my_exam", next().getStringExtra("appId"));
        assertTrue(send("jsOpenModule", "{\"type\":0,\"name\":\"global_search\"}").contains("\"responseData\":1"));
        assertEquals("全局搜索", next().getStringExtra("title"));
        send("jsOpenModule", "{\"type\":0,\"name\":\"exam_detail\",\"detailObject\":{\"examId\":\"e3\"}}");
        assertTrue(next().getStringExtra("url").contains("/wx/html/front/exam/detail.do?id=e3&"));
        // With no type, a detailObject whose sourceType is ACTIVITY opens the activity detail
        // screen, with resourceId as activityId.
        send("jsOpenModule", "{\"detailObject\":{\"sourceType\":\"ACTIVITY\",\"resourceId\":\"a5\"}}");
        intent = next();
        assertEquals(TamActivityDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("a5", intent.getStringExtra("activityId"));
        server.stop();
    }
}

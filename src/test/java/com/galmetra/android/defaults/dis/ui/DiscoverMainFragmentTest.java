/*
 * Hosts DiscoverMainFragment in an AppCompatActivity and checks its Q&A page: the exact URL loaded
 * with the signed-in session, the circle background fetched on resume, the progress bar driven by
 * the chrome client, and a back button that walks the WebView history or toasts at its start.
 */
package com.galmetra.android.defaults.dis.ui;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.dis.adapter.CircleAdapter;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import backend.BackendServer;
import com.galmetra.testutil.Backend;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiscoverMainFragmentTest {

    @Test
    public void loadsMyQaFollowsProgressAndWalksBack() {
        BackendServer server = Backend.start();
        Backend.signIn(server, "zhangsan");
        // Gives user u1001 a custom background so the fetched summary carries a value; the static
        // field is cleared so a value left by another test cannot satisfy the wait.
        server.find("users", "userId", "u1001").addProperty("customClgBgUrl", "http://x/bg.png");
        CircleAdapter.circleBgUrl = "";
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, DiscoverMainFragment.newInstance()).commitNow();
        // The first child of the app's WebView is the platform WebView whose shadow exposes the
        // clients and history.
        android.webkit.WebView inner = (android.webkit.WebView) ((WebView) activity.findViewById(R.id.discover_fragment_webView)).getChildAt(0);
        ShadowWebView web = shadowOf(inner);
        // Compared exactly, including the && before cloud_version.
        String qa = "http://" + AppEnvConstants.host + "/wx/html/front/index.do?app_id=demo_app&terminal=app&mobileType=android"
                + "&from=SOURCE&corp_code=demo&eln_session_id=" + MainApplication.getSessionId() + "&&cloud_version="
                + AppInfoUtil.getVersionName() + "#/myQa";
        assertEquals(qa, web.getLastLoadedUrl());

        // getWorkmateCircle on resume: the stand-in's summary reaches the presenter
        Backend.await(() -> "http://x/bg.png".equals(CircleAdapter.circleBgUrl));

        ProgressBar bar = activity.findViewById(R.id.dis_wen_ba_progressbar);
        // Progress below 100 is copied to the bar, and 100 hides it.
        web.getWebChromeClient().onProgressChanged(inner, 40);
        assertEquals(40, bar.getProgress());
        web.getWebChromeClient().onProgressChanged(inner, 100);
        assertEquals(View.GONE, bar.getVisibility());

        View back = activity.findViewById(R.id.discover_wen_ba_back);
        // With no history the button shows the at-start toast and does not call goBack.
        back.performClick();
        assertEquals("已回到最初位置", ShadowToast.getTextOfLatestToast());
        assertEquals(0, web.getGoBackInvocations());

        // Two entries give something to go back to; finishing a non-initial page shows the button
        // and one click calls goBack once, while finishing the initial URL hides it again.
        web.pushEntryToHistory(qa);
        web.pushEntryToHistory("http://x/wx/html/front/index.do#/question/1");
        web.getWebViewClient().onPageFinished(inner, "http://x/wx/html/front/index.do#/question/1");
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertEquals(1, web.getGoBackInvocations());
        web.getWebViewClient().onPageFinished(inner, qa);
        assertEquals(View.GONE, back.getVisibility());
        server.stop();
    }
}

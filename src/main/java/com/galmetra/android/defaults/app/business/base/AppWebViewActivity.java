/*
 * Loads the url extra, passed through LinkUtil.getLinkUrl, into an X5WebView under a title bar.
 * The back button and the system back key both step through the page history before leaving the
 * screen.
 */
package com.galmetra.android.defaults.app.business.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;
import com.galmetra.android.defaults.app.utils.LinkUtil;

/**
 * 应用内网页：在 X5 网页中打开 url，标题为 title；带 appId 时按该模块的设置禁止截屏
 */
public class AppWebViewActivity extends AppCompatActivity {

    public static String channel = "channel";
    public static String channelId = "";

    protected X5WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_web_view_activity);
        ((TextView) findViewById(R.id.app_web_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.app_web_back).setOnClickListener(v -> onBackPressed());
        String appId = getIntent().getStringExtra("appId");
        if (appId != null) {
            // Applied before the page starts loading.
            AppCommonUtil.addWindowFlagSecure(getWindow(), appId);
        }
        mWebView = findViewById(R.id.app_web_view);
        mWebView.loadUrl(LinkUtil.getLinkUrl(getIntent().getStringExtra("url")));
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history; the activity closes only when none is left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

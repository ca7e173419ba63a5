/*
 * Configures X5 settings in the layout constructor: JavaScript and DOM storage are turned on, and
 * pages use the wide viewport, zoomed out to fit. Every instance inflated from a layout starts
 * with these settings.
 */
package com.galmetra.android.defaults.app.business.x5;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 应用内网页：开启 JavaScript 与本地存储
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}

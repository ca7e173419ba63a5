// Stand-in for the Tencent X5 web view SDK (com.tencent.smtt.sdk), which no registry serves: page
// events of the stand-in WebView, forwarded from its system WebView.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

/** Override to follow page loads. */
public class WebViewClient {

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }
}

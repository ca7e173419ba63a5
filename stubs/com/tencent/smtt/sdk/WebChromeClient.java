// Stand-in for the Tencent X5 web view SDK (com.tencent.smtt.sdk), which no registry serves: load
// progress of the stand-in WebView, forwarded from its system WebView.
package com.tencent.smtt.sdk;

/** Override to follow the load progress (0 to 100). */
public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }
}

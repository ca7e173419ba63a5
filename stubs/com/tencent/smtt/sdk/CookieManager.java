// Stand-in for the Tencent X5 web view SDK (com.tencent.smtt.sdk), which no registry serves: the
// cookies live in the system WebView's store, as they do when the SDK runs without its core.
package com.tencent.smtt.sdk;

public class CookieManager {

    private static final CookieManager INSTANCE = new CookieManager();

    private CookieManager() {
    }

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    public void removeAllCookie() {
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
    }
}

/*
 * Injects the bridge script each time a page finishes loading; subclasses overriding
 * onPageFinished must call super to keep it.
 */
package com.galmetra.lib.jsbridge

import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * BridgeWebView 的页面回调：页面加载完后注入脚本端的 WebViewJavascriptBridge
 */
open class BridgeWebViewClient(private val webView: BridgeWebView) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        webView.injectBridgeScript()
    }
}

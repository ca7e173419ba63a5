/*
 * Messages from the page arrive through send on the JavaBridge thread and are posted to the main
 * thread. There, dispatch finds the handler by name, parses data into its class and, when the page
 * gave a callbackId, evaluates script to return the reply. The page-side object exists only after
 * injectBridgeScript runs in the current page, which BridgeWebViewClient does after each load.
 */
package com.galmetra.lib.jsbridge

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tencent.smtt.sdk.WebView

/**
 * 与网页脚本互通的网页。脚本调用 WebViewJavascriptBridge.callHandler(name, data, callback)，
 * 经 JavaScript 接口 nativeBridge.send 发来 {handlerName, callbackId, data}；data 按处理者的类型解析，
 * 处理者的回复经 WebViewJavascriptBridge._handleMessageFromNative({responseId, responseData}) 送回脚本。
 */
class BridgeWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    /**
     * Keyed by handler name; registering the same name again replaces the earlier handler.
     */
    private val handlers = HashMap<String, BridgeHandler<*, *>>()
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        settings.setJavaScriptEnabled(true)
        // Exposes send to every page loaded here as window.nativeBridge.
        addJavascriptInterface(this, INTERFACE_NAME)
    }

    fun <T, R> registerHandler(name: String, handler: BridgeHandler<T, R>) {
        handlers[name] = handler
    }

    /**
     * 脚本发来的消息（在 JavaBridge 线程），转到主线程处理
     */
    @JavascriptInterface
    fun send(message: String) {
        // evaluateJavascript and the handlers run on the main thread because of this post.
        mainHandler.post { dispatch(message) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun dispatch(message: String) {
        // A message that is not a JSON object throws here, on the main thread.
        val json = JsonParser.parseString(message).asJsonObject
        // If the handler name is unknown or missing, the message is dropped and the page callback
        // never fires.
        val handler = handlers[json.get("handlerName")?.asString] as BridgeHandler<Any, Any>? ?: return
        val callbackId = json.get("callbackId")?.asString
        // If data is missing, the handler receives null.
        val data = GSON.fromJson(json.get("data"), handler.clazz)
        handler.handler(data, object : CallBackFunction<Any> {
            override fun onCallBack(data: Any) {
                // Without a callbackId the reply is discarded.
                if (callbackId != null) {
                    val response = JsonObject()
                    response.addProperty("responseId", callbackId)
                    response.add("responseData", GSON.toJsonTree(data))
                    // The JSON text of the JsonObject is embedded directly as a JavaScript object
                    // literal.
                    evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative($response);", null)
                }
            }
        })
    }

    /**
     * 脚本端：callHandler 记下回调并发出消息，_handleMessageFromNative 按 responseId 调回
     */
    fun injectBridgeScript() {
        evaluateJavascript(BRIDGE_SCRIPT, null)
    }

    companion object {
        const val INTERFACE_NAME = "nativeBridge"
        private val GSON = Gson()
        /**
         * The guard makes repeated injection into the same page a no-op, which keeps pending
         * callbacks. Ids count up as cb_1, cb_2, and each callback is deleted once answered.
         */
        private const val BRIDGE_SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;var cbs={},n=0;" +
                "window.WebViewJavascriptBridge={callHandler:function(name,data,cb){var id='cb_'+(++n);cbs[id]=cb;" +
                "$INTERFACE_NAME.send(JSON.stringify({handlerName:name,callbackId:id,data:data}));}," +
                "_handleMessageFromNative:function(m){var cb=cbs[m.responseId];delete cbs[m.responseId];" +
                "if(cb)cb(m.responseData);}};})();"
    }
}

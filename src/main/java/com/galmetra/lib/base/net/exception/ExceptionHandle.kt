/*
 * Turns a request failure into a user-facing message and a numeric code, storing both in shared
 * fields that each handleMessage call overwrites, so callers read errorCode right after the call.
 */
package com.galmetra.lib.base.net.exception

import com.google.gson.JsonParseException
import com.orhanobut.logger.Logger
import org.json.JSONException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException

/**
 * <pre>
 *     desc   : 异常处理类
 * </pre>
 */
object ExceptionHandle {

    const val TAG = "NET_Exception"
    /**
     * Codes set by handleMessage: -3 network, -2 parsing, -4 ApiException, -1 anything else.
     */
    var errorCode = -1
    var errorMsg = "请求失败，请稍后重试"

    fun handleMessage(e: Throwable): String {
        // Prints the stack trace for every throwable before classifying it.
        e.printStackTrace()
        //网络连接异常
        if (e is NetworkException ||
                e is SocketTimeoutException ||
                e is ConnectException ||
                e is UnknownHostException) {
            Logger.t(TAG).e("--- 网络连接异常 ---\ne.message = ${e.message}")
            errorMsg = "网络连接异常"
            errorCode = -3
        }
        //数据解析异常
        else if (e is JsonParseException ||
                e is JSONException ||
                e is ParseException) {
            Logger.t(TAG).e("--- 数据解析异常 ---\ne.message = ${e.message}")
            errorMsg = "数据解析异常"
            errorCode = -2
        }
        //服务器异常
        else if (e is ApiException) {
            // Server errors show the exception's own message, and a null message becomes the text
            // null.
            errorMsg = e.message.toString()
            errorCode = -4
        }
        else {
            Logger.t(TAG).e("--- 未知错误 ---\ne.message = ${e.message}")
            errorMsg = "未知错误"
            errorCode = -1
        }
        return errorMsg
    }
}

/*
 * Adds session, language, timing, signature, version and client headers to an outgoing OkHttp
 * request, reading the session id, language and signing key from the tbc preferences. intercept
 * drives the flow: it stamps a millisecond time, builds sign text from the last two path segments
 * with getSignText, then signs it with doHMACSHA1Encrypt, so the signed time matches the one sent
 * in _TIME.
 */
package com.galmetra.lib.base.net

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.StringUtils
import com.orhanobut.logger.Logger
import com.galmetra.lib.base.utils.TbcSPUtils
import okhttp3.HttpUrl
import okhttp3.Request
import java.util.Date
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object InterceptorUtils {

    /**
     * Computed once on first use and reused for every request.
     */
    private val userAgent by lazy { createUserAgent() }

    fun intercept(request: Request): Request {
        val httpUrl = request.url()
        val requestBuilder = request.newBuilder()

        // Any exception stops further headers from being added, but headers added before it stay
        // and the request is still built and returned.
        try {
            val languageCookie = TbcSPUtils.sp.getString(TbcSPUtils.Constant.languageCookie, "zh_CN")
            requestBuilder.addHeader("_local", languageCookie)
            requestBuilder.addHeader("_SID", TbcSPUtils.sp.getString(TbcSPUtils.Constant.sessionId, ""))
            val time = Date().time.toString()
            requestBuilder.addHeader("_TIME", time)
            val signText = getSignText(httpUrl, time)
            val secretkey = TbcSPUtils.sp.getString(TbcSPUtils.Constant.secretKey, "")
            val signStr = doHMACSHA1Encrypt(signText, secretkey)
            requestBuilder.addHeader("_SIGN", signStr)
            val versionName = AppUtils.getAppVersionName()
            requestBuilder.addHeader("_version", versionName)
            requestBuilder.addHeader("User-Agent", userAgent)
            requestBuilder.addHeader("channel", "release")
        } catch (e: Exception) {
            Logger.e("Interceptor", "QueryParameter:\n$e")
        }

        return requestBuilder.build()
    }

    /**
     * 进行HMACSHA1算法加密
     *
     * @param encryptText 需要加密的内容
     * @param encryptKey  算法加密规则
     * @return 加密后的字符串
     */
    private fun doHMACSHA1Encrypt(encryptText: String?, encryptKey: String): String {
        // With no stored key the signature header carries an empty string instead of a MAC.
        if (StringUtils.isEmpty(encryptKey)) {
            return ""
        }
        var hmacSHA1_key = SecretKeySpec(encryptKey.toByteArray(charset(Charsets.UTF_8.name())), "HmacSHA1")
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(hmacSHA1_key)

        return EncodeUtils.base64Encode2String(mac.doFinal(encryptText!!.toByteArray(charset(Charsets.UTF_8.name()))))
    }

    private fun getSignText(httpUrl: HttpUrl, time: String): String {
        val segments = httpUrl.pathSegments()
        var module = ""
        var method = ""
        // For the path /api/user/login the text is module=user&method=login&time=<ms>; with fewer
        // than two segments both parts stay empty.
        if (segments.size > 1) {
            method = segments[segments.size - 1]
            module = segments[segments.size - 2]
        }
        return "module=$module&method=$method&time=$time"
    }

    private fun createUserAgent(): String {
        return CloudUtils.userAgentValue()
    }
}

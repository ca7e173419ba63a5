/*
 * OkHttp interceptors for the API client. The first fails a call before sending when no network is
 * connected. The second appends the signed-in user's company code as a query parameter. The third
 * rewrites headers through InterceptorUtils, and the fourth makes each request skip the cache.
 */
package com.galmetra.lib.base.net

import android.content.Context
import android.net.ConnectivityManager
import com.galmetra.lib.base.BaseApplication
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.net.exception.NetworkException
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

private fun isNetworkConnected(): Boolean {
    val manager = BaseApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // No active network counts as disconnected.
    return manager.activeNetworkInfo?.isConnected == true
}

/**
 * 无网络时不发请求，直接失败
 */
object NetworkCheckInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // NetworkException is an IOException, so OkHttp passes it to the call's failure path like
        // any other I/O error.
        if (!isNetworkConnected()) throw NetworkException("网络不可用")
        return chain.proceed(chain.request())
    }
}

/**
 * 通用参数：当前用户的公司编码
 */
object QueryParameterInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Without a user or company code, the request goes out unchanged.
        val corpCode = GlobalData.getInstance().userInfo?.corpCode ?: return chain.proceed(request)
        // addQueryParameter appends, so an existing corp_code would be sent twice.
        val url = request.url().newBuilder().addQueryParameter("corp_code", corpCode).build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}

/**
 * 通用请求头：会话、语言、时间、签名、版本、客户端
 */
object HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(InterceptorUtils.intercept(chain.request()))
    }
}

/**
 * 接口数据总是从网络取，不用过期的缓存
 */
object CacheInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // FORCE_NETWORK forbids answering from the cache, so every call reaches the server.
        return chain.proceed(chain.request().newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build())
    }
}

/*
 * Builds Retrofit service proxies that return RxJava2 types and parse JSON with Gson. Both
 * createApiService overloads end in getRetrofit, which builds a new OkHttpClient for each service.
 * Every client shares one lazily built Cache and the same singleton interceptor objects.
 */
package com.galmetra.lib.base.net

import com.github.simonpercic.oklog3.OkLogInterceptor
import com.ihsanbal.logging.Level
import com.ihsanbal.logging.LoggingInterceptor
import com.galmetra.lib.base.BaseApplication
import com.galmetra.lib.base.api.UrlConstant

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.internal.platform.Platform

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 网络管理框架
 */
object RetrofitManager {

    //获取缓存位置，app的缓存目录下；一个目录只能由一个Cache打开，所有client共用它
    private val cache: Cache by lazy {
        // Because this is lazy, it first runs when a client is built, so BaseApplication.context
        // must be set before the first createApiService call.
        val cacheFile = File(BaseApplication.context.cacheDir, "cache")
        // The size limit is 1024 * 1024 * 50 = 52,428,800 bytes, and the L suffix keeps the
        // product a Long.
        Cache(cacheFile, 1024 * 1024 * 50L)//50Mb
    }

    fun <T> createApiService(cls: Class<T>): T {
        // Retrofit resolves relative endpoint paths under this base URL, so a path like "a/b"
        // lands after /biz-oim/, while a path starting with "/" skips that segment.
        return createApiService(UrlConstant.BASE_URL + "/biz-oim/", cls)
    }

    fun <T> createApiService(baseUrl: String, cls: Class<T>): T {
        // Each call allocates a new Retrofit and client, so callers keep the returned service
        // instead of asking for a new one per request.
        return getRetrofit(baseUrl).create(cls)
    }

    /**
     * 创建Retrofit
     */
    private fun getRetrofit(url: String): Retrofit {
        // Every call builds a new Retrofit with its own OkHttpClient; the services share only the
        // one Cache.
        return Retrofit.Builder()
            .baseUrl(url)
            .client(getOkHttpClient())//设置okHttpClient
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//支持RxJava2 RxAndroid
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * 获取okHttpClient
     */
    private fun getOkHttpClient(): OkHttpClient {
        //Log拦截器
        val interceptor = LoggingInterceptor.Builder()//构建者模式
            .loggable(false) //是否开启日志打印
            .setLevel(Level.BASIC) //打印的等级
            .log(Platform.INFO) // 打印类型
            .request("OkHttp-Request") // request的Tag
            .response("OkHttp-Response") // Response的Tag
            .enableAndroidStudio_v3_LogsHack(true)// 兼容Android Studio 3的日志显示
            .build()
        //okLog拦截器
        val interceptor2 = OkLogInterceptor.builder().build()
        // OkHttp runs these interceptors in the order added, so the network check comes first and
        // the loggers see the request after parameters and headers are added.
        return OkHttpClient.Builder()
            .addInterceptor(addNetworkCheckInterceptor())
            .addInterceptor(addQueryParameterInterceptor())  //参数添加
            .addInterceptor(addHeaderInterceptor())
            .addInterceptor(addCacheInterceptor())
            .addInterceptor(interceptor)
            .addInterceptor(interceptor2)
            .cache(cache)
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build()
    }

    /**
     * 网络检查拦截器
     */
    private fun addNetworkCheckInterceptor(): Interceptor {
        // This returns a shared object, so every client uses the same instance.
        return NetworkCheckInterceptor
    }

    /**
     * 通用参数拦截器
     */
    private fun addQueryParameterInterceptor(): Interceptor {
        return QueryParameterInterceptor
    }

    /**
     * 通用请求头拦截器
     */
    private fun addHeaderInterceptor(): Interceptor {
        return HeaderInterceptor
    }

    /**
     * 通用缓存拦截器
     */
    private fun addCacheInterceptor(): Interceptor {
        return CacheInterceptor
    }
}

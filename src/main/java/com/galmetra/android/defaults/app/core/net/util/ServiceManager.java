/*
 * Builds Retrofit service implementations over a freshly configured OkHttpClient and wraps each
 * one in a JDK dynamic proxy, so every interface call passes through a handler first. getService
 * and getCallService both start from getDefaultCallAdapterFactoryRetrofitBuilder, which sets the
 * base URL, the Gson converter, the RxJava adapter and a client from getOkHttpClient. The two
 * differ only in the handler class that wraps the Retrofit implementation. Each call creates a new
 * Gson, OkHttpClient, connection pool and Retrofit, so no two returned services share a client.
 */
package com.galmetra.android.defaults.app.core.net.util;

import com.github.simonpercic.oklog3.OkLogInterceptor;
import com.google.gson.Gson;
import com.ihsanbal.logging.Level;
import com.ihsanbal.logging.LoggingInterceptor;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.core.net.ctrl.CallProxyHandler;
import com.galmetra.android.defaults.app.core.net.ctrl.ProxyHandler;
import com.galmetra.android.defaults.app.core.net.ctrl.RewritingRequestInterceptor;
import com.galmetra.android.defaults.app.core.net.ctrl.RewritingResponseInterceptor;
import com.galmetra.android.defaults.app.core.net.gsonConverter.CustomGsonConverterFactory;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.internal.platform.Platform;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class ServiceManager {
    private static OkHttpClient getOkHttpClient() {
        // CLEARTEXT alongside MODERN_TLS lets the client reach both http and https base URLs. With
        // only MODERN_TLS, plain http requests would be refused.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .connectionSpecs(Arrays.asList(
                        ConnectionSpec.CLEARTEXT,
                        ConnectionSpec.MODERN_TLS))
                .connectionPool(new ConnectionPool());

        //添加拦截器
        ServiceManager.addInterceptor(builder);

        return builder.build();
    }

    /**
     * OkHttp runs application interceptors in the order they are added. The request rewriter
     * therefore changes each request before the response rewriter and both loggers see it, and
     * responses travel back through the chain in reverse order.
     */
    private static void addInterceptor(OkHttpClient.Builder builder) {
        /*
        请求头参数拦截
        */
        builder.addInterceptor(new RewritingRequestInterceptor());
        /*
        响应公共处理拦截
        */
        builder.addInterceptor(new RewritingResponseInterceptor());
        /*
        网络请求日志拦截。
         */
        LoggingInterceptor logging = new LoggingInterceptor.Builder()
                .loggable(false)
                .setLevel(Level.BASIC)
                .log(Platform.INFO)
                .request("OkHttp-Request")
                .response("OkHttp-Response")
                .enableAndroidStudio_v3_LogsHack(true)
                .build();
        builder.addInterceptor(logging);

        builder.addInterceptor(OkLogInterceptor.builder().build());
    }

    /**
     * 获取默认带Rx响应类型的服务：提供了Rx转换，
     * 同时使用动态代理模式设置拦截
     */
    public static <T> T getService(final Class<T> service) {
        Retrofit.Builder retrofitBuilder = getDefaultCallAdapterFactoryRetrofitBuilder();
        retrofitBuilder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        // Retrofit creates the real implementation of the interface here. It is held only by the
        // handler, and callers receive the proxy instead.
        Object object = retrofitBuilder.build().create(service);
        ProxyHandler proxyHandler = new ProxyHandler();
        proxyHandler.setObject(object);
        // The proxy implements just the given interface and sends every method call to
        // proxyHandler. The unchecked cast holds because the proxy implements service.
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, proxyHandler);
    }

    /**
     * 获取默认callService服务，
     * 同时使用动态代理模式设置拦截
     */
    public static <T> T getCallService(final Class<T> service) {
        Retrofit.Builder retrofitBuilder = getDefaultCallAdapterFactoryRetrofitBuilder();
        Object object = retrofitBuilder.build().create(service);
        CallProxyHandler callProxyHandler = new CallProxyHandler();
        callProxyHandler.setObject(object);
        // Works the same way as getService, but wraps the Retrofit implementation in
        // CallProxyHandler.
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, callProxyHandler);
    }

    /**
     * The base URL is read from AppEnvConstants each time a builder is made. Retrofit's baseUrl
     * rejects a null or malformed value with an exception when this builder is created.
     */
    private static Retrofit.Builder getDefaultCallAdapterFactoryRetrofitBuilder() {
        Gson gson = new Gson();
        return new Retrofit.Builder()
                //设置通用的URL地址
                .baseUrl(AppEnvConstants.baseUrl)
                //使用Gson解析
                .addConverterFactory(CustomGsonConverterFactory.create(gson))
                //设置Rx转换器
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                //设置OkHttpClient
                .client(getOkHttpClient());
    }

}

/*
 * Blocking HTTP GET helper on one shared OkHttpClient with 10-second connect and read timeouts;
 * callers must run it off the main thread, where Android forbids network access.
 */
package com.galmetra.android.defaults.app.utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    /**
     * 同步 GET，返回响应文本；param 非空时接在 url 的 "?" 后。
     * 请求失败时抛出非受检异常，由调用方(Rx 的出错回调)处理
     */
    public static String sendGet(String url, String param) {
        String fullUrl = param == null || param.isEmpty() ? url : url + "?" + param;
        // try-with-resources closes the Response and its body after reading, releasing the
        // connection back to the client.
        try (Response response = client.newCall(new Request.Builder().url(fullUrl).build()).execute()) {
            // The HTTP status code is not checked here, so the body text is returned for any
            // response that arrives.
            return response.body().string();
        } catch (IOException e) {
            throw new IllegalStateException("GET " + url + " failed", e);
        }
    }
}

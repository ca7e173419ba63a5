/*
 * OkHttp interceptor that hands each request to InterceptorUtils for rewriting, then proceeds with
 * the rewritten request instead of the original.
 */
package com.galmetra.android.defaults.app.core.net.ctrl;

import com.galmetra.lib.base.net.InterceptorUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 请求头参数：会话、语言、时间、签名、版本
 */
public class RewritingRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(InterceptorUtils.INSTANCE.intercept(chain.request()));
    }
}

/*
 * OkHttp interceptor that passes each request through unchanged and inspects the response.
 */
package com.galmetra.android.defaults.app.core.net.ctrl;

import com.galmetra.lib.base.utils.TbcSPUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 响应公共处理：会话失效(401)时清除本地保存的会话
 */
public class RewritingResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // On a 401 the stored session id is removed, so MainApplication.getSessionId returns empty
        // afterwards; the response still goes back to the caller.
        if (response.code() == 401) {
            TbcSPUtils.INSTANCE.getSP().remove(TbcSPUtils.Constant.sessionId);
        }
        return response;
    }
}

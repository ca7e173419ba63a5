// Stand-in for the LoggingInterceptor library (com.ihsanbal.logging), which no registry serves: an
// OkHttp interceptor that logs each call's request line and response code to logcat under the
// request and response tags.
package com.ihsanbal.logging;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {

    private final Builder mBuilder;

    private LoggingInterceptor(Builder builder) {
        mBuilder = builder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!mBuilder.mLoggable) {
            return chain.proceed(request);
        }
        String line = request.method() + " " + request.url();
        Log.println(mBuilder.mPriority, mBuilder.mRequestTag, line);
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        Log.println(mBuilder.mPriority, mBuilder.mResponseTag, response.code() + " " + response.message() + " " + line
                + " (" + (System.nanoTime() - start) / 1000000 + " ms)");
        return response;
    }

    public static class Builder {

        private boolean mLoggable;
        private int mPriority = Log.INFO;
        private String mRequestTag = "Request";
        private String mResponseTag = "Response";

        public Builder loggable(boolean loggable) {
            mLoggable = loggable;
            return this;
        }

        /** BASIC, the one level there is. */
        public Builder setLevel(Level level) {
            return this;
        }

        /** The logcat priority, e.g. Log.INFO. */
        public Builder log(int priority) {
            mPriority = priority;
            return this;
        }

        public Builder request(String tag) {
            mRequestTag = tag;
            return this;
        }

        public Builder response(String tag) {
            mResponseTag = tag;
            return this;
        }

        /** Each call is logged as one entry per tag, so logcat has nothing to merge: no effect. */
        public Builder enableAndroidStudio_v3_LogsHack(boolean enable) {
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}

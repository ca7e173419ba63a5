// Stand-in for the LoggingInterceptor library (com.ihsanbal.logging), which no registry serves: an
// OkHttp interceptor that logs each call to logcat under the request and response tags.
package com.ihsanbal.logging;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {

    private static final long MAX_BODY = 64 * 1024;

    private final Builder mBuilder;

    private LoggingInterceptor(Builder builder) {
        mBuilder = builder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Level level = mBuilder.mLevel;
        if (!mBuilder.mLoggable || level == Level.NONE) {
            return chain.proceed(request);
        }
        String line = request.method() + " " + request.url();
        Log.println(mBuilder.mPriority, mBuilder.mRequestTag,
                level == Level.BASIC ? line : line + "\n" + request.headers());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        String result = response.code() + " " + response.message() + " " + line
                + " (" + (System.nanoTime() - start) / 1000000 + " ms)";
        if (level != Level.BASIC) {
            result += "\n" + response.headers();
        }
        if (level == Level.BODY) {
            result += response.peekBody(MAX_BODY).string();
        }
        Log.println(mBuilder.mPriority, mBuilder.mResponseTag, result);
        return response;
    }

    public static class Builder {

        private boolean mLoggable;
        private Level mLevel = Level.BASIC;
        private int mPriority = Log.INFO;
        private String mRequestTag = "Request";
        private String mResponseTag = "Response";

        public Builder loggable(boolean loggable) {
            mLoggable = loggable;
            return this;
        }

        public Builder setLevel(Level level) {
            mLevel = level;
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

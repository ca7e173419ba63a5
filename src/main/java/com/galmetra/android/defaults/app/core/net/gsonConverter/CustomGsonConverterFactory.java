/*
 * Returns Retrofit's GsonConverterFactory for the given Gson and adds nothing, so conversion
 * follows that Gson's configuration.
 */
package com.galmetra.android.defaults.app.core.net.gsonConverter;

import com.google.gson.Gson;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gson 转换
 */
public class CustomGsonConverterFactory {

    public static GsonConverterFactory create(Gson gson) {
        return GsonConverterFactory.create(gson);
    }
}

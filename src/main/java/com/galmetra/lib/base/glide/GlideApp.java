/*
 * Holder that cannot be instantiated; with returns Glide.with for the context, so requests follow
 * that context's lifecycle.
 */
package com.galmetra.lib.base.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Glide 入口，项目里统一从这里取 RequestManager
 */
public final class GlideApp {

    private GlideApp() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}

/*
 * Static facade over the singleton ResUtils.INSTANCE, letting Java callers look up colors,
 * drawables and formatted strings by resource id without naming INSTANCE.
 */
package com.galmetra.android.defaults.app.utils;

import android.graphics.drawable.Drawable;

import com.galmetra.lib.base.utils.ResUtils;

public class ResourcesUtils {

    public static int getColor(int colorRes) {
        return ResUtils.INSTANCE.getColor(colorRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        return ResUtils.INSTANCE.getDrawable(drawableRes);
    }

    public static String getString(int strRes, Object... args) {
        return ResUtils.INSTANCE.getString(strRes, args);
    }
}

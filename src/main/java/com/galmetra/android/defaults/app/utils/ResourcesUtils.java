package com.galmetra.android.defaults.app.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.galmetra.lib.base.BaseApplication;

public class ResourcesUtils {

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(BaseApplication.getContext(), colorRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(BaseApplication.getContext(), drawableRes);
    }

    public static String getString(int strRes) {
        return BaseApplication.getContext().getString(strRes);
    }

    public static String getString(int strRes, Object... args) {
        return BaseApplication.getContext().getString(strRes, args);
    }
}

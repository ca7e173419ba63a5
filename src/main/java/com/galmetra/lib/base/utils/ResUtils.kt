/*
 * Reads strings, colors and drawables through the application context, so it works without an
 * activity but does not use an activity's theme.
 */
package com.galmetra.lib.base.utils

import android.graphics.drawable.Drawable
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import com.galmetra.lib.base.BaseApplication

/**
 * <pre>
 *     desc   : 资源读取工具
 * </pre>
 */
object ResUtils {

    /**
     * args fill the string's format placeholders; *args spreads the vararg.
     */
    fun getString(@StringRes id: Int, vararg args: Any?): String = BaseApplication.context.getString(id, *args)

    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(BaseApplication.context, id)

    fun getDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(BaseApplication.context, id)
}

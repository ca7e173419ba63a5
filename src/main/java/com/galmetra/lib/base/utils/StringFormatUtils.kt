/*
 * Text helpers for colored resource strings and short counts.
 */
package com.galmetra.lib.base.utils

import android.support.annotation.ColorRes
import android.support.annotation.StringRes
import com.blankj.utilcode.util.SpanUtils
import java.text.DecimalFormat

/**
 * <pre>
 *     desc   : 文字格式工具
 * </pre>
 */
object StringFormatUtils {

    /**
     * 带颜色的文字
     */
    @JvmStatic
    fun formatColorCharSequence(@StringRes textRes: Int, @ColorRes colorRes: Int): CharSequence {
        // The whole string gets the color resolved from colorRes.
        return SpanUtils().append(ResUtils.getString(textRes)).setForegroundColor(ResUtils.getColor(colorRes)).create()
    }

    /**
     * 数量显示：一万及以上显示为 "1.2w"
     */
    @JvmStatic
    fun formatThousand(n: Int): String {
        // Examples: 9999 gives "9999"; 12345 gives 1.2345, which formats to "1.2w"; 20000 gives
        // "2w", because 0.# drops a zero decimal.
        return if (n < 10000) n.toString() else DecimalFormat("0.#").format(n / 10000.0) + "w"
    }
}

package com.galmetra.lib.base.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * <pre>
 *     desc   : 时间格式化
 * </pre>
 */
object DateUtils {

    /**
     * 毫秒时间按 format 格式化；time 为 null 时返回空串
     */
    fun transferLongToDate(format: String, time: Long?): String {
        return if (time == null) "" else SimpleDateFormat(format, Locale.getDefault()).format(Date(time))
    }
}

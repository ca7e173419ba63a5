/*
 * Builds the User-Agent value from the app version name, the Android release and the device model.
 */
package com.galmetra.lib.base.net

import android.os.Build
import com.blankj.utilcode.util.AppUtils

object CloudUtils {

    /**
     * 请求头 User-Agent：应用版本与系统信息
     */
    fun userAgentValue(): String {
        return "CloudApp/${AppUtils.getAppVersionName()} (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"
    }
}

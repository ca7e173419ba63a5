/*
 * Guard for CC component actions that open pages and therefore need an Activity context.
 */
package com.galmetra.lib.base.utils

import android.app.Activity
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult

/**
 * <pre>
 *     desc   : 组件调用工具
 * </pre>
 */
object CCUtils {

    /**
     * 需要打开页面的调用必须带 Activity 上下文；不是时回复错误并返回 true，调用方直接返回
     */
    @JvmStatic
    fun checkContextInstanceOfActivity(cc: CC): Boolean {
        if (cc.context is Activity) return false
        // The caller is answered here, before it returns.
        CC.sendCCResult(cc.callId, CCResult.error("context is not an activity"))
        return true
    }
}

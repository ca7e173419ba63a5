/*
 * Answers component calls for this module: the one supported action returns a new
 * HomeIndexFragment instance each time, and any other action gets an unsupported-action error.
 */
package com.galmetra.biz.home

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.biz.home.ui.HomeIndexFragment

/**
 * home 模块组件：创建自定义首页
 */
class BizHomeComponent : IComponent {

    override fun getName(): String = "biz_home"

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "home_new_instance_home_index_fragment" ->
                CC.sendCCResult(cc.callId, CCResult.successWithNoKey(HomeIndexFragment()))
            else -> CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
        }
        // False tells CC that the result was already sent during this call.
        return false
    }
}

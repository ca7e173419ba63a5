/*
 * Registers a CC component named "biz_endless" that serves one action by opening
 * EndlessVideoActivity. onCall dispatches on the action name and always returns false, since every
 * result it sends goes out through CC.sendCCResult before it returns. The known action starts the
 * activity with a "ResourceId" extra and reports success; any other name gets an
 * unsupported-action error.
 */
package com.galmetra.biz.endless

import android.content.Context
import android.content.Intent

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.biz.endless.ui.EndlessVideoActivity
import com.galmetra.lib.base.utils.CCUtils

class BizEndlessComponent : IComponent {

    override fun getName(): String {
        return "biz_endless"
    }

    override fun onCall(cc: CC): Boolean {
        val actionName = cc.actionName
        val context = cc.context
        when (actionName) {
            // 无缝轮播详情页
            "endless_intent_endless_video" -> {
                intent2EndlessVideoListActivity(cc, context)
            }
            else -> {
                CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
            }
        }
        return false
    }

    private fun intent2EndlessVideoListActivity(cc: CC, context: Context) {
        // When this check returns true, the method returns before starting the activity and sends
        // no result from here.
        if (CCUtils.checkContextInstanceOfActivity(cc)) return
        val itemIntent = Intent(context, EndlessVideoActivity::class.java).apply {
            // A non-String parameter throws ClassCastException here; null becomes a null extra.
            putExtra("ResourceId", cc.getParamItemWithNoKey(""))
        }
        context.startActivity(itemIntent)
        CC.sendCCResult(cc.callId, CCResult.success())

    }

}

/*
 * Routes CC component calls by action name to login screens. The QR-code action posts the scanned
 * key to the server and then opens the result screen, and the password action opens the password
 * change screen. Any other action is answered at once with an unsupported-action error. Handlers
 * report back through CC.sendCCResult with the call's id.
 */
package com.galmetra.biz.login

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.biz.login.api.LoginQRCodeApi
import com.galmetra.biz.login.mvp.model.bean.RequestQRCode
import com.galmetra.biz.login.ui.LoginQRCodeResultActivity
import com.galmetra.biz.login.ui.ModifyPasswordActivity
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.net.exception.ExceptionHandle
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils
import com.galmetra.lib.base.utils.CCUtils

import io.reactivex.disposables.CompositeDisposable

class BizLoginComponent : IComponent {
    override fun getName(): String {
        return "biz_login"
    }

    /**
     * The returned flag tells CC whether the result is sent later. It is true only for the QR
     * action, because that action's result is sent from the Rx callbacks once the request
     * finishes.
     */
    override fun onCall(cc: CC): Boolean {

        val actionName = cc.actionName
        val context = cc.context
        var isAsync = false

        when (actionName) {

            "action_login_intent_qrcode_result" -> {
                isAsync = true
                qrcodeResult(cc, context)
            }

            "login_intent_modify_password" -> {
                isAsync = false
                intent2ModifyPasswordActivity(cc, context)
            }

            else -> {
                CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
            }

        }

        return isAsync
    }

    /**
     * 扫码结果回调
     */
    private fun qrcodeResult(cc: CC, context: Context) {
        // When the CCUtils check returns true, the method exits here and sends no result for this
        // call.
        if (CCUtils.checkContextInstanceOfActivity(cc)) return

        // A missing bundle or key falls back to an empty Bundle and an empty string, so the
        // request is still sent with an empty code.
        val qrCode = cc.getParamItem("login_intent_pwd_data", Bundle())
            .getString("login_intent_qrcode_key", "")
        // A fresh container is made on each call and is only released by the completion callback
        // below.
        val compositeDisposable = CompositeDisposable()
        compositeDisposable.add(RetrofitManager.createApiService(LoginQRCodeApi::class.java)
            .qrCodeResult(RequestQRCode(qrCode))
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                // The comparison with true makes a null bizResult take the failure branch.
                if (it.bizResult == true) {
                    val intent = Intent(context, LoginQRCodeResultActivity::class.java)
                    intent.putExtra(
                        "login_intent_pwd_data",
                        cc.getParamItem("login_intent_pwd_data", Bundle())
                    )
                    context.startActivity(intent)
                    CC.sendCCResult(cc.callId, CCResult.success())
                } else {
                    // On failure the result screen is opened without the data bundle, and the
                    // server's msg is returned as the error.
                    val intent = Intent(context, LoginQRCodeResultActivity::class.java)
                    context.startActivity(intent)
                    CC.sendCCResult(cc.callId, CCResult.error(it.msg))
                }
            }, {
                // Request errors are turned into a message by ExceptionHandle and reported as an
                // error result.
                CC.sendCCResult(cc.callId, CCResult.error(ExceptionHandle.handleMessage(it)))
            }, {
                // This runs only on normal completion. It releases the subscription held in this
                // call's local container.
                compositeDisposable.dispose()
                compositeDisposable.clear()
            })
        )
    }

    /**
     * 跳转密码修改界面
     */
    private fun intent2ModifyPasswordActivity(cc: CC, context: Context) {

        if (CCUtils.checkContextInstanceOfActivity(cc)) return

        val intent = Intent(context, ModifyPasswordActivity::class.java)
        intent.putExtra(
            "login_intent_pwd_data",
            cc.getParamItem("login_intent_pwd_data", Bundle())
        )
        context.startActivity(intent)
        CC.sendCCResult(cc.callId, CCResult.success())
    }

}

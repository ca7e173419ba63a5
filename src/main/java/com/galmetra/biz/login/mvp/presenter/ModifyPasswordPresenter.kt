/*
 * Fetches the company's password length rule and submits password changes through the model, then
 * reports back to the attached view. Success calls the matching view method. A server failure
 * toasts its msg, and a request error toasts its handled message.
 */
package com.galmetra.biz.login.mvp.presenter

import com.galmetra.biz.login.mvp.contract.ModifyPasswordContract
import com.galmetra.biz.login.mvp.model.ModifyPasswordModel
import com.galmetra.lib.base.net.exception.ApiException
import com.galmetra.lib.base.net.exception.ExceptionHandle

class ModifyPasswordPresenter : ModifyPasswordContract.Presenter {

    private val model = ModifyPasswordModel()
    /**
     * Set by attachView; any call before that throws UninitializedPropertyAccessException.
     */
    private lateinit var view: ModifyPasswordContract.View

    override fun attachView(view: ModifyPasswordContract.View) {
        this.view = view
    }

    override fun getPasswordRule(corpCode: String) {
        model.getPasswordRule(corpCode).subscribe({
            // The local copy lets the null check smart-cast. A success without a rule is reported
            // like a failure, with msg as the toast text.
            val rule = it.bizResult
            if (it.success && rule != null) {
                view.showPasswordRule(rule)
            } else {
                view.showToast(ExceptionHandle.handleMessage(ApiException(it.msg)))
            }
        }, {
            view.showToast(ExceptionHandle.handleMessage(it))
        })
    }

    override fun modifyPassword(loginName: String, psw: String, oldPsw: String) {
        // Only the success flag is checked here; the String in bizResult is not read.
        model.modifyUserPassword(loginName, psw, oldPsw).subscribe({
            if (it.success) {
                view.modifyPasswordSuccess()
            } else {
                view.showToast(ExceptionHandle.handleMessage(ApiException(it.msg)))
            }
        }, {
            view.showToast(ExceptionHandle.handleMessage(it))
        })
    }
}

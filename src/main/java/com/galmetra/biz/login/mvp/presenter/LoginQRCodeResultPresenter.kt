/*
 * Asks the model to confirm a scanned login code and passes the answer to the attached view: a
 * flag on success, otherwise a toast with the server message or the error.
 */
package com.galmetra.biz.login.mvp.presenter

import com.galmetra.biz.login.mvp.contract.LoginQRCodeResultContract
import com.galmetra.biz.login.mvp.model.LoginQRCodeResultModel
import com.galmetra.lib.base.net.exception.ApiException
import com.galmetra.lib.base.net.exception.ExceptionHandle

class LoginQRCodeResultPresenter : LoginQRCodeResultContract.Presenter {

    private val model = LoginQRCodeResultModel()
    /**
     * Set by attachView; calling getQRCodeConfirmLogin before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var view: LoginQRCodeResultContract.View

    override fun attachView(view: LoginQRCodeResultContract.View) {
        this.view = view
    }

    override fun getQRCodeConfirmLogin(qrCode: String) {
        model.getQRCodeConfirmLogin(qrCode).subscribe({
            if (it.success) {
                // A null bizResult counts as false.
                view.successLoginQRcode(it.bizResult == true)
            } else {
                view.showToast(ExceptionHandle.handleMessage(ApiException(it.msg)))
            }
        }, {
            view.showToast(ExceptionHandle.handleMessage(it))
        })
    }
}

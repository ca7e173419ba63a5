/*
 * Pairs the view that receives the outcome of confirming a scanned login code with the presenter
 * that starts that confirmation.
 */
package com.galmetra.biz.login.mvp.contract

import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter

interface LoginQRCodeResultContract {

    interface View : IBaseView {

        fun successLoginQRcode(success: Boolean)
    }

    interface Presenter : IPresenter<View> {

        fun getQRCodeConfirmLogin(qrCode: String)
    }
}

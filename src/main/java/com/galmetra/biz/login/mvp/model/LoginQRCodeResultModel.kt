/*
 * Sends a scanned QR code to the confirm-login endpoint as a single "qrCode" map entry. It returns
 * the Observable composed with SchedulerUtils.ioToMain(), and the API service is created on first
 * use.
 */
package com.galmetra.biz.login.mvp.model

import com.galmetra.biz.login.api.LoginQRCodeApi
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

/**
 *
 * 扫码登录
 **/
class LoginQRCodeResultModel {

    /**
     * Created lazily, so RetrofitManager builds the service only when the first request is made.
     */
    private val apiService: LoginQRCodeApi by lazy {
        RetrofitManager.createApiService(LoginQRCodeApi::class.java)
    }

    fun getQRCodeConfirmLogin(qrCode: String): Observable<BaseResponse<Boolean>> {
        return apiService
                .confirmLoginQRCode(mapOf("qrCode" to qrCode))
                .compose(SchedulerUtils.ioToMain())
    }

}

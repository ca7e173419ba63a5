package com.galmetra.biz.login.api

import com.galmetra.biz.login.mvp.model.bean.RequestQRCode
import com.galmetra.lib.base.net.BaseResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 扫码登录接口
 */
interface LoginQRCodeApi {

    /**
     * 二维码是否有效
     */
    @POST("login/qrCodeResult.do")
    fun qrCodeResult(@Body body: RequestQRCode): Observable<BaseResponse<Boolean>>

    /**
     * 确认在电脑端登录
     */
    @POST("login/confirmLoginQRCode.do")
    fun confirmLoginQRCode(@Body map: Map<String, String>): Observable<BaseResponse<Boolean>>
}

/*
 * Declares Retrofit POST endpoints for password operations. Each takes its fields as a map sent as
 * the request body and returns an Observable of the shared BaseResponse wrapper. The relative
 * paths resolve against the Retrofit base URL.
 */
package com.galmetra.biz.login.api

import com.galmetra.biz.login.mvp.model.bean.PasswordRuleBean
import com.galmetra.lib.base.net.BaseResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 密码相关接口
 */
interface LoginApiService {

    /**
     * 公司的密码规则
     */
    @POST("login/loadCorpConfig.do")
    fun loadCorpConfig(@Body map: Map<String, String>): Observable<BaseResponse<PasswordRuleBean>>

    @POST("login/modifyUserPassword.do")
    fun modifyUserPassword(@Body map: Map<String, String>): Observable<BaseResponse<String>>

    @POST("login/resetPasswordByCode.do")
    fun resetPasswordByCode(@Body map: Map<String, String>): Observable<BaseResponse<Boolean>>

    @POST("login/modifyPasswordByLoginNameWhenFirstLogin.do")
    fun modifyPasswordByLoginNameWhenFirstLogin(@Body map: Map<String, String>): Observable<BaseResponse<Boolean>>
}

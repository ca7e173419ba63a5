/*
 * Builds request maps for the password endpoints of LoginApiService and hands back each Observable
 * composed with SchedulerUtils.ioToMain(). Each method maps its arguments to fixed key names and
 * calls one endpoint. Subscribing, and handling success and errors, is left to the caller.
 */
package com.galmetra.biz.login.mvp.model

import com.galmetra.biz.login.api.LoginApiService
import com.galmetra.biz.login.mvp.model.bean.PasswordRuleBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

/**
 *
 * 修改密码
 **/
class ModifyPasswordModel {

    /**
     * Created lazily, so the Retrofit service exists only after the first method here is called.
     */
    private val apiService: LoginApiService by lazy {
        RetrofitManager.createApiService(LoginApiService::class.java)
    }

    /**
     * 获取密码规则
     */
    fun getPasswordRule(corpCodeOrDomainName: String): Observable<BaseResponse<PasswordRuleBean>> {
        // The single argument is sent under "corpCodeOrDomainName". The response body is parsed as
        // PasswordRuleBean.
        return apiService
                .loadCorpConfig(
                        mapOf("corpCodeOrDomainName" to corpCodeOrDomainName)
                )
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 修改用户密码
     */
    fun modifyUserPassword(
            loginName: String,
            psw: String,
            oldPsw: String
    ): Observable<BaseResponse<String>> {
        // Note the order: the new password comes before the old one in the parameters. They are
        // sent as "psw" and "oldPsw".
        return apiService
                .modifyUserPassword(
                        mapOf(
                                "loginName" to loginName,
                                "psw" to psw,
                                "oldPsw" to oldPsw
                        )
                )
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 忘记密码并重置
     */
    fun forgetPasswordAndReset(
            corpCodeOrDomainName: String,
            loginName: String,
            validateCode: String,
            pwd: String,
            rePwd: String
    ): Observable<BaseResponse<Boolean>> {

        // Both pwd and rePwd are sent as given. No match check happens here, and the verification
        // code travels as "validateCode".
        return apiService
                .resetPasswordByCode(
                        mapOf(
                                "corpCodeOrDomainName" to corpCodeOrDomainName,
                                "loginName" to loginName,
                                "validateCode" to validateCode,
                                "pwd" to pwd,
                                "rePwd" to rePwd
                        )
                )
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 首次登录或者管理员重置
     */
    fun resetPasswordWhenFirstLoginAndAdminReset(
            corpCode: String,
            loginName: String,
            oldPassword: String,
            newPassword: String
    ): Observable<BaseResponse<Boolean>> {
        // This call uses the key "corpCode" rather than "corpCodeOrDomainName". The passwords are
        // sent as "oldPassword" and "newPassword".
        return apiService
                .modifyPasswordByLoginNameWhenFirstLogin(
                        mapOf(
                                "corpCode" to corpCode,
                                "loginName" to loginName,
                                "oldPassword" to oldPassword,
                                "newPassword" to newPassword
                        )
                )
                .compose(SchedulerUtils.ioToMain())
    }

}

/*
 * Pairs a password-change view, which shows the company's length rule and reacts to success, with
 * a presenter that fetches the rule and submits the change.
 */
package com.galmetra.biz.login.mvp.contract

import com.galmetra.biz.login.mvp.model.bean.PasswordRuleBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter

interface ModifyPasswordContract {

    interface View : IBaseView {

        fun showPasswordRule(rule: PasswordRuleBean)

        fun modifyPasswordSuccess()
    }

    interface Presenter : IPresenter<View> {

        fun getPasswordRule(corpCode: String)

        /**
         * psw is the new password and oldPsw is the current one, in that order.
         */
        fun modifyPassword(loginName: String, psw: String, oldPsw: String)
    }
}

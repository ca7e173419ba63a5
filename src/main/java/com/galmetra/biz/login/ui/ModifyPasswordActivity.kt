/*
 * Screen for changing a password. When the base activity is created it calls initView, which wires
 * the title bar and the submit button, and then startLoad, which asks the presenter for the
 * company's length rule. The presenter answers through showPasswordRule and modifyPasswordSuccess.
 */
package com.galmetra.biz.login.ui

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.galmetra.biz.login.R
import com.galmetra.biz.login.mvp.contract.ModifyPasswordContract
import com.galmetra.biz.login.mvp.model.bean.PasswordRuleBean
import com.galmetra.biz.login.mvp.presenter.ModifyPasswordPresenter
import com.galmetra.lib.base.base.BaseMvpActivity

/**
 * 修改密码：调用方在 "login_intent_pwd_data" 中传入公司编码(corpCode)与登录名(loginName)
 */
class ModifyPasswordActivity : BaseMvpActivity<ModifyPasswordPresenter>(), ModifyPasswordContract.View {

    /**
     * If the bundle or the key is missing, this becomes an empty string.
     */
    private val corpCode by lazy { dataBundle?.getString("corpCode", "") ?: "" }
    private val loginName by lazy { dataBundle?.getString("loginName", "") ?: "" }
    /**
     * Because these are lazy, this can be declared after corpCode and loginName: their lambdas
     * first read it after construction.
     */
    private val dataBundle by lazy { intent.getBundleExtra("login_intent_pwd_data") }

    override fun createPresenter(): ModifyPasswordPresenter = ModifyPasswordPresenter()

    override fun layoutId(): Int = R.layout.biz_login_modify_password_activity

    override fun initView() {
        setLeftViewShowAndListener()
        setActTitle(R.string.biz_login_modify_password)
        findViewById<Button>(R.id.btnModifyPwd).setOnClickListener {
            // Both fields are read when the button is clicked and passed unchecked, new password
            // before old.
            mPresenter.modifyPassword(
                loginName,
                findViewById<EditText>(R.id.etNewPwd).text.toString(),
                findViewById<EditText>(R.id.etOldPwd).text.toString()
            )
        }
    }

    override fun startLoad() {
        mPresenter.getPasswordRule(corpCode)
    }

    override fun showPasswordRule(rule: PasswordRuleBean) {
        // The string resource is formatted with minLength and then maxLength as its two arguments.
        findViewById<TextView>(R.id.tvPwdRule).text = getString(R.string.biz_login_pwd_rule, rule.minLength, rule.maxLength)
    }

    override fun modifyPasswordSuccess() {
        showToast(R.string.biz_login_modify_password_success)
        // The toast uses the activity context, so it stays visible after the screen closes.
        finish()
    }
}

/*
 * Shows the result screen after a login QR code is scanned, where the user either confirms the
 * login or is told the code has expired. Whether the launching intent carries the data Bundle
 * decides the mode. Without it, the screen shows the expired state, and the main button calls the
 * biz_task_provide component's task_click_scan_provide action, then closes. With it, the main
 * button passes the stored code to the presenter, whose successLoginQRcode callback closes the
 * screen.
 */
package com.galmetra.biz.login.ui

import android.os.Bundle
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.view.View
import com.billy.cc.core.component.CC
import com.galmetra.biz.login.R
import com.galmetra.biz.login.mvp.contract.LoginQRCodeResultContract
import com.galmetra.biz.login.mvp.presenter.LoginQRCodeResultPresenter
import com.galmetra.lib.base.base.BaseMvpActivity

class LoginQRCodeResultActivity : BaseMvpActivity<LoginQRCodeResultPresenter>(), LoginQRCodeResultContract.View {
    override fun createPresenter(): LoginQRCodeResultPresenter = LoginQRCodeResultPresenter()

    override fun layoutId(): Int = R.layout.biz_login_pcqrcode_login_activity

    /**
     * Read once, on first access; null selects the expired mode in both initView and the click
     * handler.
     */
    private val dataBundle: Bundle? by lazy {
        intent.getBundleExtra("login_intent_pwd_data")
    }
    /**
     * Becomes an empty string when the key is missing.
     */
    private val qrCode: String by lazy {
        dataBundle?.getString("login_intent_qrcode_key", "") ?: ""
    }

    override fun initView() {
        setLeftViewShowAndListener()
        setActTitle(getString(R.string.biz_login_scan))
        if (dataBundle == null) {//登录二维码过期
            findViewById<AppCompatImageView>(R.id.ivLoginQRCode).setImageResource(R.drawable.biz_login_ic_qrcode_expired)
            findViewById<AppCompatTextView>(R.id.tvLoginQRCodeTitle).setText(R.string.biz_login_scan_qrcode_expired)
            findViewById<AppCompatTextView>(R.id.tvLoginQRCodeSmallTitle).setText(R.string.biz_login_scan_expired_tips)
            findViewById<AppCompatButton>(R.id.btnLoginQrcodeResult).setText(R.string.biz_login_scan_retry)
            // Cancel is hidden in expired mode, since the main button already closes the screen
            // there.
            findViewById<AppCompatButton>(R.id.btnLoginQrcodeCancel).visibility = View.GONE
        }
        findViewById<AppCompatButton>(R.id.btnLoginQrcodeResult).setOnClickListener {
            if (dataBundle == null) {//登录二维码过期
                CC.obtainBuilder("biz_task_provide").setActionName("task_click_scan_provide").setContext(mContext).build().call()
                finish()
            } else {
                mPresenter.getQRCodeConfirmLogin(qrCode)
            }
        }
        findViewById<AppCompatButton>(R.id.btnLoginQrcodeCancel).setOnClickListener {
            finish()
        }
    }

    /**
     * The success flag is ignored, so the toast and finish happen whatever value the presenter
     * passes.
     */
    override fun successLoginQRcode(success: Boolean) {
        showToast(R.string.biz_login_scan_login_success)
        finish()
    }
}

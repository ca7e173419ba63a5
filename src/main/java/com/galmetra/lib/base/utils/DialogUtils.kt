package com.galmetra.lib.base.utils

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.AppUtils
import com.galmetra.lib.base.R
import com.tencent.smtt.sdk.CookieManager

/**
 * <pre>
 *     desc   : 弹窗工具
 * </pre>
 */
object DialogUtils {

    /**
     * 退出应用提示对话框
     */
    fun showAppExitDialog(c: Context) {
        // Confirming dismisses the dialog, removes every cookie from the smtt CookieManager and
        // exits the app. Cancel only closes the dialog.
        MaterialDialogUtils(c)
                .message(text = ResUtils.getString(R.string.app_exit_tips, ResUtils.getString(R.string.app_name)))
                .positiveButton(text = StringFormatUtils.formatColorCharSequence(R.string.okay, R.color.red_remind), click = MaterialDialog.SingleButtonCallback { dialog, which ->
                    dialog.dismiss()
                    val cookieManager = CookieManager.getInstance()
                    cookieManager.removeAllCookie()
                    AppUtils.exitApp()
                })
                .negativeButton(text = StringFormatUtils.formatColorCharSequence(R.string.cancel, R.color.gray_9))
                .show()
    }

}

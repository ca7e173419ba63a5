/*
 * Fluent wrapper around MaterialDialog.Builder. Each method configures the same builder and
 * returns this, and show builds and displays the dialog.
 */
package com.galmetra.lib.base.utils

import android.content.Context
import android.support.annotation.StringRes
import com.afollestad.materialdialogs.MaterialDialog

/**
 * <pre>
 *     desc   : MaterialDialog 的简单封装，按钮点击后关闭对话框
 * </pre>
 */
class MaterialDialogUtils(context: Context) {

    private val builder = MaterialDialog.Builder(context)

    fun message(@StringRes res: Int): MaterialDialogUtils = apply { builder.content(res) }

    fun message(text: CharSequence): MaterialDialogUtils = apply { builder.content(text) }

    @JvmOverloads
    fun positiveButton(text: CharSequence, click: MaterialDialog.SingleButtonCallback? = null): MaterialDialogUtils = apply {
        builder.positiveText(text)
        // Without a callback the button only closes the dialog, because the builder dismisses on
        // click by default.
        click?.let { builder.onPositive(it) }
    }

    @JvmOverloads
    fun negativeButton(text: CharSequence, click: MaterialDialog.SingleButtonCallback? = null): MaterialDialogUtils = apply {
        builder.negativeText(text)
        click?.let { builder.onNegative(it) }
    }

    fun show(): MaterialDialog = builder.show()
}

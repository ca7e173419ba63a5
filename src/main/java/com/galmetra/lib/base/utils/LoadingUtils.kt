/*
 * Keeps at most one non-cancelable progress dialog for the whole process; showing a new one first
 * dismisses the old one.
 */
package com.galmetra.lib.base.utils

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/**
 * <pre>
 *     desc   : 加载中对话框
 * </pre>
 */
object LoadingUtils {

    private var dialog: Dialog? = null

    fun showLoading(context: Context) {
        // Otherwise an earlier dialog would keep showing with no reference left to close it.
        dismissLoading()
        dialog = Dialog(context).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
            show()
        }
    }

    fun dismissLoading() {
        dialog?.dismiss()
        dialog = null
    }
}

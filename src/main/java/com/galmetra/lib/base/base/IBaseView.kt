/*
 * Callbacks that every MVP view offers presenters: loading indicator, toast and message dialog.
 */
package com.galmetra.lib.base.base

interface IBaseView {

    fun showLoading()

    fun dismissLoading()

    fun showToast(msg: String)

    fun showMessage(msg: String)
}

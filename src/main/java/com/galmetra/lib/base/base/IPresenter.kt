/*
 * Presenter that receives its view. With in, a presenter typed for IBaseView also serves subtypes.
 */
package com.galmetra.lib.base.base

interface IPresenter<in V : IBaseView> {

    fun attachView(view: V)
}

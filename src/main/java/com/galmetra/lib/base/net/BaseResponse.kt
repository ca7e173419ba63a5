/*
 * Shared response wrapper, plus a request extension. The extension subscribes on io, delivers on
 * the main thread, and calls onSuccess when success is set. Otherwise it toasts the server message
 * or the error through the optional view.
 */
package com.galmetra.lib.base.net

import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.net.exception.ApiException
import com.galmetra.lib.base.net.exception.ExceptionHandle
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

/**
 * 服务端统一返回结构：success 为 false 时 msg 是失败原因
 */
class BaseResponse<T>(val success: Boolean, val msg: String?, val bizResult: T?)

/**
 * 在主线程交回结果；失败（success 为 false 或请求出错）时把原因提示给 view
 */
internal fun <T> Observable<BaseResponse<T>>.request(view: IBaseView?, onSuccess: (T?) -> Unit) {
    compose(SchedulerUtils.ioToMain()).subscribe({
        // bizResult may still be null on success.
        if (it.success) onSuccess(it.bizResult) else view?.showToast(ExceptionHandle.handleMessage(ApiException(it.msg)))
    }, {
        view?.showToast(ExceptionHandle.handleMessage(it))
    })
}

/*
 * Transformer that subscribes upstream on RxJava's io pool and delivers items, errors and
 * completion on the Android main thread.
 */
package com.galmetra.lib.base.rx.scheduler

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object SchedulerUtils {

    /**
     * io 线程请求，主线程回调
     */
    fun <T> ioToMain(): ObservableTransformer<T, T> = ObservableTransformer {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}

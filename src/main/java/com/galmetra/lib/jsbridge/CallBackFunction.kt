/*
 * Single-method callback interface: onCallBack takes one reply value of type R.
 */
package com.galmetra.lib.jsbridge

/**
 * 处理者的回复，送回网页脚本的回调
 */
interface CallBackFunction<R> {

    fun onCallBack(data: R)
}

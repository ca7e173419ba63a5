package com.galmetra.lib.jsbridge

/**
 * 网页脚本发来的一种消息的处理者：消息的 data 按 clazz 解析后交给 handler
 */
abstract class BridgeHandler<T, R>(val clazz: Class<T>) {

    abstract fun handler(data: T?, function: CallBackFunction<R>)
}

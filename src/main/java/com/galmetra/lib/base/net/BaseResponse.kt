package com.galmetra.lib.base.net

/**
 * 服务端统一返回结构：success 为 false 时 msg 是失败原因
 */
class BaseResponse<T>(val success: Boolean, val msg: String?, val bizResult: T?)

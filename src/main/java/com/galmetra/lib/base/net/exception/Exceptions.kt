package com.galmetra.lib.base.net.exception

import java.io.IOException

/**
 * 无网络
 */
class NetworkException(message: String) : IOException(message)

/**
 * 服务端返回失败，message 为服务端给出的原因
 */
class ApiException(message: String?) : RuntimeException(message)

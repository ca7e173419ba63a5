/*
 * Holds the server base URL as a mutable field, exposed to Java as a plain static field.
 */
package com.galmetra.lib.base.api

/**
 * 服务端地址设置：默认指向本机，运行时可改
 */
object UrlConstant {

    @JvmField
    var BASE_URL = "http://localhost:8866"
}

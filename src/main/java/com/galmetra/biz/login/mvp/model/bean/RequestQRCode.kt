package com.galmetra.biz.login.mvp.model.bean

/**
 * 扫码结果查询的请求体
 */
data class RequestQRCode(val qrCode: String)

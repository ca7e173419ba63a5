package com.galmetra.biz.home.ui

import com.galmetra.lib.base.utils.WebUrlUtils

/**
 * 自定义首页的地址，带公共参数
 */
fun loadWebUrl(): String = WebUrlUtils.appendURLParam(WebUrlUtils.getCustomHomePageURL())

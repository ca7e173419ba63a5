package com.galmetra.lib.base.bean

/**
 * 公司开通的移动应用，列表保存在 mobile_app_list 下
 */
class MobileAppBean(val appCode: String?, val appName: String?)

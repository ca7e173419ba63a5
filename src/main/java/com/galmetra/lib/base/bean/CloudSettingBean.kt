package com.galmetra.lib.base.bean

/**
 * 公司定制功能设置，保存在 cloud_setting 下
 */
class CloudSettingBean(val enabledAR: Boolean?, val enabledMicroListen: Boolean?)

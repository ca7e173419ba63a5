package com.galmetra.biz.login.mvp.model.bean

/**
 * 公司的密码规则：密码长度范围
 */
class PasswordRuleBean(val minLength: Int, val maxLength: Int)

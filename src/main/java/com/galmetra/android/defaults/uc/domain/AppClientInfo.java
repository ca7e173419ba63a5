package com.galmetra.android.defaults.uc.domain;

/**
 * 客户端信息
 */
public class AppClientInfo {
}

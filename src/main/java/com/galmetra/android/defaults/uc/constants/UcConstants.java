/*
 * Constant string keys for four WeChat account fields; whoever writes the data and whoever reads
 * it must use these same strings.
 */
package com.galmetra.android.defaults.uc.constants;

/**
 * 用户中心：微信绑定广播中的数据键
 */
public class UcConstants {

    public static final String WX_OPENID = "wx_openid";
    public static final String WX_UNIONID = "wx_unionid";
    public static final String WX_NICKNAME = "wx_nickname";
    public static final String WX_HEADIMGURL = "wx_headimgurl";
}

/*
 * WeChat profile fields. Being Serializable lets it travel as an intent extra, which
 * UcBindingWeiXinActivity reads back with getSerializableExtra.
 */
package com.galmetra.android.defaults.wxapi.domain;

import java.io.Serializable;

/**
 * 微信 sns/userinfo 接口返回的用户信息
 */
public class WxLoginUserInfo implements Serializable {

    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}

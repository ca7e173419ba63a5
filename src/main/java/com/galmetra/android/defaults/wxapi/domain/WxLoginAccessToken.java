/*
 * Fields of the WeChat OAuth token response; access_token keeps snake_case so it matches the JSON
 * key directly.
 */
package com.galmetra.android.defaults.wxapi.domain;

/**
 * 微信 oauth2/access_token 接口的返回
 */
public class WxLoginAccessToken {

    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}

/*
 * Shows the WeChat nickname from the intent, together with the company code and login name passed
 * in, in a TextView built in code.
 */
package com.galmetra.android.defaults.uc.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galmetra.android.defaults.wxapi.domain.WxLoginUserInfo;

/**
 * 绑定微信账号：显示传入的微信用户与要绑定的账号
 */
public class UcBindingWeiXinActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The caller must put a WxLoginUserInfo under "wxLoginUserInfo"; without it userInfo is
        // null and getNickname throws. Missing CORPCODE or LOGIN_NAME extras appear as "null".
        WxLoginUserInfo userInfo = (WxLoginUserInfo) intent.getSerializableExtra("wxLoginUserInfo");
        TextView textView = new TextView(this);
        textView.setText("微信昵称：" + userInfo.getNickname()
                + "\n公司编码：" + intent.getStringExtra("CORPCODE")
                + "\n登录名：" + intent.getStringExtra("LOGIN_NAME"));
        setContentView(textView);
    }
}

/*
 * Receives the results that the WeChat app sends back to this application. Each incoming intent,
 * whether it arrives at creation or when the running activity is reused, goes to the SDK's
 * handleIntent, which calls back onReq or onResp on this object. A successful authorization
 * response passes its code and state to WxLoginUtil, which fetches the token and the profile.
 * Cancel and deny show a short toast, and every other result is ignored.
 */
package com.galmetra.android.defaults.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.wxapi.util.WxLoginUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 描述：第三方登录返回通讯类
 */

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and reused by onNewIntent, so onCreate must run before any new intent is
     * handled.
     */
    private IWXAPI api;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        try {
            Intent intent = getIntent();
            // Any exception here is printed and swallowed, so a bad launch intent does not crash
            // the activity.
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent calls return it instead of the launch
        // intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
        // No request type is handled, so requests coming from WeChat have no effect.
        switch (req.getType()) {
            default:
                break;
        }
    }

    //app发送消息给微信，处理返回消息的回调
    @Override
    public void onResp(BaseResp baseResp) {
        int errCode =baseResp.errCode;

        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // 分享等其它请求的返回不带授权码
                if (!(baseResp instanceof SendAuth.Resp)) {
                    break;
                }
                // Only an authorization response carries a code. The state is the value that was
                // passed to wxLogin, and it decides what getAccessToken does once the profile
                // arrives.
                SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                String code =resp.code;
                String state = resp.state;
                //获取到了Authorization Code
                new WxLoginUtil(this).getAccessToken(code, state);
                break;
            // Cancel and denial each show a short toast. Any other error code falls out of the
            // switch without any feedback.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ActivityUtils.showShortToast(this, "\u7528\u6237\u53d6\u6d88\u6388\u6743");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ActivityUtils.showShortToast(this, "\u7528\u6237\u62d2\u7edd\u6388\u6743");
                break;
        }
    }
}

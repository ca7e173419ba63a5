// Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk), which no registry serves: the link to the
// WeChat app ("com.tencent.mm"), which is not installed on this host.
//
// WeChat answers a request by starting the app's WXEntryActivity with these intent extras, which
// handleIntent reads:
//   "_wxapi_command_type"         int     command type (SendAuth.COMMAND_TYPE = 1 for a sign-in)
//   "_wxapi_baseresp_errcode"     int     BaseResp.ErrCode value
//   "_wxapi_baseresp_errstr"      String  error text
//   "_wxapi_sendauth_resp_token"  String  the authorization code (SendAuth.Resp.code)
//   "_wxapi_sendauth_resp_state"  String  the state given in SendAuth.Req
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public final class WXAPIFactory {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            // Registering is a message to the WeChat app: without it there is no one to register with.
            @Override
            public boolean registerApp(String id) {
                return isWXAppInstalled();
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            // Requests go to the WeChat app, which this stand-in cannot reach.
            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent.getIntExtra("_wxapi_command_type", 0) != SendAuth.COMMAND_TYPE
                        || !intent.hasExtra("_wxapi_baseresp_errcode")) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
                resp.errStr = intent.getStringExtra("_wxapi_baseresp_errstr");
                resp.code = intent.getStringExtra("_wxapi_sendauth_resp_token");
                resp.state = intent.getStringExtra("_wxapi_sendauth_resp_state");
                handler.onResp(resp);
                return true;
            }
        };
    }
}

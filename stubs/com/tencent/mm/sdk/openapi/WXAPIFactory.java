// Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk), which no registry serves: the link to the
// WeChat app ("com.tencent.mm"), which is not installed on this host.
//
// An answer to a request reaches the app's WXEntryActivity as an intent; handleIntent reads these
// extras of this stand-in's own (the EXTRA_* keys below):
//   EXTRA_COMMAND_TYPE  int     command type (SendAuth.COMMAND_TYPE for a sign-in)
//   EXTRA_ERR_CODE      int     BaseResp.ErrCode value
//   EXTRA_AUTH_CODE     String  the authorization code (SendAuth.Resp.code)
//   EXTRA_STATE         String  the state given in SendAuth.Req
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public final class WXAPIFactory {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static final String EXTRA_COMMAND_TYPE = "wechat_standin_command_type";
    public static final String EXTRA_ERR_CODE = "wechat_standin_err_code";
    public static final String EXTRA_AUTH_CODE = "wechat_standin_auth_code";
    public static final String EXTRA_STATE = "wechat_standin_state";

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
                if (intent.getIntExtra(EXTRA_COMMAND_TYPE, 0) != SendAuth.COMMAND_TYPE
                        || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                resp.code = intent.getStringExtra(EXTRA_AUTH_CODE);
                resp.state = intent.getStringExtra(EXTRA_STATE);
                handler.onResp(resp);
                return true;
            }
        };
    }
}

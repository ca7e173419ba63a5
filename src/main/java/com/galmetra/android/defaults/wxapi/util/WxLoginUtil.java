/*
 * Runs the app side of the WeChat login. wxLogin sends an authorization request with a state tag.
 * WeChat returns that tag to WXEntryActivity, which calls getAccessToken with the returned code
 * and the same state. getAccessToken exchanges the code for an access token and openid, uses both
 * to fetch the user profile, and then, depending on the state, either broadcasts the profile for a
 * third-party login or broadcasts it for account binding and finishes the held activity. Every
 * broadcast goes through LocalBroadcastManager, so only receivers inside this process get them.
 */
package com.galmetra.android.defaults.wxapi.util;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.HttpUtils;
import com.galmetra.android.defaults.uc.constants.UcConstants;
import com.galmetra.android.defaults.uc.ui.UcBindingWeiXinActivity;
import com.galmetra.android.defaults.wxapi.domain.WxLoginAccessToken;
import com.galmetra.android.defaults.wxapi.domain.WxLoginUserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class WxLoginUtil {

    /**
     * Serves as the context for toasts and broadcasts, and is finished after a binding result.
     */
    private Activity mActivity;

    public WxLoginUtil(Activity activity) {
        this.mActivity = activity;
    }

    public void wxLogin(String state) {
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
        // If WeChat is not installed, only a toast is shown and no request is sent.
        if (!api.isWXAppInstalled()) {
            ActivityUtils.showShortToast(mActivity, "您还未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // The userinfo scope is what lets the token later be used for the profile request.
        req.scope = "snsapi_userinfo";
        // The state comes back unchanged. getAccessToken acts only on "third_login_state" or
        // "related_wx_state"; with any other value the success handler does nothing.
        req.state = state;
        api.sendReq(req);
    }

    public void getAccessToken(final String code, final String state) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The token request runs inside the observable, on whatever thread applySchedulers
                // subscribes on, and emits the raw JSON body.
                subscriber.onNext(HttpUtils.sendGet("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + "YOUR_WX_APP_ID"
                        + "&secret=" + "YOUR_WX_APP_SECRET"
                        + "&code=" + code + "&grant_type=authorization_code", ""));
            }
        }).map(new Func1<String, WxLoginUserInfo>() {
            @Override
            public WxLoginUserInfo call(String s) {
                Gson gson = new Gson();
                // The token response supplies both the access token and the openid, and the
                // profile request below needs both.
                WxLoginAccessToken wxLoginAccessToken = gson.fromJson(s, WxLoginAccessToken.class);
                String accessToken = wxLoginAccessToken.getAccess_token();
                String wxUserInfo = HttpUtils.sendGet("https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken
                        + "&openid=" + wxLoginAccessToken.getOpenid(), "");
                // The profile JSON is parsed into WxLoginUserInfo and passed to the success
                // action.
                return gson.fromJson(wxUserInfo, WxLoginUserInfo.class);
            }
        }).compose(RxJavaUtil.<WxLoginUserInfo>applySchedulers())
                .subscribe(new Action1<WxLoginUserInfo>() {
                    @Override
                    public void call(WxLoginUserInfo wxLoginUserInfo) {
                        // The literal is compared first, so a null state matches neither branch
                        // and is quietly ignored.
                        if ("third_login_state".equals(state)) {
                            Intent intent = new Intent();
                            intent.setAction("WX_CALLBACK_ONBIND");
                            intent.putExtra(UcConstants.WX_OPENID, wxLoginUserInfo.getOpenid());
                            intent.putExtra(UcConstants.WX_UNIONID, wxLoginUserInfo.getUnionid());
                            intent.putExtra(UcConstants.WX_NICKNAME, wxLoginUserInfo.getNickname());
                            intent.putExtra(UcConstants.WX_HEADIMGURL, wxLoginUserInfo.getHeadimgurl());
                            // Receivers of "WX_CALLBACK_ONBIND" read the fields under the
                            // UcConstants keys.
                            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
                        } else if ("related_wx_state".equals(state)) {
                            notifyToChangeData(wxLoginUserInfo);
                            // The activity is finished only after the broadcast has been sent.
                            mActivity.finish();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures in either request or in parsing end up here and are only
                        // logged; the user sees nothing.
                        Logger.d(throwable.toString());
                    }
                });
    }

    public void navigateToBindWxAccountActivity(WxLoginUserInfo wxLoginUserInfo, String corpCode, String loginName) {
        Intent intent = new Intent();
        intent.setClass(mActivity, UcBindingWeiXinActivity.class);
        // This putExtra call only compiles if WxLoginUserInfo is Serializable or Parcelable.
        intent.putExtra("wxLoginUserInfo", wxLoginUserInfo);
        intent.putExtra("CORPCODE", corpCode);
        intent.putExtra("LOGIN_NAME", loginName);
        mActivity.startActivity(intent);
    }

    //绑定微信成功通知绑定页面数据变化
    public void notifyToChangeData(WxLoginUserInfo wxLoginUserInfo) {
        // Uses plain string keys, unlike the bind broadcast, which uses UcConstants keys;
        // receivers must match these keys.
        Intent intent = new Intent();
        intent.setAction("related_wx_action");
        intent.putExtra("openid", wxLoginUserInfo.getOpenid());
        intent.putExtra("nickname", wxLoginUserInfo.getNickname());
        intent.putExtra("headimgurl", wxLoginUserInfo.getHeadimgurl());
        intent.putExtra("unionid", wxLoginUserInfo.getUnionid());
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
    }
}

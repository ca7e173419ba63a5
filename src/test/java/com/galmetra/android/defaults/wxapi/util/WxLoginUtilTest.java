/*
 * Tests the WeChat sign-in helper and its entry activity on a plain host activity. WXEntryActivity
 * is built from intents carrying a sign-in answer, and each error code must give its own toast. A
 * share's answer, which carries no code, must be handled too. WxLoginUtil must report a missing
 * client, send the user's data as a local broadcast, and start the binding screen, whose text is
 * checked by building that screen from the started intent.
 */
package com.galmetra.android.defaults.wxapi.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.uc.ui.UcBindingWeiXinActivity;
import com.galmetra.android.defaults.wxapi.WXEntryActivity;
import com.galmetra.android.defaults.wxapi.domain.WxLoginUserInfo;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WxLoginUtilTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own host activity and
     * helper.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final WxLoginUtil util = new WxLoginUtil(activity);

    /** WeChat's answer to a sign-in, in the intent extras the stand-in SDK reads in WXEntryActivity. */
    private void answer(int errCode) {
        // Command type, error code, auth code and state together describe one sign-in answer.
        Intent intent = new Intent(activity, WXEntryActivity.class)
                .putExtra(WXAPIFactory.EXTRA_COMMAND_TYPE, SendAuth.COMMAND_TYPE)
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode)
                .putExtra(WXAPIFactory.EXTRA_AUTH_CODE, "auth-code-1")
                .putExtra(WXAPIFactory.EXTRA_STATE, "third_login_state");
        // Running setup is enough: the entry activity handles the answer while it is being
        // created.
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }

    @Test
    public void entryActivityHandsWeChatsAnswerOn() {
        answer(BaseResp.ErrCode.ERR_USER_CANCEL);
        // The cancel and deny answers each show a different toast.
        assertEquals("\u7528\u6237\u53d6\u6d88\u6388\u6743", ShadowToast.getTextOfLatestToast());
        answer(BaseResp.ErrCode.ERR_AUTH_DENIED);
        assertEquals("\u7528\u6237\u62d2\u7edd\u6388\u6743", ShadowToast.getTextOfLatestToast());
        // A share's answer comes back here too; it holds no sign-in code.
        BaseResp shared = new BaseResp() { };
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(shared);
    }

    @Test
    public void wxLoginWithoutWeChatOnlyTells() {
        // The test environment has no WeChat client installed, so wxLogin only shows a toast.
        util.wxLogin("third_login_state");
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void broadcastsTheUserAndOpensTheBindingScreen() {
        // Gson's lenient parsing accepts the single quotes and unquoted names.
        WxLoginUserInfo info = new Gson().fromJson(
                "{openid:'o-1',unionid:'u-1',nickname:'小明',headimgurl:'http://img/1.png'}", WxLoginUserInfo.class);
        // A one-element array lets the anonymous receiver hand back the intent it received.
        Intent[] received = new Intent[1];
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0] = intent;
            }
        }, new IntentFilter("related_wx_action"));
        util.notifyToChangeData(info);
        // Local broadcasts are delivered through the main looper, so it must run before the intent
        // is read.
        ShadowLooper.idleMainLooper();
        Bundle sent = received[0].getExtras();
        assertEquals("o-1 u-1 小明 http://img/1.png", sent.getString("openid") + " " + sent.getString("unionid")
                + " " + sent.getString("nickname") + " " + sent.getString("headimgurl"));

        util.navigateToBindWxAccountActivity(info, "demo", "zhangsan");
        // The intent started by the helper is used to build the binding screen, so its extras are
        // checked through the screen's text.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        UcBindingWeiXinActivity binding = Robolectric.buildActivity(UcBindingWeiXinActivity.class, intent).setup().get();
        // The screen shows its text as the first child of the content view: nickname, corp code
        // and login name, one per line.
        TextView shown = (TextView) ((ViewGroup) binding.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("微信昵称：小明\n公司编码：demo\n登录名：zhangsan", shown.getText().toString());
    }
}

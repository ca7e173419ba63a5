/*
 * Helpers that end a session, plus a screenshot guard for the current user. exitApp and logoutApp
 * each run ReleaseCenter cleanup and then start a new screen. logoutApp also clears the stored
 * auto-login flag and password and calls deregisterMobileAppRel, which asynchronously asks
 * UcService to drop the registration between this app and the user. addWindowFlagSecure reads a
 * per-module switch from shared preferences to decide whether a window may be captured.
 */
package com.galmetra.android.defaults.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;

import com.galmetra.android.defaults.MainActivity;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.init.ReleaseCenter;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.dis.adapter.CircleAdapter;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.ui.LoginActivity;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.lib.base.utils.TbcSPUtils;

import rx.Observer;

/**
 * Util
 */

public class AppCommonUtil {

    /**
     * description 退出app
     *
     * @param activity 当前的Activity
     */
    public static void exitApp(final Activity activity) {
        //释放资源
        ReleaseCenter.releaseResourceWhenExitApp(activity);
        //程序退出
        ActivityLifecycleManager.exitApp();
        //回到首页
        Intent intent = new Intent(activity, MainActivity.class);
        // MainActivity is started with an exit extra set to true. Under FLAG_ACTIVITY_CLEAR_TOP,
        // an existing MainActivity in the task is brought forward and every activity above it is
        // finished. The calling activity is then finished too.
        intent.putExtra("exit", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * description:退出登录，跳转到登录界面
     */
    public static void logoutApp(final Context context) {
        // Turns off the auto_login preference and drops the stored des_password, so no saved
        // password is left after logout.
        TbcSPUtils.INSTANCE.getSP().put("auto_login", false);
        //删除密码
        TbcSPUtils.INSTANCE.getSP().remove("des_password");
        // The deregister request is only started here and completes later on its own schedulers.
        // Logout continues without waiting for it.
        deregisterMobileAppRel();
        //释放资源
        ReleaseCenter.releaseResourceWhenLogoutApp(context);

        Intent intent = new Intent(context, LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity, and Android
        // refuses startActivity from a non-Activity context without this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        CircleAdapter.circleBgUrl = "";
    }

    /**
     * 退出登录，反注册
     */
    public static void deregisterMobileAppRel() {
        // Nothing is sent unless there is a user, a session id, a user id and a corp code. Any
        // missing or blank value ends the call without a request.
        UserInfo userInfo = MainApplication.getUserInfo();
        if (userInfo == null) {
            return;
        }
        String customerId = userInfo.getCorpCode();
        String userId = MainApplication.getCurrentUserId();
        if (StringUtils.isBlank(MainApplication.getSessionId())
                || StringUtils.isBlank(userId)
                || StringUtils.isBlank(customerId)) {
            return;
        }
        // onError and onCompleted are empty, and onNext only prints the returned Boolean, so the
        // caller learns nothing of the outcome.
        ServiceManager.getService(UcService.class)
                .deregisterMobileAppRel("YOUR_APP_ID",
                        customerId, userId)
                .compose(RxJavaUtil.applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        System.out.println(aBoolean + "------------------->");
                    }
                });
    }

    //按模块的开关设置窗口是否禁止截屏
    public static void addWindowFlagSecure(Window window, String appId) {
        // A null window or an admin user leaves the flags untouched. For others, appId picks a
        // preference key; for example, ems_my_exam reads my_exam. A true value adds FLAG_SECURE,
        // which blocks screenshots and screen recording of the window, and any other value clears
        // it.
        if (window != null) {
            UserInfo userInfo = MainApplication.getUserInfo();
            //只有普通人员对其控制禁屏
            if (!userInfo.isAdminRole()) {
                String patternEln = "";
                switch (appId) {
                    case "up_my_course":
                        patternEln = "els_course_center";
                        break;
                    case "km_user":
                        patternEln = "km_user";
                        break;
                    case "ems_my_exam":
                        patternEln = "my_exam";
                        break;
                    case "els_mobile_my_course":
                        patternEln = "my_course";
                        break;
                }
                Boolean muduleFlag = TbcSharedpreferences.get(patternEln, false);
                if (muduleFlag != null && muduleFlag) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        }
    }
}

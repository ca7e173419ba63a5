/*
 * Both entry points share release, which clears Glide's memory cache and resets the two
 * MainApplication flags. Logout also removes the current user, the cloud setting and the mobile
 * app list from preferences.
 */
package com.galmetra.android.defaults.app.business.init;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.lib.base.utils.TbcSPUtils;

/**
 * 退出应用、退出登录时释放应用持有的资源
 */
public class ReleaseCenter {

    /**
     * 退出应用：清掉内存中的图片和本次启动取到的公司开关，登录信息保留到下次启动
     */
    public static void releaseResourceWhenExitApp(Activity activity) {
        release(activity);
    }

    /**
     * 退出登录：另外删除当前用户和公司设置。会话号和密钥留给正在发出的反注册请求，下次登录时覆盖
     */
    public static void releaseResourceWhenLogoutApp(Context context) {
        release(context);
        SPUtils sp = TbcSPUtils.INSTANCE.getSP();
        sp.remove(TbcSPUtils.Constant.currentUser);
        sp.remove(TbcSPUtils.Constant.CLOUD_SETTING);
        sp.remove(TbcSPUtils.Constant.MOBILE_APP_LIST);
    }

    private static void release(Context context) {
        // Only the memory cache is cleared; Glide's disk cache is kept.
        Glide.get(context).clearMemory();
        MainApplication.setIsZoDZCorp(false);
        MainApplication.setIsOpenWaterMark(false);
    }
}

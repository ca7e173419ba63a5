/*
 * Turns the cloud setting JSON that LoginActivity saves at login back into a CloudSetting object.
 */
package com.galmetra.android.defaults.uc.repository;

import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.lib.base.utils.TbcSPUtils;

/**
 * 登录时保存的本地数据
 */
public class WelcomeLocalDataSource {

    /**
     * 保存的云管家设置，没有时各项为空
     */
    public static CloudSetting getCloudSetting() {
        // The "{}" default means a key that was never written still gives an object rather than
        // null.
        return GsonUtils.fromJson(TbcSPUtils.INSTANCE.getSP().getString(TbcSPUtils.Constant.CLOUD_SETTING, "{}"), CloudSetting.class);
    }
}

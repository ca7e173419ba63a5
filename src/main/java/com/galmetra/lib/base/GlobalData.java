/*
 * Singleton that reads the current user from shared preferences on every call and parses the
 * stored JSON with Gson.
 */
package com.galmetra.lib.base;

import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.lib.base.utils.TbcSPUtils;

/**
 * 全局数据：当前用户取自保存的 CURRENTUSER
 */
public class GlobalData {

    private static final GlobalData INSTANCE = new GlobalData();

    public static GlobalData getInstance() {
        return INSTANCE;
    }

    /**
     * 未登录时为 null
     */
    public UserInfo getUserInfo() {
        String json = TbcSPUtils.INSTANCE.getSP().getString(TbcSPUtils.Constant.currentUser, "");
        // A missing or empty entry gives null. Each call parses a new object, so changes to it are
        // not written back.
        return json.isEmpty() ? null : GsonUtils.fromJson(json, UserInfo.class);
    }
}

/*
 * Delegates to the utilcode library's ActivityUtils, a different class from this package's own
 * ActivityUtils despite the shared name.
 */
package com.galmetra.android.defaults.app.utils;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * 退出应用时关闭所有打开的 Activity（由 utilcode 记录）
 */
public class ActivityLifecycleManager {

    public static void exitApp() {
        ActivityUtils.finishAllActivities();
    }
}

/*
 * Returns the app's version name through AppUtils for callers in this package.
 */
package com.galmetra.android.mc.util;

import com.blankj.utilcode.util.AppUtils;

public class AppInfoUtil {

    public static String getVersionName() {
        return AppUtils.getAppVersionName();
    }
}

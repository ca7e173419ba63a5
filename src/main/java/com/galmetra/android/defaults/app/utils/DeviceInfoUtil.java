/*
 * Reads device identity from android.os.Build; for example manufacturer X and model Y give "X Y".
 */
package com.galmetra.android.defaults.app.utils;

import android.os.Build;

public class DeviceInfoUtil {

    /**
     * 设备信息：厂商 型号
     */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Returns the user-visible release string such as "13", not the numeric SDK level.
     */
    public static String getPhoneOsVersion() {
        return Build.VERSION.RELEASE;
    }
}

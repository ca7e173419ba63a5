package com.galmetra.android.mc.comp.listview;

/**
 * 防止连续点击：距上次点击不足 500 毫秒算作重复点击
 */
public class TbcFastClickUtil {

    private static final long MIN_INTERVAL_MS = 500;
    private static long sLastClickTime;

    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - sLastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}

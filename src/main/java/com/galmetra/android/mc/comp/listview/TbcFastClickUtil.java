/*
 * Static wrapper over FastClickUtil; true means this click came too soon and should be ignored.
 */
package com.galmetra.android.mc.comp.listview;

import com.galmetra.lib.base.utils.FastClickUtil;

/**
 * 防止连续点击：距上次点击不足 500 毫秒算作重复点击
 */
public class TbcFastClickUtil {

    public static boolean isFastDoubleClick() {
        return FastClickUtil.INSTANCE.isFastClick();
    }
}

/*
 * Builds a query fragment carrying the saved language, falling back to zh_CN.
 */
package com.galmetra.android.defaults.me.util;

import com.galmetra.android.mc.storage.TbcSharedpreferences;

public class MeUtil {

    /**
     * 链接的语言参数，取保存的语言，默认 zh_CN
     */
    public static String appendLanguageCookie() {
        // The fragment starts with &, so the URL it is added to must already have a query string.
        return "&local_=" + TbcSharedpreferences.get("languageCookie", "zh_CN");
    }
}

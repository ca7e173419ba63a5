/*
 * Reads query parameters from a share link with android.net.Uri.
 */
package com.galmetra.android.defaults.app.utils;

import android.net.Uri;

/**
 * 分享链接
 */
public class ShareUtil {

    /**
     * 分享链接中 title 参数的值，没有时为空
     */
    public static String getTitle(String url) {
        String title = Uri.parse(url).getQueryParameter("title");
        // Uri gives null when the parameter is missing, which is mapped to an empty string; for
        // example a link ending ?a=1 yields "".
        return title == null ? "" : title;
    }
}

/*
 * Static entry point that passes the exit prompt to DialogUtils, so callers need not reach its
 * INSTANCE.
 */
package com.galmetra.android.defaults.uc.util;

import android.content.Context;

import com.galmetra.lib.base.utils.DialogUtils;

/**
 * 退出应用提示
 */
public class AppExitDialogUtil {

    public static void showExitDialog(Context context) {
        DialogUtils.INSTANCE.showAppExitDialog(context);
    }
}

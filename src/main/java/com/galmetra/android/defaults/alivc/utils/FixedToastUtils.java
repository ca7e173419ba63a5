/*
 * The static Toast is built from the application context, so no activity is held; later calls only
 * replace its text and show it again.
 */
package com.galmetra.android.defaults.alivc.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 复用同一个 Toast，连续提示时新文字替换旧文字而不排队
 */
public class FixedToastUtils {

    private static Toast sToast;

    public static void show(Context context, String message) {
        if (sToast == null) {
            sToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else {
            sToast.setText(message);
        }
        sToast.show();
    }
}

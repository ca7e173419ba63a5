/*
 * Static helpers around an Android Context: two toast variants and handing a URL to whatever app
 * handles ACTION_VIEW.
 */
package com.galmetra.android.defaults.app.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

public class ActivityUtils {

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Takes a string resource id rather than text.
     */
    public static void showMiddleShortToast(Context context, int strRes) {
        Toast toast = Toast.makeText(context, strRes, Toast.LENGTH_SHORT);
        // Centers the toast on screen instead of its default position near the bottom.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 交给系统浏览器下载
     */
    public static void downloadFile(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because context may not be an Activity; starting an activity from a non-Activity
        // context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

// Stand-in for ImmersionBar (com.gyf.barlibrary), which no registry serves: sets the status bar colour and font
// colour of an activity's window, lays the content under the status bar, pads a title bar clear of it, hides bars.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.BarUtils;

import java.util.Map;
import java.util.WeakHashMap;

public class ImmersionBar {

    /** One bar per activity, so settings made by earlier calls stay until destroy(). */
    private static final Map<Activity, ImmersionBar> bars = new WeakHashMap<>();

    private final Activity activity;
    private int statusBarColor = Color.TRANSPARENT;
    private boolean darkFont;
    private float darkFontAlpha;
    private boolean fitsSystemWindows;
    private BarHide barHide;
    private View titleBar;
    private View paddedTitleBar;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        ImmersionBar bar = bars.get(activity);
        if (bar == null) {
            bar = new ImmersionBar(activity);
            bars.put(activity, bar);
        }
        return bar;
    }

    public ImmersionBar statusBarColor(@ColorRes int colorRes) {
        return statusBarColorInt(ContextCompat.getColor(activity, colorRes));
    }

    public ImmersionBar statusBarColorInt(@ColorInt int color) {
        statusBarColor = color;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        return statusBarDarkFont(darkFont, 0f);
    }

    /** alpha darkens the bar instead where the system can't draw a dark font (before Android 6). */
    public ImmersionBar statusBarDarkFont(boolean darkFont, float alpha) {
        this.darkFont = darkFont;
        this.darkFontAlpha = alpha;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar titleBar(View view) {
        titleBar = view;
        return this;
    }

    public ImmersionBar hideBar(BarHide barHide) {
        this.barHide = barHide;
        return this;
    }

    /** Applies the settings to the window. */
    public void init() {
        Window window = activity.getWindow();
        int color = statusBarColor;
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (darkFont) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                color = ColorUtils.blendARGB(color, Color.BLACK, darkFontAlpha);
            }
        }
        if (barHide == BarHide.FLAG_HIDE_BAR) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        window.getDecorView().setSystemUiVisibility(flags);

        ViewGroup content = activity.findViewById(android.R.id.content);
        View root = content.getChildAt(0);
        if (root != null) {
            root.setFitsSystemWindows(fitsSystemWindows);
            root.requestApplyInsets();
        }
        if (titleBar != null && titleBar != paddedTitleBar) {
            // The content lies under the status bar, so the title bar grows by its height once.
            int statusBarHeight = statusBarHeight();
            ViewGroup.LayoutParams params = titleBar.getLayoutParams();
            if (params != null && params.height > 0) {
                params.height += statusBarHeight;
                titleBar.setLayoutParams(params);
            }
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight,
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
            paddedTitleBar = titleBar;
        }
    }

    /** Forgets this activity's settings. */
    public void destroy() {
        bars.remove(activity);
    }

    private int statusBarHeight() {
        return BarUtils.getStatusBarHeight();
    }
}

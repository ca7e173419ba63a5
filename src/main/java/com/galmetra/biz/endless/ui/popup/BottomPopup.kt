/*
 * Base for the bottom sheets here: full screen width, a chosen height that defaults to wrap
 * content, focusable, and closed by a touch outside it.
 */
package com.galmetra.biz.endless.ui.popup

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * 从页面底部弹出、点外部关闭的弹窗
 */
open class BottomPopup(context: Context, content: View, height: Int = ViewGroup.LayoutParams.WRAP_CONTENT) :
    PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, height, true) {

    /**
     * The context must be an Activity, or construction fails with a cast error.
     */
    protected val activity = context as Activity

    init {
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        isOutsideTouchable = true
    }

    fun showPopupWindow() {
        showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
    }
}

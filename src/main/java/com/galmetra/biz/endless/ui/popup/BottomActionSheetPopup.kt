/*
 * Builds its rows in code: one TextView per action plus a cancel row at the end, each 50 dp tall.
 * They sit in a vertical LinearLayout that BottomPopup uses as its content.
 */
package com.galmetra.biz.endless.ui.popup

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.galmetra.biz.endless.R
import com.galmetra.lib.base.utils.ResUtils

/**
 * 底部操作列表，最后一项为取消；点一项先关闭再回调（取消不回调）
 */
class BottomActionSheetPopup(context: Context, actions: List<String>, listener: OnActionClickListener) :
    BottomPopup(context, LinearLayout(context)) {

    fun interface OnActionClickListener {
        fun onActionClick(actionText: String, position: Int)
    }

    init {
        val layout = contentView as LinearLayout
        layout.orientation = LinearLayout.VERTICAL
        (actions + ResUtils.getString(R.string.cancel)).forEachIndexed { index, text ->
            layout.addView(TextView(context).apply {
                this.text = text
                gravity = Gravity.CENTER
                // Action rows use gray_3, and the cancel row, at index actions.size, uses gray_9.
                setTextColor(ResUtils.getColor(if (index < actions.size) R.color.gray_3 else R.color.gray_9))
                setOnClickListener {
                    dismiss()
                    // The sheet is dismissed first. The listener then gets the row text and its
                    // index in actions, for example 1 for the second action; the cancel row only
                    // closes the sheet.
                    if (index < actions.size) listener.onActionClick(text, index)
                }
            }, LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(50f))
        }
    }
}

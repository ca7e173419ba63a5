package com.galmetra.lib.base.weiget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.annotation.ColorInt
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

/**
 * 列表分割线。orientation 是线的方向：LinearLayout.HORIZONTAL(0) 画在每项下方，VERTICAL(1) 画在每项右侧
 */
class RecycleViewDivider(context: Context, private val orientation: Int, private val dividerHeight: Int, @ColorInt color: Int) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == LinearLayout.HORIZONTAL) outRect.set(0, 0, 0, dividerHeight) else outRect.set(0, 0, dividerHeight, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (orientation == LinearLayout.HORIZONTAL) {
                c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), (child.bottom + dividerHeight).toFloat(), paint)
            } else {
                c.drawRect(child.right.toFloat(), child.top.toFloat(), (child.right + dividerHeight).toFloat(), child.bottom.toFloat(), paint)
            }
        }
    }
}

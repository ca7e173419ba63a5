/*
 * Item decoration that reserves dividerHeight pixels below each item and paints a rectangle of the
 * given color in that gap, as wide as the child.
 */
package com.galmetra.lib.base.weiget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.annotation.ColorInt
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 列表分割线，画在每项下方。orientation 只用 LinearLayout.HORIZONTAL(0)
 */
class RecycleViewDivider(context: Context, orientation: Int, private val dividerHeight: Int, @ColorInt color: Int) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Every item gets the gap, including the last one.
        outRect.set(0, 0, 0, dividerHeight)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Uses the child's layout bounds, which exclude translation, so during item animations
            // the divider stays at the layout position.
            c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), (child.bottom + dividerHeight).toFloat(), paint)
        }
    }
}

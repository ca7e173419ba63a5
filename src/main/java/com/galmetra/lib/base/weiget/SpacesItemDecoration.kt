/*
 * Item decoration that adds fixed right and bottom space to every item.
 */
package com.galmetra.lib.base.weiget

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 列表项间距：每项右边留 horizontal，下边留 vertical（px）
 */
class SpacesItemDecoration(private val horizontal: Int, private val vertical: Int) : RecyclerView.ItemDecoration() {

    /**
     * 只留上下间距
     */
    constructor(space: Int) : this(0, space)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Nothing is added on the left or top. SpacesItemDecoration(8), for example, gives 0 right
        // and 8 bottom.
        outRect.set(0, 0, horizontal, vertical)
    }
}

/*
 * Turns a vertical LinearLayoutManager into a pager that moves one page at a time. A
 * PagerSnapHelper snaps scrolling onto whole items. A child-attach listener and the scroll-state
 * callback report pages to OnViewPagerListener, and scrollVerticallyBy records the last scroll
 * distance so detach events can tell which way the list moved.
 */
package com.galmetra.biz.endless.widget

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 竖向整页翻动的列表：每次停在一页上，并通知首次布局完成、离开的页和选中的页
 */
class PagerLayoutManager(context: Context) : LinearLayoutManager(context, VERTICAL, false) {

    interface OnViewPagerListener {

        /** 第一页摆上列表 */
        fun onInitComplete()

        /** 页移出列表；isNext 为向下一页翻动 */
        fun onPageRelease(isNext: Boolean, position: Int)

        /** 翻动停止后停在的页；isBottom 为最后一页 */
        fun onPageSelected(position: Int, isBottom: Boolean)
    }

    private val snapHelper = PagerSnapHelper()
    private var listener: OnViewPagerListener? = null
    // 最近一次滚动的距离，>= 0 为向下一页
    private var drift = 0

    private val childAttachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            // Fires each time a child attaches while exactly one child is laid out, which is the
            // usual case on the first layout.
            if (childCount == 1) listener?.onInitComplete()
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            // A drift of 0 counts as moving toward the next page.
            listener?.onPageRelease(drift >= 0, getPosition(view))
        }
    }

    fun setOnViewPagerListener(listener: OnViewPagerListener) {
        this.listener = listener
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        snapHelper.attachToRecyclerView(view)
        // Removing the listener first keeps it registered only once if the layout manager is
        // attached again.
        view.removeOnChildAttachStateChangeListener(childAttachListener)
        view.addOnChildAttachStateChangeListener(childAttachListener)
    }

    override fun onScrollStateChanged(state: Int) {
        if (state != RecyclerView.SCROLL_STATE_IDLE) return
        val view = snapHelper.findSnapView(this) ?: return
        val position = getPosition(view)
        // A position equal to itemCount - 1 is reported as the bottom; for example, position 9 of
        // 10 items.
        listener?.onPageSelected(position, position == itemCount - 1)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        drift = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }
}

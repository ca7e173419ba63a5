/*
 * Shows one full-screen page per video. Binding is passed to the holder, and getViewHolder lets
 * the comment popup reach the holder laid out at a position, or null if none is there.
 */
package com.galmetra.biz.endless.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.mvp.model.bean.VideoInfoBean
import com.galmetra.biz.endless.ui.EndlessVideoItemViewHolder

/**
 * 整页视频列表，每页一个 EndlessVideoItemViewHolder
 */
class EndlessVideoAdapter(data: ArrayList<VideoInfoBean>) :
    BaseQuickAdapter<VideoInfoBean, EndlessVideoItemViewHolder>(R.layout.biz_endless_video_item, data) {

    /**
     * All binding is done by the holder's createItem.
     */
    override fun convert(helper: EndlessVideoItemViewHolder, item: VideoInfoBean) {
        helper.createItem(item)
    }

    /**
     * 摆在列表上的该位置的 holder；位置越界或不在列表上时为 null
     */
    fun getViewHolder(position: Int): EndlessVideoItemViewHolder? =
        recyclerView?.findViewHolderForLayoutPosition(position) as EndlessVideoItemViewHolder?
}

/*
 * One grid cell for a user's works or liked videos. It loads the cover from coverUrl and shows
 * likeCount formatted by StringFormatUtils.formatThousand.
 */
package com.galmetra.biz.endless.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.mvp.model.bean.VideoInfoBean
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.StringFormatUtils

/**
 * 用户作品/点赞的视频格子：封面和喜欢数
 */
class EndlessUserVideoItemAdapter(data: ArrayList<VideoInfoBean>) :
    BaseQuickAdapter<VideoInfoBean, BaseViewHolder>(R.layout.biz_endless_user_video_item, data) {

    override fun convert(helper: BaseViewHolder, item: VideoInfoBean) {
        ImageLoaderUtils.loadImage(mContext, helper.getView<ImageView>(R.id.ivEndlessUserVideoCover), item.coverUrl)
        helper.setText(R.id.tvEndlessUserVideoLike, StringFormatUtils.formatThousand(item.likeCount))
    }
}

/*
 * Binds each circle post to its row. The row shows the avatar, name and topic-highlighted content,
 * plus the share block, audio icon, a delete button shown only to the poster, a three-column image
 * grid and one TextView per comment. Row buttons are registered with addOnClickListener so the
 * adapter's child-click listener gets them. Topic, image and comment taps go to the
 * OnCommunityClickListener set through setOnContentClickListener. Rows are recycled, so convert
 * resets everything it touches.
 */
package com.galmetra.biz.community.ui.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmetra.biz.community.R
import com.galmetra.biz.community.mvp.model.bean.WorkmateCircleItem
import com.galmetra.biz.community.utils.TopicUtils
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.ResUtils

/**
 * 同事圈列表：头像、昵称、内容（话题可点）、图片宫格、分享、操作按钮与评论
 */
class CommunityAdapter(data: MutableList<WorkmateCircleItem>) : BaseQuickAdapter<WorkmateCircleItem, BaseViewHolder>(R.layout.biz_community_list_item, data) {

    /**
     * Callbacks for taps on parts of a row that are not registered as child clicks: topics, grid
     * images and comment lines.
     */
    interface OnCommunityClickListener {

        fun onContentTopicClick(topicId: String)

        fun onContentImagesClick(item: WorkmateCircleItem, imgArr: Array<String>, position: Int, rv: RecyclerView)

        fun onCommentItemClick(commentBean: WorkmateCircleItem.ColleagueComment)
    }

    /**
     * Null until set; every call uses ?., so these taps do nothing without a listener.
     */
    private var contentClickListener: OnCommunityClickListener? = null

    fun setOnContentClickListener(listener: OnCommunityClickListener) {
        contentClickListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: WorkmateCircleItem) {
        ImageLoaderUtils.loadImageCircle(mContext, helper.getView(R.id.ivCommunityListItemUserAvatar), item.faceUrl, R.drawable.ic_avatar_default)
        helper.setText(R.id.tvCommunityListItemUserName, item.nickName)
                .setText(R.id.tvCommunityListItemContent, topicText(item.messageContent))
                .setText(R.id.tvCommunityListItemShareTitle, item.imColleagueShare?.shareTitle)
                .setGone(R.id.llCommunityListItemContentShare, item.imColleagueShare == null)
                .setGone(R.id.ivCommunityListItemMicroAudio, item.publishType != "AUDIO_COURSE")
                // 只能删除自己的动态
                .setGone(R.id.tvCommunityListItemDelete, item.userId != GlobalData.getInstance().userInfo?.userId)
                .addOnClickListener(R.id.ivCommunityListItemUserAvatar, R.id.tvCommunityListItemUserName,
                        R.id.llCommunityListItemContentShare, R.id.tvCommunityListItemDelete, R.id.ivCommunityListItemMicroAudio,
                        R.id.ivCommunityListItemReward, R.id.ivCommunityListItemLike, R.id.ivCommunityListItemComment)
        // LinkMovementMethod routes touches to the ClickableSpans from topicText; without it
        // topics are coloured but do not respond.
        helper.getView<TextView>(R.id.tvCommunityListItemContent).movementMethod = LinkMovementMethod.getInstance()

        // 图片宫格
        val imgArr = item.pictures.orEmpty().toTypedArray()
        // A new GridLayoutManager and adapter are made on every bind, replacing whatever the
        // recycled row held.
        val rvImages = helper.getView<RecyclerView>(R.id.rvCommunityListItemImages)
        rvImages.layoutManager = GridLayoutManager(mContext, 3)
        // The grid gets a list copy of imgArr and the click callback gets the array itself, so a
        // tapped position indexes both the same way.
        rvImages.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.biz_community_images_item, imgArr.toMutableList()) {
            override fun convert(holder: BaseViewHolder, url: String) {
                ImageLoaderUtils.loadImage(mContext, holder.getView(R.id.ivCommunityImagesItemPic), url, R.drawable.biz_community_img_default)
            }
        }.apply {
            setOnItemClickListener { _, _, position -> contentClickListener?.onContentImagesClick(item, imgArr, position, rvImages) }
        }

        // 评论
        val llComments = helper.getView<LinearLayout>(R.id.llCommunityListItemComments)
        // Clearing first keeps a recycled row from showing the previous post's comments.
        llComments.removeAllViews()
        item.comments?.forEach { comment ->
            llComments.addView(TextView(mContext).apply {
                // A null name or content prints as "null".
                text = "${comment.nickName}：${comment.content}"
                setOnClickListener { contentClickListener?.onCommentItemClick(comment) }
            })
        }
    }

    /**
     * 话题着色并可点击，点击时交出去掉两边 # 的话题
     */
    private fun topicText(text: String?): CharSequence {
        // formatTopicText only colours the text; this pass finds the same matches again to add
        // click handlers over the same ranges.
        val span = TopicUtils.formatTopicText(text, ResUtils.getColor(R.color.blue_link), ResUtils.getColor(R.color.gray_3))
        // range.last is inclusive, so +1 gives the exclusive end: in "#读书# hi" the match is 0..3
        // and the span covers 0 to 4.
        TopicUtils.TOPIC_REGEX.findAll(span).forEach {
            span.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    contentClickListener?.onContentTopicClick(it.value.trim('#'))
                }
            }, it.range.first, it.range.last + 1, 0)
        }
        return span
    }
}

/*
 * Shows the replies of one comment using the comment item layout, with the replies line hidden.
 */
package com.galmetra.biz.endless.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean

/**
 * 一条评论的回复列表；回复的是别的回复时内容前带 "回复 @作者"
 *
 * @param commentId 所属的一级评论 id
 */
class EndlessCommentReplyAdapter(data: ArrayList<ReplyListBean>, private val commentId: String) :
    BaseQuickAdapter<ReplyListBean, BaseViewHolder>(R.layout.biz_endless_comment_item, data) {

    override fun convert(helper: BaseViewHolder, item: ReplyListBean) {
        // A reply with no target, or one aimed at the parent comment itself, shows plain text. For
        // example, with commentId "c1", a reply whose replyCommentId is "r7" gets the prefix with
        // replyUserName.
        val content = if (item.replyCommentId == null || item.replyCommentId == commentId) item.comment
        else "回复 @${item.replyUserName}：${item.comment}"
        helper.setText(R.id.tvEndlessCommentName, item.createUserName)
            .setText(R.id.tvEndlessCommentTime, item.beforeTime)
            .setText(R.id.tvEndlessCommentContent, content)
            .setGone(R.id.tvEndlessCommentReplies, true)
    }
}

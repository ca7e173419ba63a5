/*
 * Comment data for one video as it comes from the server. Each top-level comment carries only part
 * of its replies plus their real total, so replyList.size can be smaller than replyTotal. The
 * nested types are Serializable, so a whole comment can be put in an Intent extra for the reply
 * page.
 */
package com.galmetra.biz.endless.mvp.model.bean

import java.io.Serializable

/**
 * 视频评论列表：commentTotal 为一级评论总数
 */
class CommentInfoBean(val commentTotal: Int = 0, val commentList: List<CommentListBean> = ArrayList()) {

    /**
     * 一级评论，带其回复（列表里只带前几条，replyTotal 为总数）
     */
    class CommentListBean(
        val commentId: String = "",
        val contentId: String = "",
        val commentUserId: String = "",
        val commentUserName: String? = null,
        val commentUserPic: String? = null,
        val comment: String? = null,
        val beforeTime: String? = null,
        val allReplyList: AllReplyListBean = AllReplyListBean()
    ) : Serializable {

        /**
         * Fields are var because the comment popup adds new replies at the front of replyList and
         * raises replyTotal in place.
         */
        class AllReplyListBean(
            var replyTotal: Int = 0,
            var replyList: MutableList<ReplyListBean> = ArrayList()
        ) : Serializable {

            /**
             * 回复；replyCommentId/replyUserName 为被回复的评论或回复及其作者
             */
            class ReplyListBean(
                val replyId: String = "",
                val createBy: String = "",
                val createUserName: String? = null,
                val comment: String? = null,
                val beforeTime: String? = null,
                val replyCommentId: String? = null,
                val replyUserName: String? = null
            ) : Serializable
        }
    }
}

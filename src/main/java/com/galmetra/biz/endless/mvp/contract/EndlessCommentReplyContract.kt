/*
 * Connects the page that lists one comment's replies to its presenter. Each Presenter request has
 * one matching View method for its result, and the presenter calls that method on the view given
 * to attachView.
 */
package com.galmetra.biz.endless.mvp.contract

import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean.CommentListBean.AllReplyListBean
import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean.CommentListBean.AllReplyListBean.ReplyListBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter
import com.galmetra.lib.base.bean.PageBean

interface EndlessCommentReplyContract {

    interface Presenter : IPresenter<View> {

        fun getMoreReplyCommentList(pageBean: PageBean, commentId: String)

        /**
         * commentId, replyUserId and replyCommentId may be null, and null ones are left out of the
         * request body.
         */
        fun saveComment(contentId: String, comment: String, commentType: String,
                        commentId: String?, replyUserId: String?, replyCommentId: String?)

        fun deleteComment(commentId: String, commentType: String)
    }

    interface View : IBaseView {

        fun getMoreReplyCommentListResult(allReplyListBean: AllReplyListBean)

        fun saveCommentResult(replyListBean: ReplyListBean)

        fun deleteCommentResult(commentId: String)
    }
}

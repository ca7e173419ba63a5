/*
 * Pairs the presenter and view contracts for one endless-video item. The view gets results back
 * for loading, saving and deleting comments and for the course-permission check. The agree and
 * cancel calls have no matching callback.
 */
package com.galmetra.biz.endless.mvp.contract

import android.app.Activity

import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean
import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.base.IPresenter
import com.galmetra.lib.base.bean.PageBean

interface EndlessVideoItemContract {

    interface Presenter : IPresenter<View> {

        fun getCommentList(pageBean: PageBean, contentId: String)

        fun deleteComment(commentId: String, commentType: String)

        /**
         * commentId, replyUserId and replyCommentId are nullable, so a plain comment can omit the
         * reply target.
         */
        fun saveComment(contentId: String, comment: String, commentType: String,
                        commentId: String?, replyUserId: String?, replyCommentId: String?)

        fun countAgreeCollectionShare(type: Int, videoId: String)

        fun cancelCollectionOrAgree(type: Int, videoId: String)

        fun checkCourseHasAuth(resourceId: String?, act: Activity)

    }

    interface View : IBaseView {

        fun getCommentListResult(commentInfoBean: CommentInfoBean)

        fun deleteCommentResult(commentId: String)

        fun saveCommentResult(commentType: String, commentId: String?, jsonStr: String)

        /**
         * All three arguments are nullable, so an implementation must handle a missing permission
         * flag.
         */
        fun checkCourseHasAuthResult(hasAuth: Boolean?, protocol: String?, authCause: String?)


    }

}

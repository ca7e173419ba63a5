/*
 * Drives the reply page of one comment. It builds request maps, sends them through an API service
 * created for each presenter instance, and hands the results to the view given to attachView.
 * Until attachView runs, view is null and the view?. calls do nothing.
 */
package com.galmetra.biz.endless.mvp.presenter

import com.blankj.utilcode.util.GsonUtils
import com.galmetra.biz.endless.api.EndlessApiService
import com.galmetra.biz.endless.mvp.contract.EndlessCommentReplyContract
import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean.CommentListBean.AllReplyListBean
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.net.request

class EndlessCommentReplyPresenter : EndlessCommentReplyContract.Presenter {

    companion object {
        // 回复列表每页 20 条（页面按满 20 条判断还有下一页）
        const val REPLY_PAGE_SIZE = 20
    }

    private var view: EndlessCommentReplyContract.View? = null
    private val api = RetrofitManager.createApiService(EndlessApiService::class.java)

    override fun attachView(view: EndlessCommentReplyContract.View) {
        this.view = view
    }

    override fun getMoreReplyCommentList(pageBean: PageBean, commentId: String) {
        // The page size is always REPLY_PAGE_SIZE. Only the page number is taken from pageBean, so
        // pageBean.pageSize has no effect here.
        val body = mapOf("commentId" to commentId, "pageNo" to pageBean.pageNo, "pageSize" to REPLY_PAGE_SIZE)
        // A null response becomes an empty AllReplyListBean, so the view gets replyTotal 0 and an
        // empty list instead of null.
        api.getMoreReplyCommentList(body).request(view) { view?.getMoreReplyCommentListResult(it ?: AllReplyListBean()) }
    }

    override fun saveComment(contentId: String, comment: String, commentType: String,
                             commentId: String?, replyUserId: String?, replyCommentId: String?) {
        api.saveComment(commentBody(contentId, comment, commentType, commentId, replyUserId, replyCommentId)).request(view) {
            // The response goes out to JSON and back in as a ReplyListBean, whatever type the API
            // declares for it.
            view?.saveCommentResult(GsonUtils.fromJson(GsonUtils.toJson(it), AllReplyListBean.ReplyListBean::class.java))
        }
    }

    override fun deleteComment(commentId: String, commentType: String) {
        api.deleteComment(mapOf("commentId" to commentId, "commentType" to commentType)).request(view) {
            // The view gets the id that was sent, not a value read from the response.
            view?.deleteCommentResult(commentId)
        }
    }
}

/*
 * Serves one page of the video pager, with a video item's holder as its view. Each method sends
 * one request and, where a result matters, reports it to that holder. Comment loading, posting and
 * deleting feed the comment popup through the holder. Like, collect and their cancel calls send a
 * type and the video id and ignore the response. The course check asks whether the user may watch
 * a course video.
 */
package com.galmetra.biz.endless.mvp.presenter

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.galmetra.biz.endless.api.EndlessApiService
import com.galmetra.biz.endless.mvp.contract.EndlessVideoItemContract
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.RetrofitManager
import com.galmetra.lib.base.net.request

class EndlessVideoItemPresenter : EndlessVideoItemContract.Presenter {

    private var view: EndlessVideoItemContract.View? = null
    private val api = RetrofitManager.createApiService(EndlessApiService::class.java)

    override fun attachView(view: EndlessVideoItemContract.View) {
        this.view = view
    }

    override fun getCommentList(pageBean: PageBean, contentId: String) {
        val body = mapOf("contentId" to contentId, "pageNo" to pageBean.pageNo, "pageSize" to pageBean.pageSize)
        // A null response is dropped, and the view is not called.
        api.getCommentList(body).request(view) { it?.let { bean -> view?.getCommentListResult(bean) } }
    }

    override fun deleteComment(commentId: String, commentType: String) {
        api.deleteComment(mapOf("commentId" to commentId, "commentType" to commentType)).request(view) {
            view?.deleteCommentResult(commentId)
        }
    }

    override fun saveComment(contentId: String, comment: String, commentType: String,
                             commentId: String?, replyUserId: String?, replyCommentId: String?) {
        // 结果以 JSON 交给 view，由 view 按类型解析为评论或回复
        api.saveComment(commentBody(contentId, comment, commentType, commentId, replyUserId, replyCommentId)).request(view) {
            view?.saveCommentResult(commentType, commentId, GsonUtils.toJson(it))
        }
    }

    override fun countAgreeCollectionShare(type: Int, videoId: String) {
        // This call and the cancel call below have empty callbacks, so nothing from them reaches
        // the view.
        api.collectionOrAgree(mapOf("type" to type, "videoId" to videoId)).request(view) {}
    }

    override fun cancelCollectionOrAgree(type: Int, videoId: String) {
        api.cancelCollectionOrAgree(mapOf("type" to type, "videoId" to videoId)).request(view) {}
    }

    override fun checkCourseHasAuth(resourceId: String?, act: Activity) {
        api.checkCourseHasAuth(mapOf("resourceId" to (resourceId ?: ""))).request(view) {
            // A null response reaches the view as three nulls. A null resourceId was sent as an
            // empty string.
            view?.checkCourseHasAuthResult(it?.hasAuth, it?.protocol, it?.authCause)
        }
    }
}

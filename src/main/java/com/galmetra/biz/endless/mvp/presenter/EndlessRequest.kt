package com.galmetra.biz.endless.mvp.presenter

import com.galmetra.lib.base.base.IBaseView
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.net.exception.ApiException
import com.galmetra.lib.base.net.exception.ExceptionHandle
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.Observable

/**
 * 在主线程交回结果；失败（success 为 false 或请求出错）时把原因提示给 view
 */
internal fun <T> Observable<BaseResponse<T>>.request(view: IBaseView?, onSuccess: (T?) -> Unit) {
    compose(SchedulerUtils.ioToMain()).subscribe({
        if (it.success) onSuccess(it.bizResult) else view?.showToast(ExceptionHandle.handleMessage(ApiException(it.msg)))
    }, {
        view?.showToast(ExceptionHandle.handleMessage(it))
    })
}

/**
 * 发表评论/回复的请求体，为空的字段不传
 */
@Suppress("UNCHECKED_CAST")
internal fun commentBody(contentId: String, comment: String, commentType: String,
                         commentId: String?, replyUserId: String?, replyCommentId: String?): Map<String, Any> =
    mapOf("contentId" to contentId, "comment" to comment, "commentType" to commentType, "commentId" to commentId,
        "replyUserId" to replyUserId, "replyCommentId" to replyCommentId).filterValues { it != null } as Map<String, Any>

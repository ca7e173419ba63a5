package com.galmetra.biz.endless.mvp.presenter

/**
 * 发表评论/回复的请求体，为空的字段不传
 */
@Suppress("UNCHECKED_CAST")
internal fun commentBody(contentId: String, comment: String, commentType: String,
                         commentId: String?, replyUserId: String?, replyCommentId: String?): Map<String, Any> =
    mapOf("contentId" to contentId, "comment" to comment, "commentType" to commentType, "commentId" to commentId,
        "replyUserId" to replyUserId, "replyCommentId" to replyCommentId).filterValues { it != null } as Map<String, Any>

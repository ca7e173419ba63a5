/*
 * Data bean for one feed message, with nested beans for a shared link, a micro video and a micro
 * course; every field is nullable and starts as null. getItemType chooses a row layout for a
 * multi-type adapter from which content is present. The same class also serves as the query
 * condition inside RequestSelfFeedBean.
 */
package com.galmetra.biz.community.mvp.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 同事圈消息（评论、点赞、打赏、审核结果）；read 等四个开关同时是查询消息时的请求条件
 */
class ColleagueComment : MultiItemEntity {

    var commentId: String? = null
    var messageId: String? = null
    var colleagueMessageReferId: String? = null
    var commentType: String? = null
    var content: String? = null
    var nickName: String? = null
    var userName: String? = null
    var faceUrl: String? = null
    var dateString: String? = null
    var createTime: Long? = null
    var lastModifyTime: Long? = null
    var statusId: String? = null
    var statusType: Int? = null
    var violationType: Int? = null
    var violationContent: String? = null
    var colleagueMessagePublishType: String? = null
    var messageContent: String? = null
    var messagePic: String? = null
    var pictures: List<String>? = null
    var storefileId: String? = null
    var imColleagueShare: ImColleagueShare? = null
    var microVideo: MicroVideo? = null
    var microCourse: MicroCourse? = null

    var read: Boolean? = null
    var needUpdateRead: Boolean? = null
    var showInHistory: Boolean? = null
    var showOtherInfo: Boolean? = null

    /**
     * 1 图片，2 分享，3 纯文本
     */
    override fun getItemType(): Int = when {
        // The share check comes first, so an item with both a share and pictures is type 2. With
        // no share, pictures ["a"] gives 1, and an empty or null list gives 3.
        imColleagueShare != null -> 2
        !pictures.isNullOrEmpty() -> 1
        else -> 3
    }

    /**
     * WorkmateCircleItem also uses this class, naming it in full because it declares its own
     * ColleagueComment.
     */
    class ImColleagueShare {
        var resourceId: String? = null
        var resourceType: String? = null
        var shareTitle: String? = null
        var shareUrl: String? = null
        var shareDescription: String? = null
        var imageUrl: String? = null
    }

    class MicroVideo {
        var microVideoUrl: String? = null
        var microVideoCoverUrl: String? = null
        var microVideoStoreFileId: String? = null
        var createTime: Long? = null
    }

    class MicroCourse {
        /**
         * Only each resource's image URL is modelled.
         */
        var courseResources: List<CourseResource>? = null
    }

    class CourseResource {
        var imgUrl: String? = null
    }
}

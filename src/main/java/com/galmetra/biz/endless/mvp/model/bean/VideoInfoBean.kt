package com.galmetra.biz.endless.mvp.model.bean

/**
 * 短视频信息；resourceType 为 MICRO_VIDEO（用户作品）或 COURSE（课程视频，resourceId 为课程 id）
 */
class VideoInfoBean(
    val videoId: String = "",
    val videoName: String? = null,
    val description: String? = null,
    val resourceType: String? = null,
    val resourceId: String? = null,
    val videoUrl: String? = null,
    val coverUrl: String? = null,
    val faceUrl: String? = null,
    val createBy: String? = null,
    val createUserName: String? = null,
    var commentCount: Int = 0,
    var collectCount: Int = 0,
    var likeCount: Int = 0,
    var shareCount: Int = 0,
    var isCollection: Boolean = false,
    var isAgree: Boolean = false
)

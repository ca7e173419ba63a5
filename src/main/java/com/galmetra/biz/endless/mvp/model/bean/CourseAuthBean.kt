package com.galmetra.biz.endless.mvp.model.bean

/**
 * 课程视频的课程权限：无权限时 authCause 为原因
 */
class CourseAuthBean(val hasAuth: Boolean?, val protocol: String?, val authCause: String?)

/*
 * Holds agree and production counts plus a nullable video list.
 */
package com.galmetra.biz.endless.mvp.model.bean

data class UserVideoListBean(
    val agreeCount: Int,
    val productionCount: Int,
    val videoInfoList: List<VideoInfoBean>?
)

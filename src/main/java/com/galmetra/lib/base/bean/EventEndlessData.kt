package com.galmetra.lib.base.bean

/**
 * 短视频的数据（评论、收藏、喜欢、分享）有改动时发出的事件，前一个页面据此更新同一视频
 */
class EventEndlessData(
    val videoId: String,
    val commentCount: Int,
    val collectCount: Int,
    val likeCount: Int,
    val shareCount: Int,
    val isCollection: Boolean,
    val isAgree: Boolean
)

/*
 * One circle post, shown by CommunityAdapter and rebuilt from JSON by SelfFeedDetailActivity.
 */
package com.galmetra.biz.community.mvp.model.bean

/**
 * 同事圈的一条动态
 */
class WorkmateCircleItem {

    var messageId: String? = null
    var userId: String? = null
    var nickName: String? = null
    var faceUrl: String? = null
    var messageContent: String? = null
    var publishType: String? = null
    var pictures: List<String>? = null
    /**
     * The full name is needed because the nested ColleagueComment below would otherwise shadow the
     * bean class of that name.
     */
    var imColleagueShare: com.galmetra.biz.community.mvp.model.bean.ColleagueComment.ImColleagueShare? = null
    var comments: List<ColleagueComment>? = null

    /**
     * 动态下的评论
     */
    class ColleagueComment {
        var nickName: String? = null
        var content: String? = null
        var commentIsMy: Boolean? = null
    }
}

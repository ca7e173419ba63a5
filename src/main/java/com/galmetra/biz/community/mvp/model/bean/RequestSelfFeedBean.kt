package com.galmetra.biz.community.mvp.model.bean

/**
 * 查询自己的消息：条件与分页
 */
data class RequestSelfFeedBean(val colleagueComment: ColleagueComment, val page: OpenPage<ColleagueComment>)

/*
 * Retrofit interface for the colleague-circle endpoints. Every call is a POST whose reply is
 * wrapped in BaseResponse and returned as an RxJava Observable, so no request is sent until
 * something subscribes. List calls send a PageBean or RequestSelfFeedBean as the JSON body, while
 * single-item calls send a one-entry map. The presenters in this package call it through the
 * request extension.
 */
package com.galmetra.biz.community.api

import com.galmetra.biz.community.mvp.model.bean.ColleagueComment
import com.galmetra.biz.community.mvp.model.bean.CommunityListBean
import com.galmetra.biz.community.mvp.model.bean.OpenPage
import com.galmetra.biz.community.mvp.model.bean.RequestSelfFeedBean
import com.galmetra.biz.community.mvp.model.bean.WorkmateCircleItem
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 同事圈接口
 */
interface CommunityApi {

    /**
     * 同事圈动态，分页
     */
    @POST("colleague/listWorkmateCircle.do")
    fun listWorkmateCircle(@Body page: PageBean): Observable<BaseResponse<CommunityListBean>>

    /**
     * 当前用户可用的现币数
     */
    @POST("coin/getUserTbcCoinCount.do")
    fun getUserTbcCoinCount(): Observable<BaseResponse<Int>>

    /**
     * 自己收到的评论、点赞、打赏
     */
    @POST("colleague/listSelfFeed.do")
    fun listSelfFeed(@Body bean: RequestSelfFeedBean): Observable<BaseResponse<OpenPage<ColleagueComment>>>

    /**
     * 系统消息（发布内容的审核结果）
     */
    @POST("colleague/listSystemFeed.do")
    fun listSystemFeed(@Body bean: RequestSelfFeedBean): Observable<BaseResponse<OpenPage<ColleagueComment>>>

    /**
     * The body is a one-entry map built by SelfFeedPresenter.deleteSingleItem, holding commentId.
     */
    @POST("colleague/deleteSelfFeed.do")
    fun deleteSelfFeed(@Body map: Map<String, String?>): Observable<BaseResponse<Any>>

    /**
     * Sends no body, so the client does not choose which items are deleted.
     */
    @POST("colleague/deleteAllSelfFeed.do")
    fun deleteAllSelfFeed(): Observable<BaseResponse<Any>>

    /**
     * 消息对应的动态详情
     */
    @POST("colleague/getWorkmateCircleDetail.do")
    fun getWorkmateCircleDetail(@Body map: Map<String, String?>): Observable<BaseResponse<WorkmateCircleItem>>
}

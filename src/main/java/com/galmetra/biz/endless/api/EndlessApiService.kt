/*
 * Retrofit declarations of the POST endpoints for the short-video feature, covering user video
 * lists, view records, the video list, comments and replies, agree and cancel, and course
 * permission checks. Every method returns an RxJava Observable of BaseResponse typed to its
 * payload. Most take a Map that the configured converter sends as the JSON body, and listVideoInfo
 * sends a PageBean instead.
 */
package com.galmetra.biz.endless.api

import com.galmetra.biz.endless.mvp.model.bean.CommentInfoBean
import com.galmetra.biz.endless.mvp.model.bean.CourseAuthBean
import com.galmetra.biz.endless.mvp.model.bean.UserVideoListBean
import com.galmetra.biz.endless.mvp.model.bean.VideoInfoBean
import com.galmetra.lib.base.bean.PageBean
import com.galmetra.lib.base.net.BaseResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * This keeps types such as Map<String, Any> and List<VideoInfoBean> free of Java wildcards in the
 * generated signatures, because Retrofit cannot resolve wildcard parameter types and rejects them.
 */
@JvmSuppressWildcards
interface EndlessApiService {

    /**
     * 获取用户自己的短视频或赞过的视频
     */
    @POST("video/listMyVideoOrAgreeVideoList.do")
    fun listMyVideoOrAgreeVideoList(@Body map: Map<String, Any>): Observable<BaseResponse<UserVideoListBean>>

    /**
     * 更新观看视频的时间次数等
     */
    @POST("video/saveOneRecordViewAndTime.do")
    fun saveOneRecordViewAndTime(@Body map: Map<String, Any>): Observable<BaseResponse<Boolean>>

    /**
     * 搜索无缝短视频列表
     */
    @POST("video/listVideoInfo.do")
    fun listVideoInfo(@Body pageBean: PageBean): Observable<BaseResponse<List<VideoInfoBean>>>

    /**
     * 获取视频评论列表
     */
    @POST("video/getCommentList.do")
    fun getCommentList(@Body map: Map<String, Any>): Observable<BaseResponse<CommentInfoBean>>

    /**
     * 获取更多 视频评论回复列表
     */
    @POST("video/getMoreReplyCommentList.do")
    fun getMoreReplyCommentList(@Body map: Map<String, Any>): Observable<BaseResponse<CommentInfoBean.CommentListBean.AllReplyListBean>>

    /**
     * 查询视频 信息
     */
    @POST("video/getVideoInfo.do")
    fun getVideoInfo(@Body map: Map<String, String>): Observable<BaseResponse<VideoInfoBean>>

    /**
     * 发表 视频评论
     */
    @POST("video/saveComment.do")
    fun saveComment(@Body map: Map<String, Any>): Observable<BaseResponse<Any>>

    /**
     * 删除 视频评论
     */
    @POST("video/deleteComment.do")
    fun deleteComment(@Body map: Map<String, Any>): Observable<BaseResponse<Void>>

    /**
     * 视频 "赞"
     */
    @POST("video/collectionOrAgree.do")
    fun collectionOrAgree(@Body map: Map<String, Any>): Observable<BaseResponse<Boolean>>

    /**
     * 取消 视频"赞"
     */
    @POST("video/cancelCollectionOrAgree.do")
    fun cancelCollectionOrAgree(@Body map: Map<String, Any>): Observable<BaseResponse<Boolean>>

    /**
     * 查询 课程视频的课程权限
     */
    @POST("video/checkCourseHasAuth.do")
    fun checkCourseHasAuth(@Body map: Map<String, String>): Observable<BaseResponse<CourseAuthBean>>

}

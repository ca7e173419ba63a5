/*
 * Builds web page addresses on UrlConstant.BASE_URL and appends the session, language and app
 * query parameters that the web pages receive.
 */
package com.galmetra.lib.base.utils

import com.blankj.utilcode.util.AppUtils
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.api.UrlConstant

/**
 * <pre>
 *     desc   : 页面链接工具
 * </pre>
 */
object WebUrlUtils {

    /**
     * 自定义首页
     */
    fun getCustomHomePageURL() = UrlConstant.BASE_URL + "/wxIndex/#/appCustomHome"

    /**
     * S 视频课
     */
    fun getOnlineVideoCourseURL(courseId: String, createCorpCode: String, sourceCourseId: String) = UrlConstant.BASE_URL + "/courseCenter/#/course/detail/ONLINEVIDEOCOURSE/" + courseId + "/" + createCorpCode +"/" + sourceCourseId

    /**
     * S 学习通（S视频）
     */
    fun getLearningFileURL() = UrlConstant.BASE_URL + "/wxIndex/#/learningFile"

    /**
     * Always begins the query with a question mark; a null url or corp code is written as the text
     * null, and the session and language fall back to the same defaults the request interceptor
     * uses.
     */
    fun appendURLParam(url: String?): String {
        return url +
                "?app_id=" + "your_app_id" +
                "&corp_code=" + GlobalData.getInstance().userInfo?.corpCode +
                "&eln_session_id=" + TbcSPUtils.sp.getString(TbcSPUtils.Constant.sessionId, "") +
                "&local_=" + TbcSPUtils.sp.getString(TbcSPUtils.Constant.languageCookie, "zh_CN") +
                "&cloud_version=" + AppUtils.getAppVersionName() +
                "&mobileType=" + "android"
    }

}

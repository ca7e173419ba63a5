/*
 * Holds the preference key names used across the app and gives access to the SPUtils store named
 * tbc.
 */
package com.galmetra.lib.base.utils

import com.blankj.utilcode.util.SPUtils

/**
 * <pre>
 *     desc   : App的 SPUtils 工具
 * </pre>
 */
object TbcSPUtils {

    /**
     * The values are the stored key strings, so changing one leaves data saved under the old key
     * unread.
     */
    object Constant {
        const val DES_PASSWORD = "des_password"
        const val FACE_IMAGE_BASE64 = "face_image_base64"

        const val CUSTOM_HOME_PAGE = "custom_home_page"

        /**
         * 用户信息
         */
        const val currentUser = "CURRENTUSER"
        const val sessionId = "SESSIONID"
        /**
         * Read by InterceptorUtils as the HMAC key for request signatures.
         */
        const val secretKey = "SECRETKEY"
        const val language = "language"
        const val languageCookie = "languageCookie"
        const val autoLogin = "auto_login"

        const val isShowLink = "SHOWLINK"
        const val isShowReview = "SHOWREVIEW"
        const val isShowRank = "SHOWRANKING"
        const val isShowTbcCoin = "SHOWCURRENT"
        const val isShowWelfare = "SHOWFULISHE"
        /**
         * 在线考试禁止截屏
         */
        const val banExamScreenshots = "my_exam"

        /**
         * 发布中心，本地发布内容
         */
        const val COMMUNITY_RELEASE_CONTENT = "community_release_content"
        /**
         * 发布中心，已上传，但发布失败的图片 url 列表
         */
        const val COMMUNITY_RELEASE_IMG_JSON = "community_release_img_json"

        /**
         * 公司定制功能
         */
        const val CLOUD_SETTING = "cloud_setting"
        /**
         * Together with CLOUD_SETTING, holds JSON that FunctionReleaseUtils parses on each feature
         * check.
         */
        const val MOBILE_APP_LIST = "mobile_app_list"
    }

    /**
     * Java callers see this property as getSP(); each access asks SPUtils for the tbc instance
     * again.
     */
    @get:JvmName("getSP")
    val sp: SPUtils
        get() {
            return SPUtils.getInstance("tbc")
        }

}

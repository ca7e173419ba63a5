/*
 * Decides whether an app feature is switched on for the current user. isReleaseFunction maps each
 * FunctionName to one source: a fixed answer, membership of the user's corp code in a test list, a
 * flag in the tbc preferences, or JSON cached there under CLOUD_SETTING or MOBILE_APP_LIST, which
 * the two private readers parse on every call. Whenever a branch reaches no return, the method
 * falls back to false.
 */
package com.galmetra.lib.base.utils

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.galmetra.lib.base.GlobalData
import com.galmetra.lib.base.bean.CloudSettingBean
import com.galmetra.lib.base.bean.MobileAppBean

/**
 * <pre>
 *     desc   : 功能发布工具类
 * </pre>
 */
object FunctionReleaseUtils {

    /**
     * Starts empty and nothing in this object adds to it, so the features gated on it report
     * false.
     */
    private val testCorpCodeList: ArrayList<String> by lazy { arrayListOf<String>() }

    enum class FunctionName {
        SVIDEO, LEARNING_FILE, ONLINE_SERVICE, WECHAT_LOGIN, WECHAT_SHARE, AR, LISTEN_UP, LIVE, COMMUNICATION, CUSTOM_HOME_PAGE, LINK, TBC_COIN, TBC_COIN_RANK, TBC_COIN_STORE, TBC_COIN_REWARD, TBC_COIN_MY_PURCHASES, TBC_COIN_WELFARE, AUTHORIZE_FUNCTION
    }

    fun isReleaseFunction(functionName: FunctionName): Boolean {
        val userInfo = GlobalData.getInstance().userInfo
        // A null user or corp code makes the contains checks below false.
        val corpCode = userInfo?.corpCode

        when (functionName) {
            FunctionName.SVIDEO -> {
                return true
            }
            FunctionName.LEARNING_FILE -> {
                return testCorpCodeList.contains(corpCode)
            }
            FunctionName.AUTHORIZE_FUNCTION -> {
                return testCorpCodeList.contains(corpCode)
            }
            // These three branches have empty bodies, so they fall through to the final false.
            FunctionName.ONLINE_SERVICE -> {

            }
            FunctionName.WECHAT_LOGIN -> {

            }
            FunctionName.WECHAT_SHARE -> {

            }
            // A missing setting or a missing field falls through to false rather than defaulting
            // to on.
            FunctionName.AR -> {
                val enabledAR = getCloudSetting()?.enabledAR
                if (enabledAR != null) return enabledAR
            }
            FunctionName.LISTEN_UP -> {
                val enabledMicroListen = getCloudSetting()?.enabledMicroListen
                if (enabledMicroListen != null) return enabledMicroListen
            }
            // Enabled when the cached mobile app list has an entry with this app code, whatever
            // its other fields hold.
            FunctionName.LIVE -> {
                val mobileApp = getMobileAppByAppCode("live_user")
                if (mobileApp != null) return true
            }
            FunctionName.COMMUNICATION -> {
                val mobileApp = getMobileAppByAppCode("im_information_manager")
                if (mobileApp != null) return true
            }
            FunctionName.CUSTOM_HOME_PAGE -> {
                return TbcSPUtils.sp.getBoolean(TbcSPUtils.Constant.CUSTOM_HOME_PAGE, false)
            }
            FunctionName.LINK -> {
                return TbcSPUtils.sp.getBoolean(TbcSPUtils.Constant.isShowLink, false)
            }
            // All five coin features share the single isShowTbcCoin flag; only the welfare entry
            // uses its own key.
            FunctionName.TBC_COIN -> {
                return TbcSPUtils.sp.getBoolean(TbcSPUtils.Constant.isShowTbcCoin, false)
            }
            FunctionName.TBC_COIN_RANK -> {
                return TbcSPUtils.sp.getBoolean(TbcSPUtils.Constant.isShowTbcCoin, false)
            }
            FunctionName.TBC_COIN_STORE -> {
                return TbcSPUtils.sp.getBoolean(TbcSPUtils.Constant.isShowTbcCoin, false)
            }
            FunctionName.TBC_COIN_REWARD -> {
                return TbcSPUtils.sp.getBoolean(TbcSPUtils.Constant.isShowTbcCoin, false)
            }
            FunctionName.TBC_COIN_MY_PURCHASES -> {
                return TbcSPUtils.sp.getBoolean(TbcSPUtils.Constant.isShowTbcCoin, false)
            }
            FunctionName.TBC_COIN_WELFARE -> {
                return TbcSPUtils.sp.getBoolean(TbcSPUtils.Constant.isShowWelfare, false)
            }
        }
        return false
    }

    private fun getCloudSetting(): CloudSettingBean? {
        // Callers treat a null parse result as a disabled feature.
        val cloudSettingString = TbcSPUtils.sp.getString(TbcSPUtils.Constant.CLOUD_SETTING)
        return GsonUtils.fromJson(cloudSettingString, CloudSettingBean::class.java)
    }

    private fun getMobileAppByAppCode(appCode: String): MobileAppBean? {
        val mobileAppListString = TbcSPUtils.sp.getString(TbcSPUtils.Constant.MOBILE_APP_LIST)
        // The whole list is parsed again on each lookup and scanned in order; the first entry
        // whose appCode matches wins.
        val list = GsonUtils.fromJson<List<MobileAppBean>>(mobileAppListString, object : TypeToken<List<MobileAppBean>>(){}.type)
        if (list != null) {
            for (bean in list) {
                if (appCode == bean.appCode) {
                    return bean
                }
            }
        }
        return null
    }

}

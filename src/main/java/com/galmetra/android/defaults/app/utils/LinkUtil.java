/*
 * Builds H5 page URLs that carry the app's login context as query parameters. These are the app
 * id, corp code and session id, plus device, language and version details, all read from
 * MainApplication, DeviceInfoUtil, TbcSharedpreferences and AppInfoUtil at call time.
 * getFormatLink sends knowledge links to createKnowledgeDetailUrl and otherwise appends parameters
 * before any fragment. getLinkUrl inserts channel and device parameters at the front of an
 * existing query. The remaining builders append a fixed parameter set to a host-based URL or to a
 * given one.
 */
package com.galmetra.android.defaults.app.utils;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.android.mc.util.AppInfoUtil;
import com.galmetra.lib.base.utils.FunctionReleaseUtils;

public class LinkUtil {

    /*
    *将本地或者后台的资料链接转换成走统一认证的资料链接url
    * */
    public static String getFormatLink(String coverUrl, String from) {
        String formatCoverUrl = "";
        // A link to a knowledge item, either through the kmView.do path or the toKnowledgeView
        // route, is rebuilt as a detail URL, and the from argument is then ignored.
        if (coverUrl.contains("/km/kmView.do?knowledgeId=")
                || coverUrl.contains("#/toKnowledgeView/")) {
            formatCoverUrl = createKnowledgeDetailUrl(coverUrl);
        } else {
            // The stored language is read here, but it is used only for myLeanRoadMap links on the
            // fragment branch.
            String language = TbcSharedpreferences.get("languageCookie", "zh_CN");
            StringBuilder urlBuilder = new StringBuilder();
            if (coverUrl.contains("#")) {
                String[] urlArray = coverUrl.split("#", 2);
                if (urlArray.length == 2) {
                    urlBuilder.append(urlArray[0]);

                    // The separator depends on the part before #: ? starts a new query, and &
                    // extends an existing one.
                    if (urlArray[0] == null || urlArray[0].contains("?")) {
                        urlBuilder.append("&");
                    } else {
                        urlBuilder.append("?");
                    }

                    //加入统一认证信息
                    //1 appid
                    urlBuilder.append("app_id=").append("YOUR_APP_ID");
                    //2 登录方式
                    urlBuilder.append("&").append("terminal=app");
                    urlBuilder.append("&").append("mobileType=android");
                    urlBuilder.append("&").append("from=").append(from);

                    //3 客户编码
                    urlBuilder.append("&").append("corp_code=").append(MainApplication.getCorpCode());

                    //4 凭证
                    urlBuilder.append("&").append("eln_session_id=").append(MainApplication.getSessionId());

                    // myKm links also get device_info and os_version. myLeanRoadMap links get
                    // local_ when the stored language is not empty, and a link can match both
                    // checks.
                    if (coverUrl.contains("myKm")) {
                        String deviceInfo = "&device_info=" + DeviceInfoUtil.getDeviceInfo();
                        urlBuilder.append(deviceInfo);

                        String osVersion = "&os_version=" + DeviceInfoUtil.getPhoneOsVersion();
                        urlBuilder.append(osVersion);
                    }

                    if (coverUrl.contains("myLeanRoadMap")) {
                        if (StringUtils.isNotEmpty(language)) {
                            urlBuilder.append("&").append("local_=" + language);
                        }
                    }
                    //添加APP 包的版本
                    urlBuilder.append("&").append("cloud_version=").append(AppInfoUtil.getVersionName());
                    // The original fragment is put back, unchanged, after all the added
                    // parameters.
                    urlBuilder.append("#").append(urlArray[1]);
                    LogUtil.debug("ziliaourl", urlBuilder.toString());
                }
            } else {
                urlBuilder.append(coverUrl);
                if (coverUrl == null || coverUrl.contains("?")) {
                    urlBuilder.append("&");
                } else {
                    urlBuilder.append("?");
                }

                //加入统一认证信息
                //1 app_id
                urlBuilder.append("app_id=").append("YOUR_APP_ID");
                //2 登录方式
                urlBuilder.append("&").append("terminal=app");
                urlBuilder.append("&").append("mobileType=android");
                urlBuilder.append("&").append("from=").append(from);
                //3 客户编码
                urlBuilder.append("&").append("corp_code=").append(MainApplication.getCorpCode());
                //4 凭证
                urlBuilder.append("&").append("eln_session_id=").append(MainApplication.getSessionId());
                //添加APP 包的版本
                urlBuilder.append("&").append("cloud_version=").append(AppInfoUtil.getVersionName());
            }
            LogUtil.debug("custom.url------>", urlBuilder.toString());
            formatCoverUrl = urlBuilder.toString();
        }
        return formatCoverUrl;
    }

    /*
    *添加channel、设备信息等url参数
    * */
    public static String getLinkUrl(String url) {
        String returnUrl = "";
        int index = url.indexOf("?");
        if (-1 != index) {
            StringBuilder stringBuilder = new StringBuilder(url.substring(0, ++index));
            stringBuilder
                    .append("channel=" + AppWebViewActivity.channel)
                    .append("&channel_id=" + AppWebViewActivity.channelId)
                    .append("&device_info=" + DeviceInfoUtil.getDeviceInfo())
                    .append("&os_version=" + DeviceInfoUtil.getPhoneOsVersion())
                    .append("&" + url.substring(index, url.length()));
            // myKm and wxKnowledge links also get isShowWxShare=false while the WECHAT_SHARE
            // function is not released.
            if (url.contains("myKm") || url.contains("wxKnowledge")) {
                if (!FunctionReleaseUtils.INSTANCE.isReleaseFunction(FunctionReleaseUtils.FunctionName.WECHAT_SHARE)) {
                    stringBuilder.append("&isShowWxShare=" + "false");
                }
            }
            returnUrl = stringBuilder.toString();
        } else {
            // A URL with no ? is returned as it is, without any channel or device parameters.
            returnUrl = url;
        }
        return returnUrl;
    }

    /**
     * 查询详情的时候拼接H5URL
     */
    public static String createKnowledgeDetailUrl(String coverUrl) {
        //截取knowledgeId
        String knowledgeId = "";
        // For the kmView.do form, the id runs from just after knowledgeId= up to the next & or the
        // end of the string. For example, /km/kmView.do?knowledgeId=42&t=1 gives 42.
        if (coverUrl.contains("/km/kmView.do?knowledgeId=")) {
            String start = "/km/kmView.do?knowledgeId=";
            int startIndex = coverUrl.indexOf("/km/kmView.do?knowledgeId=") + start.length();
            int endIndex = coverUrl.indexOf("&", startIndex);
            if (endIndex == -1) {
                endIndex = coverUrl.length();
            }
            knowledgeId = coverUrl.substring(startIndex, endIndex);
        } else if (coverUrl.contains("#/toKnowledgeView/")) {
            //处理#/toKnowledgeView/
            String start = "#/toKnowledgeView/";
            // For the route form, the id is the text after #/toKnowledgeView/ up to the first /0
            // or the end of the string. For example, #/toKnowledgeView/42/0 gives 42.
            int startIndex = coverUrl.indexOf("#/toKnowledgeView/");
            String tmpString = coverUrl.substring(startIndex + start.length());
            int endIndex = tmpString.indexOf("/0");
            if (endIndex == -1) {
                endIndex = tmpString.length();
            }
            knowledgeId = tmpString.substring(0, endIndex);
        }
        // The query follows the # route, so these parameters sit inside the fragment and are not
        // sent to the server with the request. Unlike getFormatLink, this method always adds
        // local_.
        StringBuilder urlBuilder = new StringBuilder(GlobalH5UrlDefine.wxProtocol + AppEnvConstants.host +
                "/wxKnowledge/#/details/")
                .append(knowledgeId)
                .append("?app_id=YOUR_APP_ID")
                .append("&corp_code=").append(MainApplication.getCorpCode())
                .append("&eln_session_id=").append(MainApplication.getSessionId())
                .append("&device_info=").append(DeviceInfoUtil.getDeviceInfo())
                .append("&os_version=").append(DeviceInfoUtil.getPhoneOsVersion())
                .append("&local_=").append(TbcSharedpreferences.get("languageCookie", "zh_CN"))
                .append("&cloud_version=").append(AppInfoUtil.getVersionName())
                .append("&mobileType=android");
        return urlBuilder.toString();
    }

    /**
     * 拼接知识库中心的AppUrl
     */
    public static String createKnowledgeCenterUrl() {
        // Uses the same parameter set as createKnowledgeDetailUrl, but on the knowledge center
        // root route and with no item id.
        StringBuilder urlBuilder = new StringBuilder(GlobalH5UrlDefine.wxProtocol + AppEnvConstants.host +
                "/wxKnowledge/#/")
                .append("?app_id=YOUR_APP_ID")
                .append("&corp_code=").append(MainApplication.getCorpCode())
                .append("&eln_session_id=").append(MainApplication.getSessionId())
                .append("&device_info=").append(DeviceInfoUtil.getDeviceInfo())
                .append("&os_version=").append(DeviceInfoUtil.getPhoneOsVersion())
                .append("&local_=").append(TbcSharedpreferences.get("languageCookie", "zh_CN"))
                .append("&cloud_version=").append(AppInfoUtil.getVersionName())
                .append("&mobileType=android");
        return urlBuilder.toString();
    }

    /**
     * 为url拼接公共参数
     */
    public static String appendUrlParam(String url) {
        // A ? is always inserted, so url must not already contain a query; if it does, the result
        // carries two ? marks.
        StringBuilder urlBuilder = new StringBuilder(url)
                .append("?app_id=YOUR_APP_ID")
                .append("&corp_code=").append(MainApplication.getCorpCode())
                .append("&eln_session_id=").append(MainApplication.getSessionId())
                .append("&device_info=").append(DeviceInfoUtil.getDeviceInfo())
                .append("&os_version=").append(DeviceInfoUtil.getPhoneOsVersion())
                .append("&local_=").append(TbcSharedpreferences.get("languageCookie", "zh_CN"))
                .append("&cloud_version=").append(AppInfoUtil.getVersionName())
                .append("&mobileType=android");
        return urlBuilder.toString();
    }
}

/*
 * Maps module app codes to display names and opens module pages in the in-app web view. A name
 * comes first from the company app list in shared preferences, then from a fixed table of six
 * codes. Module URLs are built from the environment protocol, the host and the app code.
 */
package com.galmetra.android.defaults.square.util;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.GsonUtils;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.lib.base.bean.MobileAppBean;
import com.galmetra.lib.base.utils.TbcSPUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 移动应用(模块)：名称取公司开通的应用列表，打开即进入模块网页
 */
public class MobileAppUtil {

    /**
     * Default display names, filled once in the static block below; codes not in it have no
     * default.
     */
    private static final Map<String, String> DEFAULT_NAMES = new HashMap<>();

    static {
        DEFAULT_NAMES.put("ems_my_exam", "考试系统");
        DEFAULT_NAMES.put("live_user", "培训直播");
        DEFAULT_NAMES.put("tam_activity_manage", "活动管理");
        DEFAULT_NAMES.put("els_subject_manage", "专题学习");
        DEFAULT_NAMES.put("up_my_course", "我的课程");
        DEFAULT_NAMES.put("km_user", "知识库");
    }

    /**
     * 公司应用列表中的名称，没有时为默认名称
     */
    public static String getAppName(String appCode) {
        // The saved list is parsed again on every call, so a newly saved list takes effect at
        // once.
        List<MobileAppBean> apps = GsonUtils.fromJson(TbcSPUtils.INSTANCE.getSP().getString(TbcSPUtils.Constant.MOBILE_APP_LIST, "[]"),
                new TypeToken<List<MobileAppBean>>() {
                }.getType());
        // A null parse result skips the search and falls through to the default name.
        if (apps != null) {
            for (MobileAppBean app : apps) {
                // An entry with an empty name is skipped, so a later entry with the same code and
                // a name can still match.
                if (appCode.equals(app.getAppCode()) && StringUtils.isNotEmpty(app.getAppName())) {
                    return app.getAppName();
                }
            }
        }
        // Passing null as the name forces the lookup in the default table.
        return getAppDefaultName(appCode, null);
    }

    /**
     * 给定名称不为空时用它，否则用模块的默认名称
     */
    public static String getAppDefaultName(String appCode, String name) {
        if (StringUtils.isNotEmpty(name)) {
            return name;
        }
        String defaultName = DEFAULT_NAMES.get(appCode);
        // Unknown codes give an empty string, never null.
        return defaultName == null ? "" : defaultName;
    }

    /**
     * 打开模块首页
     */
    public static void openDefaultApp(Activity activity, String appCode, String name, String from) {
        // km_user goes to the knowledge center URL, which gets no from parameter. Any other code
        // gets its module page, passed through LinkUtil.appendUrlParam and then followed by
        // &from=. A null from gives an empty value, so the URL ends in "&from=".
        String url = "km_user".equals(appCode) ? LinkUtil.createKnowledgeCenterUrl()
                : LinkUtil.appendUrlParam(getModuleUrl(appCode)) + "&from=" + (from == null ? "" : from);
        Intent intent = new Intent(activity, AppWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", name);
        // The module code travels to the web screen under the appId extra.
        intent.putExtra("appId", appCode);
        activity.startActivity(intent);
    }

    /**
     * 模块中某一条的详情页
     */
    public static String getModelDetailLink(String appCode, String detailId) {
        // Adds a hash route, so for example detail id 42 gives the module URL followed by
        // #/detail/42.
        return getModuleUrl(appCode) + "#/detail/" + detailId;
    }

    private static String getModuleUrl(String appCode) {
        // Produces protocol + host + /wx/html/front/<appCode>.do; for example, ems_my_exam gives a
        // path ending in /wx/html/front/ems_my_exam.do.
        return GlobalH5UrlDefine.wxProtocol + AppEnvConstants.host + "/wx/html/front/" + appCode + ".do";
    }
}

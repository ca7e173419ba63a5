/*
 * Opens a survey or exam detail page in the in-app web view, building its URL from the lowercased
 * type and the resource id.
 */
package com.galmetra.android.defaults.tdlist.util;

import android.content.Context;
import android.content.Intent;

import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.utils.LinkUtil;

/**
 * 任务（调研、考试）的跳转
 */
public class TaskUtil {

    /**
     * 在应用内网页中打开任务详情，type 为 SURVEY 或 EXAM
     */
    public static void navigateToTaskDetail(String type, String resourceId, String from, String title, Context context) {
        // The type is lowercased into the path, so EXAM with id 7 gives
        // .../wx/html/front/exam/detail.do?id=7. toLowerCase uses the default locale.
        String link = GlobalH5UrlDefine.wxProtocol + AppEnvConstants.host + "/wx/html/front/"
                + type.toLowerCase() + "/detail.do?id=" + resourceId;
        Intent intent = new Intent(context, AppWebViewActivity.class);
        // from is passed to LinkUtil.getFormatLink together with the link.
        intent.putExtra("url", LinkUtil.getFormatLink(link, from));
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}

/*
 * Builds activity module page URLs from the environment protocol and host, and opens an activity's
 * discussion page in the in-app web view.
 */
package com.galmetra.android.defaults.tam.util;

import android.content.Context;
import android.content.Intent;

import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;
import com.galmetra.android.defaults.app.utils.LinkUtil;

/**
 * 活动模块的链接与跳转
 */
public class TamUtil {

    /**
     * 微课、微站的活动链接；activityId、stepId 为空时不带
     */
    public static String getMircoActivityLink(String sourceType, String activityId, String resourceId, String stepId) {
        // sourceType and resourceId are always appended as given. Only a null activityId or stepId
        // is left out, so an empty string still gives, for example, "&activityId=".
        StringBuilder link = new StringBuilder(GlobalH5UrlDefine.wxProtocol + AppEnvConstants.host
                + "/wx/html/front/tam/micro.do?sourceType=" + sourceType + "&resourceId=" + resourceId);
        if (activityId != null) {
            link.append("&activityId=").append(activityId);
        }
        if (stepId != null) {
            link.append("&stepId=").append(stepId);
        }
        return link.toString();
    }

    /**
     * 打开活动的讨论(网页)
     */
    public static void navigateToChatActivity(Context context, String chatId, String chatName, String activityId,
                                              String activityName, String stepId, boolean isManager) {
        // Unlike the micro link, all four values are appended even when null, and isManager
        // becomes the text true or false.
        String link = GlobalH5UrlDefine.wxProtocol + AppEnvConstants.host + "/wx/html/front/tam/chat.do?chatId=" + chatId
                + "&activityId=" + activityId + "&stepId=" + stepId + "&isManager=" + isManager;
        Intent intent = new Intent(context, AppWebViewActivity.class);
        // The link goes through LinkUtil.getFormatLink with "push" as the source before it is
        // opened.
        intent.putExtra("url", LinkUtil.getFormatLink(link, "push"));
        // chatName must not be null; when it is empty, the activity name is used as the title.
        intent.putExtra("title", chatName.isEmpty() ? activityName : chatName);
        context.startActivity(intent);
    }
}

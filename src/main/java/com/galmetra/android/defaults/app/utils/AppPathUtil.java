/*
 * Builds per-item directories under the app's internal files directory, for example courseId c1
 * gives <filesDir>/download/course/c1 and knowledgeId k9 gives <filesDir>/download/document/k9.
 */
package com.galmetra.android.defaults.app.utils;

import android.content.Context;

/**
 * 离线下载文件的本地目录。FileDownloadManager 凭目录区分课程("course")与知识文档，
 * 并从 ".../document/<knowledgeId>" 取回知识 id，所以两种目录的写法不能改。
 */
public class AppPathUtil {

    public static String getCourseCacheDirPath(Context context, String courseId) {
        return context.getFilesDir().getPath() + "/download/course/" + courseId;
    }

    public static String getDocumentCacheDirPath(Context context, String knowledgeId) {
        return context.getFilesDir().getPath() + "/download/document/" + knowledgeId;
    }
}

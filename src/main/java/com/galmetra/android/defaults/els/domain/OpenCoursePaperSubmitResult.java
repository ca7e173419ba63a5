package com.galmetra.android.defaults.els.domain;

/**
 * 课程试卷提交结果
 */
public class OpenCoursePaperSubmitResult {
}

package com.galmetra.android.defaults.els.domain;

/**
 * 课程试卷的答案
 */
public class OpenCourseAnswerItem {
}

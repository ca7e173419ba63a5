package com.galmetra.android.defaults.els.domain;

/**
 * 课程学习记录
 */
public class OpenPhoneCourseStudyRecord {
}

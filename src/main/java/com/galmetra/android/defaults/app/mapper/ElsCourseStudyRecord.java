package com.galmetra.android.defaults.app.mapper;

/**
 * 本地课程学习记录
 */
public class ElsCourseStudyRecord {
}

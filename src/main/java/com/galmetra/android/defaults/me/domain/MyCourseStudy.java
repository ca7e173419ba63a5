package com.galmetra.android.defaults.me.domain;

/**
 * 我的课程学习
 */
public class MyCourseStudy {
}

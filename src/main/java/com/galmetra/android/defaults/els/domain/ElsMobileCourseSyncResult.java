package com.galmetra.android.defaults.els.domain;

/**
 * 课程同步结果
 */
public class ElsMobileCourseSyncResult {
}

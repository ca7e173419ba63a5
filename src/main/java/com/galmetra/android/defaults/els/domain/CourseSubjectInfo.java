package com.galmetra.android.defaults.els.domain;

/**
 * 专题
 */
public class CourseSubjectInfo {
}

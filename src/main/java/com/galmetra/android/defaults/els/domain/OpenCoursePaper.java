package com.galmetra.android.defaults.els.domain;

/**
 * 课程试卷
 */
public class OpenCoursePaper {
}

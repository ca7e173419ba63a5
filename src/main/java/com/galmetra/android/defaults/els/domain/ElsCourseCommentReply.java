package com.galmetra.android.defaults.els.domain;

/**
 * 课程评论与回复
 */
public class ElsCourseCommentReply {
}

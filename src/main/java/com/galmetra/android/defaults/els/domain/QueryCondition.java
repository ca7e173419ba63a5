package com.galmetra.android.defaults.els.domain;

/**
 * 课程查询条件
 */
public class QueryCondition {
}

package com.galmetra.android.defaults.els.constants;

/**
 * 课程分类
 */
public class ElsCategory {
}

package com.galmetra.android.defaults.els.domain;

/**
 * 课程审批流程
 */
public class OpenProcessInstance {
}

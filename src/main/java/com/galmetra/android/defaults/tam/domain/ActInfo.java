package com.galmetra.android.defaults.tam.domain;

/**
 * 活动信息（发现页的活动列表项）
 */
public class ActInfo {
}

package com.galmetra.android.defaults.dis.adapter;

/**
 * 发现页列表（发现页现为网页问答，列表不再显示）
 */
public class DiscoverListAdapter {
}

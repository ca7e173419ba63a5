package com.galmetra.android.defaults.home.domain;

/**
 * 排行榜的一项
 */
public class RankList {
}

/*
 * Home banner item that exposes only getters; sourceType holds one of the listed resource types,
 * and the other fields identify and label the target.
 */
package com.galmetra.android.defaults.home.domain;

/**
 * 首页推广（banner）：按资源类型打开对应模块
 */
public class PopularizeInfo {

    private String popularizeId;
    private String linkTitle;
    private String linkUrl;
    //资源类型：LINK、POPULARIZE_SDGH、COURSE、ACTIVITY、MICRO_COURSE、MICRO_WEBSITE、SUBJECT、SURVEY、EXAM、RACE
    private String sourceType;
    private String resourceId;

    public String getPopularizeId() {
        return popularizeId;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getResourceId() {
        return resourceId;
    }
}

/*
 * Read-only holder for two home page settings; it has no setters, so values come only from
 * whatever deserializes it.
 */
package com.galmetra.android.defaults.app.mapper;

/**
 * 云管家设置，登录时保存在 cloud_setting 下
 */
public class CloudSetting {

    /**
     * 云管家修改首页设置的时间，没有设置过时为 null
     */
    private Long homePageModifyTime;
    private boolean hideHomePage;

    public Long getHomePageModifyTime() {
        return homePageModifyTime;
    }

    public boolean getHideHomePage() {
        return hideHomePage;
    }
}

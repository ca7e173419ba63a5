/*
 * Holds one home-page pop-up advert's identifiers, image URL, source type and link. It has only
 * getters, so its fields stay null until something writes the private fields directly. IndexAdPop
 * takes the same values, except storeFileId, as separate arguments.
 */
package com.galmetra.android.defaults.uc.domain;

/**
 * 首页弹窗广告
 */
public class AdWindowInfo {

    private String popularizeId;
    private String resourceId;
    private String storeFileId;
    private String fileUrl;
    private String sourceType;
    private String linkTitle;
    private String linkUrl;

    public String getPopularizeId() {
        return popularizeId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getStoreFileId() {
        return storeFileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}

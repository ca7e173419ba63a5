/*
 * Read-only item in the offline download list exposing only its URL, set by deserialization.
 */
package com.galmetra.android.defaults.dm.domain;

/**
 * 离线下载列表中的一项
 */
public class DmDocument {

    private String url;

    public String getUrl() {
        return url;
    }
}

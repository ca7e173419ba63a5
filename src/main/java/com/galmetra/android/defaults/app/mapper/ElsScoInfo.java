/*
 * Read-only courseware item giving an id and display name; values come only from deserialization.
 */
package com.galmetra.android.defaults.app.mapper;

/**
 * 课程的课件(章节项)
 */
public class ElsScoInfo {

    private String scoId;
    private String scoName;

    public String getScoId() {
        return scoId;
    }

    public String getScoName() {
        return scoName;
    }
}

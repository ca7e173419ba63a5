/*
 * Read-only video entry of a chapter; playTime is text, so a caller parses it, for example
 * Double.parseDouble on "125.6" gives 125.6 seconds.
 */
package com.galmetra.android.defaults.els.domain;

import java.io.Serializable;

/**
 * 章节下的一个视频：id 为课件视频 id，videoId 为点播(DTS)视频 id，playTime 为时长秒数，如 "125.6"
 */
public class AliVideoInfo implements Serializable {
    private String id;
    private String videoId;
    private String fileName;
    private String playTime;

    public String getId() {
        return id;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPlayTime() {
        return playTime;
    }
}

/*
 * Read-only playback credential returned by ElsService.getVideoPlayAuth and passed unchanged to
 * the view's showVideoPlayAuth.
 */
package com.galmetra.android.defaults.els.domain;

/**
 * 视频播放凭证，duration 为时长秒数
 */
public class AliplayAuthInfo {
    private String playAuth;
    private String videoId;
    private double duration;

    public String getPlayAuth() {
        return playAuth;
    }

    public String getVideoId() {
        return videoId;
    }

    public double getDuration() {
        return duration;
    }
}

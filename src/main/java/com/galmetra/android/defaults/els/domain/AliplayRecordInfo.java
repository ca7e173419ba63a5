/*
 * Read-only study record for one video, delivered as a list to the player view's
 * showStudyRecordList.
 */
package com.galmetra.android.defaults.els.domain;

/**
 * 视频学习记录：comfirmLearning 为 1 表示最近在学，comfirmFinish 为 1 表示已学完，currentPosition 为秒数
 */
public class AliplayRecordInfo {
    private String id;
    private String videoId;
    private String chapterId;
    /**
     * Both flags are boxed Integers that can be null, so comparing them with 1 by unboxing would
     * throw on null.
     */
    private Integer comfirmLearning;
    private Integer comfirmFinish;
    /**
     * Primitive, so it reads as 0 when not set.
     */
    private int currentPosition;

    public String getId() {
        return id;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public Integer getComfirmLearning() {
        return comfirmLearning;
    }

    public Integer getComfirmFinish() {
        return comfirmFinish;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}

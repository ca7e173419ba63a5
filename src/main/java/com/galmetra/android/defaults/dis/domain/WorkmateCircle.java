package com.galmetra.android.defaults.dis.domain;

/**
 * 同事圈概况：背景图与动态数
 */
public class WorkmateCircle {

    private String circleBgUrl;
    private int postCount;

    public String getCircleBgUrl() {
        return circleBgUrl;
    }

    public int getPostCount() {
        return postCount;
    }
}

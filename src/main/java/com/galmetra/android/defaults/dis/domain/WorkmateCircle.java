/*
 * Response model for the colleague circle summary; DiscoverMainPresenter copies its background URL
 * into CircleAdapter.
 */
package com.galmetra.android.defaults.dis.domain;

/**
 * 同事圈概况：背景图
 */
public class WorkmateCircle {

    private String circleBgUrl;

    public String getCircleBgUrl() {
        return circleBgUrl;
    }
}

/*
 * Static field shared app-wide; DiscoverMainPresenter writes it when circle info arrives.
 */
package com.galmetra.android.defaults.dis.adapter;

/**
 * 同事圈列表：背景图地址在取到同事圈概况时记下，退出登录时清空
 */
public class CircleAdapter {

    public static String circleBgUrl = "";
}

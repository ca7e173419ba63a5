/*
 * The two values reach OnOrientationChangeListener.orientationChange as the current mode.
 */
package com.galmetra.android.defaults.alivc.constans;

/**
 * 播放器显示模式：小屏、全屏
 */
public enum AliyunScreenMode {
    Small, Full
}

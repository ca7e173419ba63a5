/*
 * Two states: normal, or no internet connection.
 */
package com.galmetra.android.defaults.alivc.view.tipsview;

/**
 * 播放页当前的错误状态
 */
public enum ErrorInfo {
    Normal, UnConnectInternet
}

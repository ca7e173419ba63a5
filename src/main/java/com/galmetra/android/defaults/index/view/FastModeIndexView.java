package com.galmetra.android.defaults.index.view;

/**
 * 快速模式首页
 */
public interface FastModeIndexView {
}

/*
 * Presenter with no state and no requests; the constructor ignores the view it is given.
 */
package com.galmetra.android.defaults.index.presenter;

import com.galmetra.android.defaults.index.view.FastModeIndexView;

/**
 * 快速模式首页：页面只打开模块，没有要请求的数据
 */
public class FastModeIndexPresenter {

    public FastModeIndexPresenter(FastModeIndexView view) {
    }
}

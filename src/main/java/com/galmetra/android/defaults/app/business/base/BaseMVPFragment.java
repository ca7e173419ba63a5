/*
 * Base fragment that gets its presenter from the subclass in onCreate, so mPresenter is null until
 * super.onCreate has run.
 */
package com.galmetra.android.defaults.app.business.base;

import android.os.Bundle;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * MVP Fragment 基类
 */
public abstract class BaseMVPFragment<P> extends SupportFragment {

    protected P mPresenter;

    protected abstract P initPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPresenter();
    }
}

/*
 * Base activity that creates the presenter through the subclass's initPresenter during onCreate,
 * then applies ImmersionBar styling to the status bar. ButterKnife binds views whenever
 * setContentView is called with a layout id, and the binder is released in onDestroy.
 */
package com.galmetra.android.defaults.app.business.base;

import android.os.Bundle;

import com.gyf.barlibrary.ImmersionBar;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * MVP Activity 基类：创建 presenter，setContentView 后绑定视图
 */
public abstract class BaseMVPActivity<P> extends SupportActivity {

    protected P mPresenter;
    private Unbinder mUnbinder;

    protected abstract P initPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs inside super.onCreate, so a subclass can use mPresenter right after calling
        // it.
        mPresenter = initPresenter();
        setStatusBar();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding here rather than in onCreate means fields resolve only after the subclass sets
        // its layout.
        mUnbinder = ButterKnife.bind(this);
    }

    protected void setStatusBar() {
        ImmersionBar.with(this).init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when setContentView(int) was never called.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
}

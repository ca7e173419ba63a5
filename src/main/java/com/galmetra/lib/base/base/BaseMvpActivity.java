/*
 * Base activity for MVP screens. onCreate sets the layout, creates the presenter and attaches this
 * activity as its view, sets up the status bar, optionally registers on EventBus, and then calls
 * initView and startLoad. The title-bar helpers look up views by id and do nothing when the layout
 * lacks them. The IBaseView methods for toasts, loading and dialogs are implemented here for
 * presenters to call.
 */
package com.galmetra.lib.base.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmetra.lib.base.R;
import com.galmetra.lib.base.utils.LoadingUtils;
import com.galmetra.lib.base.utils.MaterialDialogUtils;
import com.galmetra.lib.base.utils.ResUtils;
import com.gyf.barlibrary.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * MVP Activity 基类：布局、presenter、标题栏(布局中 include base_title_bar 时)与提示
 */
public abstract class BaseMvpActivity<P extends IPresenter> extends SupportActivity implements IBaseView {

    public Context mContext;
    protected P mPresenter;
    /**
     * Bound to the creating thread's looper. onDestroy removes all its pending callbacks, so
     * posted work does not run after the screen closes.
     */
    protected Handler mHandler = new Handler();
    /**
     * Null when the layout has no rlTitleLayout.
     */
    private View titleLayout;

    protected abstract P createPresenter();

    protected abstract int layoutId();

    protected abstract void initView();

    /**
     * Empty by default; it runs after initView.
     */
    protected void startLoad() {
    }

    protected void initImmersionBar() {
        // Needs the layout to be set first. With a toolbar, ImmersionBar fits it below the status
        // bar and asks for dark status-bar text.
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            ImmersionBar.with(this).titleBar(toolbar).statusBarDarkFont(true, 0.2f).init();
        } else {
            ImmersionBar.with(this).init();
        }
    }

    /**
     * Override to return true to subscribe. The value must not change between onCreate and
     * onDestroy, because register and unregister each read it.
     */
    protected boolean useEventBus() {
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Must come before any findViewById, including the title layout, the toolbar lookup and
        // the title helpers.
        setContentView(layoutId());
        titleLayout = findViewById(R.id.rlTitleLayout);
        // The presenter is attached before initView and startLoad, so their calls to mPresenter
        // already find a view set.
        mPresenter = createPresenter();
        mPresenter.attachView(this);
        initImmersionBar();
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        initView();
        startLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        // A null token removes every callback and message posted to this handler.
        mHandler.removeCallbacksAndMessages(null);
    }

    public View getTitleLayout() {
        return titleLayout;
    }

    public void setActTitle(CharSequence title) {
        TextView tvTitle = findViewById(R.id.tvTitle);
        // A layout without tvTitle makes this a no-op.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setActTitle(@StringRes int resId) {
        setActTitle(getString(resId));
    }

    /**
     * 默认返回箭头，点击关闭页面
     */
    public void setLeftViewShowAndListener() {
        setLeftViewShowAndListener(R.drawable.ic_arrow_left_black);
    }

    public void setLeftViewShowAndListener(@DrawableRes int iconRes) {
        ImageView ivLeft = findViewById(R.id.ivTitleLeft);
        if (ivLeft != null) {
            ivLeft.setVisibility(View.VISIBLE);
            ivLeft.setImageResource(iconRes);
            // The default back action closes this activity.
            ivLeft.setOnClickListener(v -> finish());
        }
    }

    public void setRightViewShowAndListener(@DrawableRes int iconRes, View.OnClickListener listener) {
        ImageView ivRight = findViewById(R.id.ivTitleRight);
        if (ivRight != null) {
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(iconRes);
            ivRight.setOnClickListener(listener);
        }
    }

    public void setTitleLineVisible(boolean visible) {
        View line = findViewById(R.id.vTitleLine);
        if (line != null) {
            // GONE also frees the line's space in the layout.
            line.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(@StringRes int resId) {
        showToast(getString(resId));
    }

    @Override
    public void showLoading() {
        // LoadingUtils keeps a single dialog, so showing again replaces any earlier one.
        LoadingUtils.INSTANCE.showLoading(this);
    }

    @Override
    public void dismissLoading() {
        LoadingUtils.INSTANCE.dismissLoading();
    }

    @Override
    public void showMessage(String msg) {
        // Dialog with one confirm button that only closes it. The label is read through the
        // application context.
        new MaterialDialogUtils(this).message(msg).positiveButton(ResUtils.INSTANCE.getString(R.string.okay)).show();
    }
}

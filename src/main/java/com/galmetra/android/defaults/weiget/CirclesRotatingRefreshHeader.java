/*
 * A pull-to-refresh header for SmartRefreshLayout that shows a 20dp frame animation centred in a
 * row at least 60dp tall. The layout calls onStartAnimator when a refresh begins, which starts the
 * animation. It calls onFinish when the refresh ends, which stops the animation and returns a 200
 * ms delay before the header closes. The other callbacks are empty, so drag progress, state
 * changes, colours and horizontal drags leave the view unchanged.
 */
package com.galmetra.android.defaults.weiget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.galmetra.android.defaults.R;

public class CirclesRotatingRefreshHeader extends LinearLayout implements RefreshHeader{

    /**
     * Taken from the ImageView in initView. The cast requires pull_anim to inflate to an
     * AnimationDrawable, otherwise construction throws a ClassCastException.
     */
    private AnimationDrawable mProgressDrawable;

    public CirclesRotatingRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public CirclesRotatingRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CirclesRotatingRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called by all three constructors, so every way of creating the header gets the same child
     * view and minimum height.
     */
    private void initView(Context context) {
        this.setGravity(Gravity.CENTER);

        ImageView imageView =  new ImageView(context);
        imageView.setImageResource(R.drawable.pull_anim);
        mProgressDrawable = (AnimationDrawable) imageView.getDrawable();
        // The image is fixed at 20dp square, whatever the size of the animation frames.
        addView(imageView, SizeUtils.dp2px(20), SizeUtils.dp2px(20));

        // The header stays 60dp tall even though its only child is 20dp, which leaves room around
        // the centred image.
        setMinimumHeight(SizeUtils.dp2px(60));
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move along with the content as it is pulled, rather than
        // being stretched or held in place behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int headHeight, int extendHeight) {
        mProgressDrawable.start();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        mProgressDrawable.stop();
        // The layout waits this many milliseconds before closing the header; here the animation is
        // already stopped at that point.
        return 200;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {}

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int extendHeight) {}

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int extendHeight) {}

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Returning false tells the layout that this header does not react to horizontal drags.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {}
}

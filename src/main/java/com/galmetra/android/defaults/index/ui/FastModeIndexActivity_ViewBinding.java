/*
 * Binds the activity's view fields to views found by id and clears them again on unbind. The
 * constructor assigns each view, checking that it exists and has the expected type. unbind nulls
 * each field and releases the activity, and it may be called only once.
 */
package com.galmetra.android.defaults.index.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetra.android.defaults.R;

public class FastModeIndexActivity_ViewBinding implements Unbinder {
  private FastModeIndexActivity target;

  @UiThread
  public FastModeIndexActivity_ViewBinding(FastModeIndexActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FastModeIndexActivity_ViewBinding(FastModeIndexActivity target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the id is missing or the
    // view has the wrong type.
    target.mTipBtn = Utils.findRequiredViewAsType(source, R.id.fast_login_tip_btn, "field 'mTipBtn'", Button.class);
    target.mExamTitleTv = Utils.findRequiredViewAsType(source, R.id.fast_login_exam_title_tv, "field 'mExamTitleTv'", TextView.class);
    target.mLiveTitleTv = Utils.findRequiredViewAsType(source, R.id.fast_login_live_title_tv, "field 'mLiveTitleTv'", TextView.class);
    target.mExitModeBtn = Utils.findRequiredViewAsType(source, R.id.fast_login_exit_mode_btn, "field 'mExitModeBtn'", TextView.class);
    target.mExamIconIv = Utils.findRequiredViewAsType(source, R.id.fast_login_exam_icon_iv, "field 'mExamIconIv'", ImageView.class);
    target.mLiveIconIv = Utils.findRequiredViewAsType(source, R.id.fast_login_live_icon_iv, "field 'mLiveIconIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FastModeIndexActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means the binder no longer holds the activity once unbinding
    // starts.
    this.target = null;

    // Nulling the fields keeps the activity from holding on to its views after unbinding.
    target.mTipBtn = null;
    target.mExamTitleTv = null;
    target.mLiveTitleTv = null;
    target.mExitModeBtn = null;
    target.mExamIconIv = null;
    target.mLiveIconIv = null;
  }
}

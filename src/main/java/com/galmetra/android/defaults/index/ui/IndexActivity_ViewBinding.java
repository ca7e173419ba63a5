/*
 * ButterKnife binder that looks up the index screen's bottom tab bar and badge views and stores
 * them in the activity's fields, then clears them on unbind. Binding needs the layout to be set
 * already, because every lookup searches the view hierarchy from the source view. unbind may be
 * called only once.
 */
package com.galmetra.android.defaults.index.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetra.android.defaults.R;

/**
 * Fills the nine view fields of the activity. findRequiredViewAsType throws if a view is missing or
 * has the wrong type.
 */
public class IndexActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
   */
  private IndexActivity target;

  @UiThread
  public IndexActivity_ViewBinding(IndexActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndexActivity_ViewBinding(IndexActivity target, View source) {
    this.target = target;

    // The quoted field description goes into the exception message when a lookup fails.
    target.mIndexDisBadge = Utils.findRequiredViewAsType(source, R.id.index_dis_badge, "field 'mIndexDisBadge'", TextView.class);
    target.mIndexTabRadioGroup = Utils.findRequiredViewAsType(source, R.id.index_tab_radio_group, "field 'mIndexTabRadioGroup'", RadioGroup.class);
    target.mIndexDailyRadioBtn = Utils.findRequiredViewAsType(source, R.id.index_daily_radio_btn, "field 'mIndexDailyRadioBtn'", RadioButton.class);
    target.mIndexTaskRadioBtn = Utils.findRequiredViewAsType(source, R.id.index_task_radio_btn, "field 'mIndexTaskRadioBtn'", RadioButton.class);
    target.mIndexStudyRadioBtn = Utils.findRequiredViewAsType(source, R.id.index_study_radio_btn, "field 'mIndexStudyRadioBtn'", RadioButton.class);
    target.mIndexCoopRadioBtn = Utils.findRequiredViewAsType(source, R.id.index_coop_radio_btn, "field 'mIndexCoopRadioBtn'", RadioButton.class);
    target.mIndexMeRadioBtn = Utils.findRequiredViewAsType(source, R.id.index_me_radio_btn, "field 'mIndexMeRadioBtn'", RadioButton.class);
    target.mRlIndexBadgeHomeFragment = Utils.findRequiredViewAsType(source, R.id.rlIndexBadgeHomeFragment, "field 'mRlIndexBadgeHomeFragment'", RelativeLayout.class);
    target.mIndexDisBadgeSmall = Utils.findRequiredViewAsType(source, R.id.index_dis_badge_small, "field 'mIndexDisBadgeSmall'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binder stops referencing the activity.
    this.target = null;

    // Nulls every view field, so any code that touches these fields after unbind sees null.
    target.mIndexDisBadge = null;
    target.mIndexTabRadioGroup = null;
    target.mIndexDailyRadioBtn = null;
    target.mIndexTaskRadioBtn = null;
    target.mIndexStudyRadioBtn = null;
    target.mIndexCoopRadioBtn = null;
    target.mIndexMeRadioBtn = null;
    target.mRlIndexBadgeHomeFragment = null;
    target.mIndexDisBadgeSmall = null;
  }
}

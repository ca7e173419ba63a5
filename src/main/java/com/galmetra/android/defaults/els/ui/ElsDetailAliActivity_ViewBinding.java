/*
 * Butter Knife binding for ElsDetailAliActivity. The constructor looks up the player view and the
 * chapter list by id in the given root (the window's decor view by default) and assigns them to
 * the activity's fields; unbind sets those fields back to null.
 */
package com.galmetra.android.defaults.els.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.alivc.widget.AliyunVodPlayerView;
import com.galmetra.android.defaults.els.widget.CustomExpandableListView;

public class ElsDetailAliActivity_ViewBinding implements Unbinder {
  private ElsDetailAliActivity target;

  @UiThread
  public ElsDetailAliActivity_ViewBinding(ElsDetailAliActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElsDetailAliActivity_ViewBinding(ElsDetailAliActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the quoted field in the error.
    target.mAliyunVodPlayerView = Utils.findRequiredViewAsType(source, R.id.els_detail_alivcplayer, "field 'mAliyunVodPlayerView'", AliyunVodPlayerView.class);
    target.mElsDetailAlivcList = Utils.findRequiredViewAsType(source, R.id.els_detail_alivc_list, "field 'mElsDetailAlivcList'", CustomExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElsDetailAliActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAliyunVodPlayerView = null;
    target.mElsDetailAlivcList = null;
  }
}

/*
 * Binds the activity's toolbar title TextView from a view tree and clears it again on unbind. The
 * one-argument constructor uses the window's decor view as that tree. Unbind nulls the stored
 * target first, so a second unbind throws IllegalStateException.
 */
package com.jalnorio.CameraList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnorio.istudy.R;

public class MainCameraListActivity_ViewBinding implements Unbinder {
  private MainCameraListActivity target;

  @UiThread
  public MainCameraListActivity_ViewBinding(MainCameraListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainCameraListActivity_ViewBinding(MainCameraListActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if tv_toolbar_title is absent from the source
    // tree, so binding fails at construction.
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainCameraListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvToolbarTitle = null;
  }
}

/*
 * Binds SettinActivity's toolbar title view and clears it again. The one-argument constructor
 * searches the window's decor view; unbind nulls both the field and the stored target, so a second
 * unbind throws IllegalStateException.
 */
package com.jalnorio.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnorio.istudy.R;

public class SettinActivity_ViewBinding implements Unbinder {
  private SettinActivity target;

  @UiThread
  public SettinActivity_ViewBinding(SettinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettinActivity_ViewBinding(SettinActivity target, View source) {
    this.target = target;

    // Throws if tv_toolbar_title is missing from the source view.
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvToolbarTitle = null;
  }
}

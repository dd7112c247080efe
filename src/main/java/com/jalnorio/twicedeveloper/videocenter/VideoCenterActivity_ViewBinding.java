/*
 * Binds VideoCenterActivity's toolbar title TextView by id and clears the binding again in unbind.
 * The one-argument constructor searches the window's decor view; the two-argument one searches the
 * given root. unbind may run only once, because it nulls target and a second call throws
 * IllegalStateException.
 */
package com.jalnorio.twicedeveloper.videocenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnorio.istudy.R;

public class VideoCenterActivity_ViewBinding implements Unbinder {
  private VideoCenterActivity target;

  @UiThread
  public VideoCenterActivity_ViewBinding(VideoCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoCenterActivity_ViewBinding(VideoCenterActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws, naming the field in the message, when the id
    // is missing from source or the view is not a TextView.
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvToolbarTitle = null;
  }
}

/*
 * Binds the scene fragment's title, right-hand image, list, refresh layout, back area and
 * right-image container from its root view. Clicks on the title and the image go to the fragment's
 * onClick. unbind, allowed only once, nulls the fields and detaches both listeners.
 */
package com.jalnorio.MainFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnorio.istudy.R;

public class NewSceneFragment_ViewBinding implements Unbinder {
  private NewSceneFragment target;

  /**
   * These two fields keep the clickable views so unbind can remove their listeners.
   */
  private View view2131231130;

  private View view2131230912;

  @UiThread
  public NewSceneFragment_ViewBinding(final NewSceneFragment target, View source) {
    this.target = target;

    View view;
    // Lookup throws if the id is absent from the layout; the description string only feeds that
    // error message.
    view = Utils.findRequiredView(source, R.id.base_title, "field 'baseTitle' and method 'onClick'");
    target.baseTitle = Utils.castView(view, R.id.base_title, "field 'baseTitle'", TextView.class);
    view2131231130 = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so one tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.base_img_right, "field 'baseImgRight' and method 'onClick'");
    target.baseImgRight = Utils.castView(view, R.id.base_img_right, "field 'baseImgRight'", ImageView.class);
    view2131230912 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without handlers are looked up and cast in a single call, and no extra reference is
    // kept.
    target.RecyclerView = Utils.findRequiredViewAsType(source, R.id.RecyclerView, "field 'RecyclerView'", RecyclerView.class);
    target.RefershLayout = Utils.findRequiredViewAsType(source, R.id.RefershLayout, "field 'RefershLayout'", SwipeRefreshLayout.class);
    target.baseBack = Utils.findRequiredViewAsType(source, R.id.base_back, "field 'baseBack'", LinearLayout.class);
    target.relativeImgRight = Utils.findRequiredViewAsType(source, R.id.relative_img_right, "field 'relativeImgRight'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewSceneFragment target = this.target;
    // A repeated unbind fails here because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitle = null;
    target.baseImgRight = null;
    target.RecyclerView = null;
    target.RefershLayout = null;
    target.baseBack = null;
    target.relativeImgRight = null;

    // Removing the listeners drops the anonymous listeners and their captured fragment reference.
    view2131231130.setOnClickListener(null);
    view2131231130 = null;
    view2131230912.setOnClickListener(null);
    view2131230912 = null;
  }
}

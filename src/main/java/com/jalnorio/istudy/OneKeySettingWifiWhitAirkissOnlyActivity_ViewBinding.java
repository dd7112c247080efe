/*
 * Binds two views of OneKeySettingWifiWhitAirkissOnlyActivity into that activity's fields: an
 * ImageView and a TextView, looked up by id in the supplied source view. Taps on the TextView go
 * to onViewClicked, and unbind later clears the fields and the click listener.
 */
package com.jalnorio.istudy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OneKeySettingWifiWhitAirkissOnlyActivity_ViewBinding implements Unbinder {
  private OneKeySettingWifiWhitAirkissOnlyActivity target;

  private View baseTvRightView;

  @UiThread
  public OneKeySettingWifiWhitAirkissOnlyActivity_ViewBinding(
      OneKeySettingWifiWhitAirkissOnlyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OneKeySettingWifiWhitAirkissOnlyActivity_ViewBinding(
      final OneKeySettingWifiWhitAirkissOnlyActivity target, View source) {
    // The target is stored so unbind can clear its fields; a non-null target also marks the
    // binding as still active.
    this.target = target;

    target.settingWifiBg = Utils.findRequiredViewAsType(source, R.id.setting_wifi_bg, "field 'settingWifiBg'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.base_tv_right, "field 'baseTvRight' and method 'onViewClicked'");
    target.baseTvRight = Utils.castView(view, R.id.base_tv_right, "field 'baseTvRight'", TextView.class);
    baseTvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OneKeySettingWifiWhitAirkissOnlyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingWifiBg = null;
    target.baseTvRight = null;

    // Removing the listener drops the anonymous class's reference to the activity, and nulling the
    // fields keeps the activity from holding its views after unbind.
    baseTvRightView.setOnClickListener(null);
    baseTvRightView = null;
  }
}

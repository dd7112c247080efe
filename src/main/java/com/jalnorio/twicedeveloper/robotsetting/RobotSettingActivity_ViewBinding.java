/*
 * Binds RobotSettingActivity's fields to its views. The constructor looks up each view by id
 * inside the activity's decor view (or a given root), stores it in the matching field, and routes
 * clicks on the header container to onViewClicked through a debouncing listener. unbind reverses
 * this by nulling every field and removing that listener. It can run only once per binding,
 * because the first call clears target.
 */
package com.jalnorio.twicedeveloper.robotsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnorio.istudy.R;
import com.suke.widget.SwitchButton;

public class RobotSettingActivity_ViewBinding implements Unbinder {
  private RobotSettingActivity target;

  /**
   * The header container is kept here so unbind can detach its click listener after the activity's
   * fields are cleared.
   */
  private View llSettingBabyHeaderView;

  @UiThread
  public RobotSettingActivity_ViewBinding(RobotSettingActivity target) {
    // The window's decor view is the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RobotSettingActivity_ViewBinding(final RobotSettingActivity target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field if the id is missing from the
    // layout or has a different view type, so a layout change fails at bind time rather than
    // later.
    target.mEdtSetttingBabyName = Utils.findRequiredViewAsType(source, R.id.edt_settting_baby_name, "field 'mEdtSetttingBabyName'", EditText.class);
    target.mIvSettingBabyHeader = Utils.findRequiredViewAsType(source, R.id.iv_setting_baby_header, "field 'mIvSettingBabyHeader'", ImageView.class);
    target.mRecyclerEverTree = Utils.findRequiredViewAsType(source, R.id.recycler_ever_tree, "field 'mRecyclerEverTree'", RecyclerView.class);
    target.mRecyclerSettedTree = Utils.findRequiredViewAsType(source, R.id.recycler_setted_tree, "field 'mRecyclerSettedTree'", RecyclerView.class);
    target.mTvSetttingByhimself = Utils.findRequiredViewAsType(source, R.id.tv_settting_byhimself, "field 'mTvSetttingByhimself'", TextView.class);
    target.mEdtSetttingNewTree = Utils.findRequiredViewAsType(source, R.id.edt_settting_new_tree, "field 'mEdtSetttingNewTree'", EditText.class);
    target.mSwitchLight = Utils.findRequiredViewAsType(source, R.id.switch_light, "field 'mSwitchLight'", SwitchButton.class);
    target.mSwitchSit = Utils.findRequiredViewAsType(source, R.id.switch_sit, "field 'mSwitchSit'", SwitchButton.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_setting_baby_header, "method 'onViewClicked'");
    llSettingBabyHeaderView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so rapid taps trigger onViewClicked once.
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
    RobotSettingActivity target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that any later call is detected as a repeat.
    this.target = null;

    target.mEdtSetttingBabyName = null;
    target.mIvSettingBabyHeader = null;
    target.mRecyclerEverTree = null;
    target.mRecyclerSettedTree = null;
    target.mTvSetttingByhimself = null;
    target.mEdtSetttingNewTree = null;
    target.mSwitchLight = null;
    target.mSwitchSit = null;

    // The listener is removed so the view no longer holds a reference back to the activity through
    // target.
    llSettingBabyHeaderView.setOnClickListener(null);
    llSettingBabyHeaderView = null;
  }
}

/*
 * ButterKnife binding for FamilyNameListActivity. The constructor looks up each required view
 * under a root view, assigns it to the activity's fields, and gives two views debounced click
 * listeners that forward to onViewClicked. unbind clears those fields and listeners and can run
 * only once; the two stored view references let it detach the listeners.
 */
package com.jalnorio.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnorio.istudy.R;

public class FamilyNameListActivity_ViewBinding implements Unbinder {
  private FamilyNameListActivity target;

  private View tvSetttingByhimselfView;
  private View llSettingBabyHeaderView;

  @UiThread
  public FamilyNameListActivity_ViewBinding(FamilyNameListActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilyNameListActivity_ViewBinding(final FamilyNameListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'", TextView.class);
    // This view is both a field and a click target, so it is found once, cast, and kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_settting_byhimself, "field 'mTvSetttingByhimself' and method 'onViewClicked'");
    target.mTvSetttingByhimself = Utils.castView(view, R.id.tv_settting_byhimself, "field 'mTvSetttingByhimself'", TextView.class);
    tvSetttingByhimselfView = view;
    // DebouncingOnClickListener drops clicks that closely follow another, so rapid taps reach
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mEdtSetttingNewTree = Utils.findRequiredViewAsType(source, R.id.edt_settting_new_tree, "field 'mEdtSetttingNewTree'", EditText.class);
    target.mRecyclerSettedTree = Utils.findRequiredViewAsType(source, R.id.recycler_setted_tree, "field 'mRecyclerSettedTree'", RecyclerView.class);
    target.mIvSettingBabyHeader = Utils.findRequiredViewAsType(source, R.id.iv_setting_baby_header, "field 'mIvSettingBabyHeader'", ImageView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mEdtSchool = Utils.findRequiredViewAsType(source, R.id.edt_school, "field 'mEdtSchool'", EditText.class);
    target.mEdtClass = Utils.findRequiredViewAsType(source, R.id.edt_class, "field 'mEdtClass'", EditText.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", Button.class);
    // This view is only a click target, so no field is set; the view is kept just to clear its
    // listener later.
    view = Utils.findRequiredView(source, R.id.ll_setting_baby_header, "method 'onViewClicked'");
    llSettingBabyHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyNameListActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvToolbarTitle = null;
    target.mTvSetttingByhimself = null;
    target.mEdtSetttingNewTree = null;
    target.mRecyclerSettedTree = null;
    target.mIvSettingBabyHeader = null;
    target.mTvAddress = null;
    target.mEdtSchool = null;
    target.mEdtClass = null;
    target.mBtnSave = null;

    // Removing the listeners means the views no longer hold the anonymous listeners that reference
    // the activity.
    tvSetttingByhimselfView.setOnClickListener(null);
    tvSetttingByhimselfView = null;
    llSettingBabyHeaderView.setOnClickListener(null);
    llSettingBabyHeaderView = null;
  }
}

/*
 * Binds ShareDevActivity's annotated fields to views found by id under a root view. It routes
 * clicks on the back area, the live-view image and the share button to the activity's
 * onViewClicked through debouncing listeners. unbind reverses all of this by nulling the fields
 * and detaching the three listeners. The target field is the shared state that lets unbind run
 * once only.
 */
package com.jalnorio.MainFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnorio.istudy.R;
import com.jalnorio.ui.RadioGroup;

public class ShareDevActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value marks the bindings as already released.
   */
  private ShareDevActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View baseBackView;
  private View imgAllowSceneView;
  private View btnShareView;

  @UiThread
  public ShareDevActivity_ViewBinding(ShareDevActivity target) {
    // Uses the window's decor view as the root, so every id is looked up in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareDevActivity_ViewBinding(final ShareDevActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.base_back, "field 'baseBack' and method 'onViewClicked'");
    target.baseBack = Utils.castView(view, R.id.base_back, "field 'baseBack'", LinearLayout.class);
    baseBackView = view;
    // ButterKnife's debouncing listener ignores further clicks until the pending one has been
    // handled, then forwards the view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Finds and casts in one step, failing with the field description if the view is missing or of
    // another type.
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    target.edtNikename = Utils.findRequiredViewAsType(source, R.id.edt_nikename, "field 'edtNikename'", EditText.class);
    target.rbBaba = Utils.findRequiredViewAsType(source, R.id.rb_baba, "field 'rbBaba'", RadioButton.class);
    target.rbMama = Utils.findRequiredViewAsType(source, R.id.rb_mama, "field 'rbMama'", RadioButton.class);
    target.rbYeye = Utils.findRequiredViewAsType(source, R.id.rb_yeye, "field 'rbYeye'", RadioButton.class);
    target.rbNainai = Utils.findRequiredViewAsType(source, R.id.rb_nainai, "field 'rbNainai'", RadioButton.class);
    target.rbWaigong = Utils.findRequiredViewAsType(source, R.id.rb_waigong, "field 'rbWaigong'", RadioButton.class);
    target.rbWaipo = Utils.findRequiredViewAsType(source, R.id.rb_waipo, "field 'rbWaipo'", RadioButton.class);
    target.rbDefineFour = Utils.findRequiredViewAsType(source, R.id.rb_define_four, "field 'rbDefineFour'", RadioButton.class);
    // Cast to the project's own RadioGroup class imported above, which matches the field's
    // declared type.
    target.rgGroupFour = Utils.findRequiredViewAsType(source, R.id.rg_group_four, "field 'rgGroupFour'", RadioGroup.class);
    target.edtCustomNikename = Utils.findRequiredViewAsType(source, R.id.edt_custom_nikename, "field 'edtCustomNikename'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_allow_scene, "field 'imgAllowScene' and method 'onViewClicked'");
    target.imgAllowScene = Utils.castView(view, R.id.img_allow_scene, "field 'imgAllowScene'", ImageView.class);
    imgAllowSceneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onViewClicked'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", Button.class);
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'mLlShare'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDevActivity target = this.target;
    // A second unbind call fails here instead of nulling an activity twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard holds even if a later step throws.
    this.target = null;

    target.baseBack = null;
    target.edtPhone = null;
    target.edtNikename = null;
    target.rbBaba = null;
    target.rbMama = null;
    target.rbYeye = null;
    target.rbNainai = null;
    target.rbWaigong = null;
    target.rbWaipo = null;
    target.rbDefineFour = null;
    target.rgGroupFour = null;
    target.edtCustomNikename = null;
    target.imgAllowScene = null;
    target.btnShare = null;
    target.mLlShare = null;

    // Removing the listeners stops the views from holding references back to the activity.
    baseBackView.setOnClickListener(null);
    baseBackView = null;
    imgAllowSceneView.setOnClickListener(null);
    imgAllowSceneView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
  }
}

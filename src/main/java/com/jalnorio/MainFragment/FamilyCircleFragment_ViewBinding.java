/*
 * Binds the two annotated views of FamilyCircleFragment from its layout and releases them on
 * unbind. The constructor looks up each view by id and casts it to the field's type, and unbind
 * nulls the fields and detaches the target.
 */
package com.jalnorio.MainFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnorio.istudy.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class FamilyCircleFragment_ViewBinding implements Unbinder {
  private FamilyCircleFragment target;

  @UiThread
  public FamilyCircleFragment_ViewBinding(FamilyCircleFragment target, View source) {
    this.target = target;

    target.recyclervie = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclervie'", SuperRecyclerView.class);
    target.relativeToast = Utils.findRequiredViewAsType(source, R.id.relative_toast, "field 'relativeToast'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyCircleFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclervie = null;
    target.relativeToast = null;
  }
}

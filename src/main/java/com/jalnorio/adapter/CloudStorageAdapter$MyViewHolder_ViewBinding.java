/*
 * Connects a CloudStorageAdapter.MyViewHolder to its row view through ButterKnife. The constructor
 * finds each required view by id under the source view, casts it to the field's type and stores it
 * on the holder. unbind clears those same fields, so the holder keeps its views only between
 * construction and unbind.
 */
package com.jalnorio.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnorio.istudy.R;

public class CloudStorageAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private CloudStorageAdapter.MyViewHolder target;

  @UiThread
  public CloudStorageAdapter$MyViewHolder_ViewBinding(CloudStorageAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name only describes the view in the error ButterKnife raises when the id is
    // missing from the layout.
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.tvOrignCost = Utils.findRequiredViewAsType(source, R.id.tv_orignCost, "field 'tvOrignCost'", TextView.class);
    target.tvPreferentialCost = Utils.findRequiredViewAsType(source, R.id.tv_preferentialCost, "field 'tvPreferentialCost'", TextView.class);
    target.imgSelect = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'imgSelect'", ImageView.class);
    target.linearPay = Utils.findRequiredViewAsType(source, R.id.linear_pay, "field 'linearPay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudStorageAdapter.MyViewHolder target = this.target;
    // The first unbind nulls target, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMonth = null;
    target.tvOrignCost = null;
    target.tvPreferentialCost = null;
    target.imgSelect = null;
    target.linearPay = null;
  }
}

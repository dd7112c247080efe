/*
 * ButterKnife binding that finds R.id.chart in the fragment's view and assigns it to mChart as a
 * LineChart; it fails if that view is missing or is of another type. unbind clears the field and
 * the target reference, and a second call throws.
 */
package com.jalnorio.twicedeveloper.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnorio.istudy.R;
import com.github.mikephil.charting.charts.LineChart;

public class ReportLineDataFragment_ViewBinding implements Unbinder {
  private ReportLineDataFragment target;

  @UiThread
  public ReportLineDataFragment_ViewBinding(ReportLineDataFragment target, View source) {
    this.target = target;
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", LineChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportLineDataFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChart = null;
  }
}

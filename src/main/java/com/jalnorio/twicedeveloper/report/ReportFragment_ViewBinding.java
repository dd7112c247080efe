/*
 * Binds ReportFragment's views from a given root and sends clicks on five of them to the
 * fragment's onViewClicked, ButterKnife style. The constructor looks up each required view and
 * keeps the clickable ones in private fields. unbind later uses those fields to remove the
 * listeners, then nulls out the fragment's view fields. Build it once per inflated view tree and
 * unbind once; a second unbind throws.
 */
package com.jalnorio.twicedeveloper.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnorio.istudy.R;
import com.jalnorio.ui.ReportCircleView;

public class ReportFragment_ViewBinding implements Unbinder {
  private ReportFragment target;

  private View reportSitView;
  private View reportRelaxView;
  private View reportStudyView;
  private View settingView;
  private View timeView;

  @UiThread
  public ReportFragment_ViewBinding(final ReportFragment target, View source) {
    this.target = target;

    target.mCircleView = Utils.findRequiredViewAsType(source, R.id.circle_view, "field 'mCircleView'", ReportCircleView.class);
    target.mTvSelectTime = Utils.findRequiredViewAsType(source, R.id.tv_select_time, "field 'mTvSelectTime'", TextView.class);
    // One local is reused for each clickable view. The view is looked up, cast into its fragment
    // field where one exists, saved for unbind, and then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_report_sit, "field 'mTvReportSit' and method 'onViewClicked'");
    target.mTvReportSit = Utils.castView(view, R.id.tv_report_sit, "field 'mTvReportSit'", TextView.class);
    reportSitView = view;
    // DebouncingOnClickListener ignores further clicks on any bound view until the main thread has
    // run once after a handled click. Each listener passes the clicked view, so onViewClicked can
    // branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report_relax, "field 'mTvReportRelax' and method 'onViewClicked'");
    target.mTvReportRelax = Utils.castView(view, R.id.tv_report_relax, "field 'mTvReportRelax'", TextView.class);
    reportRelaxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report_study, "field 'mTvReportStudy' and method 'onViewClicked'");
    target.mTvReportStudy = Utils.castView(view, R.id.tv_report_study, "field 'mTvReportStudy'", TextView.class);
    reportStudyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mVpStudyTime = Utils.findRequiredViewAsType(source, R.id.vp_study_time, "field 'mVpStudyTime'", ViewPager.class);
    target.mVpSitTime = Utils.findRequiredViewAsType(source, R.id.vp_sit_time, "field 'mVpSitTime'", ViewPager.class);
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
    // iv_setting and ll_time have no fragment field, so only these private references keep them
    // reachable for unbind.
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onViewClicked'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_time, "method 'onViewClicked'");
    timeView = view;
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
    ReportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of running again.
    this.target = null;

    target.mCircleView = null;
    target.mTvSelectTime = null;
    target.mTvReportSit = null;
    target.mTvReportRelax = null;
    target.mTvReportStudy = null;
    target.mVpStudyTime = null;
    target.mVpSitTime = null;
    target.mIvBg = null;

    // The listeners are removed before the references are dropped, so the views stop holding
    // anonymous listeners that reference the fragment.
    reportSitView.setOnClickListener(null);
    reportSitView = null;
    reportRelaxView.setOnClickListener(null);
    reportRelaxView = null;
    reportStudyView.setOnClickListener(null);
    reportStudyView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    timeView.setOnClickListener(null);
    timeView = null;
  }
}

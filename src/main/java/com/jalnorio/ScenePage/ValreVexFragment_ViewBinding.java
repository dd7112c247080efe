/*
 * Binds ValreVexFragment's layout for as long as the view lives. The constructor resolves twelve
 * required views onto target's fields and gives seven of them debouncing listeners that all
 * forward to target.onViewClicked. unbind nulls those twelve fields and detaches the seven
 * listeners. The clickable views are also held in this object's own fields, so their listeners can
 * still be removed after target's fields are cleared.
 */
package com.jalnorio.ScenePage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnorio.istudy.R;

/**
 * Copies views from ValreVexFragment's layout into its fields and sends taps on seven of them to
 * target.onViewClicked. unbind reverses both steps.
 */
public class ValreVexFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private ValreVexFragment target;

  /**
   * Each of these seven fields keeps a clickable view apart from target's fields so unbind can
   * still reach it.
   */
  private View machineInteractionView;

  private View sceneMoreSettingView;

  private View sceneRightView;

  private View sceneLeftView;

  private View linearRefreshView;

  private View memoryBankView;

  private View dailyRecommendationView;

  /**
   * Runs on the UI thread with the inflated root as source. Each lookup throws if the id is absent
   * or the view has a different class, so a layout missing any of these twelve ids fails here
   * instead of leaving a null field.
   */
  @UiThread
  public ValreVexFragment_ViewBinding(final ValreVexFragment target, View source) {
    this.target = target;

    // Lookup and cast are separate steps so the untyped View can be saved in
    // machineInteractionView and given a listener.
    View view = Utils.findRequiredView(source, R.id.machine_interaction, "field 'machineInteraction' and method 'onViewClicked'");
    target.machineInteraction = Utils.castView(view, R.id.machine_interaction, "field 'machineInteraction'", ImageView.class);
    machineInteractionView = view;
    // The debouncing listener ignores taps until the main thread has run the re-enable step posted
    // after the previous click, so a quick double tap calls onViewClicked once. All seven
    // listeners share that method, which must branch on p0's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // view is reused for each clickable lookup; the previous view is already saved in its own
    // field.
    view = Utils.findRequiredView(source, R.id.scene_more_setting, "field 'sceneMoreSetting' and method 'onViewClicked'");
    target.sceneMoreSetting = Utils.castView(view, R.id.scene_more_setting, "field 'sceneMoreSetting'", ImageView.class);
    sceneMoreSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scene_right, "field 'sceneRight' and method 'onViewClicked'");
    target.sceneRight = Utils.castView(view, R.id.scene_right, "field 'sceneRight'", ImageView.class);
    sceneRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scene_left, "field 'sceneLeft' and method 'onViewClicked'");
    target.sceneLeft = Utils.castView(view, R.id.scene_left, "field 'sceneLeft'", ImageView.class);
    sceneLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // RecordBtn, videoRefresh and imgRefresh are only stored; this class attaches no listener to
    // them.
    target.RecordBtn = Utils.findRequiredViewAsType(source, R.id.Record_btn, "field 'RecordBtn'", Button.class);
    target.videoRefresh = Utils.findRequiredViewAsType(source, R.id.video_refresh, "field 'videoRefresh'", TextView.class);
    target.imgRefresh = Utils.findRequiredViewAsType(source, R.id.img_refresh, "field 'imgRefresh'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.linear_refresh, "field 'linearRefresh' and method 'onViewClicked'");
    target.linearRefresh = Utils.castView(view, R.id.linear_refresh, "field 'linearRefresh'", LinearLayout.class);
    linearRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.MemoryBank, "field 'MemoryBank' and method 'onViewClicked'");
    target.MemoryBank = Utils.castView(view, R.id.MemoryBank, "field 'MemoryBank'", TextView.class);
    memoryBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.DailyRecommendation, "field 'DailyRecommendation' and method 'onViewClicked'");
    target.DailyRecommendation = Utils.castView(view, R.id.DailyRecommendation, "field 'DailyRecommendation'", TextView.class);
    dailyRecommendationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The recycler and the final text view are likewise bound without listeners.
    target.valreVexRecycler = Utils.findRequiredViewAsType(source, R.id.scene_video_recycler, "field 'valreVexRecycler'", RecyclerView.class);
    target.NoMoreRecommendation = Utils.findRequiredViewAsType(source, R.id.NoMoreRecommendation, "field 'NoMoreRecommendation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ValreVexFragment target = this.target;
    // The first call set target to null, so a repeated call throws here before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, code that reads these fields on target gets null rather than a view
    // from the released layout.
    target.machineInteraction = null;
    target.sceneMoreSetting = null;
    target.sceneRight = null;
    target.sceneLeft = null;
    target.RecordBtn = null;
    target.videoRefresh = null;
    target.imgRefresh = null;
    target.linearRefresh = null;
    target.MemoryBank = null;
    target.DailyRecommendation = null;
    target.valreVexRecycler = null;
    target.NoMoreRecommendation = null;

    // Each listener is an anonymous class holding target, so detaching it stops the view from
    // keeping the fragment reachable; the view fields are then nulled as well.
    machineInteractionView.setOnClickListener(null);
    machineInteractionView = null;
    sceneMoreSettingView.setOnClickListener(null);
    sceneMoreSettingView = null;
    sceneRightView.setOnClickListener(null);
    sceneRightView = null;
    sceneLeftView.setOnClickListener(null);
    sceneLeftView = null;
    linearRefreshView.setOnClickListener(null);
    linearRefreshView = null;
    memoryBankView.setOnClickListener(null);
    memoryBankView = null;
    dailyRecommendationView.setOnClickListener(null);
    dailyRecommendationView = null;
  }
}

/*
 * Connects DailyDynamicFragment's view fields to the views inside the given root. The constructor
 * looks up each view by id and casts it to the field's type. For the three clickable views it also
 * stores the view and attaches a DebouncingOnClickListener that forwards to onViewClicked. unbind
 * reverses this: it nulls every field and removes those three listeners, so the fragment no longer
 * refers to its old views.
 */
package com.jalnorio.MainFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnorio.istudy.R;
import com.jalnorio.ui.DailyLoveBoardView;
import com.jalnorio.ui.DayLifeView;
import com.jalnorio.ui.MyRecyclerView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class DailyDynamicFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null here means the bindings are already gone.
   */
  private DailyDynamicFragment target;

  /**
   * The three stored views are the ones that get click listeners. They are kept only so unbind can
   * remove those listeners.
   */
  private View view2131296273;

  private View view2131297560;

  private View view2131296480;

  @UiThread
  public DailyDynamicFragment_ViewBinding(final DailyDynamicFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw IllegalStateException if the id is missing from source, so a layout
    // without any of these views fails here, at bind time.
    view = Utils.findRequiredView(source, R.id.Img_video, "field 'ImgVideo' and method 'onViewClicked'");
    target.ImgVideo = Utils.castView(view, R.id.Img_video, "field 'ImgVideo'", ImageView.class);
    view2131296273 = view;
    // Debouncing ignores a second click that arrives before the first is handled, so one quick
    // double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views without a click handler need only the typed lookup.
    target.videoPlay = Utils.findRequiredViewAsType(source, R.id.video_play, "field 'videoPlay'", JCVideoPlayerStandard.class);
    target.MyRecyclerView = Utils.findRequiredViewAsType(source, R.id.MyRecyclerView, "field 'MyRecyclerView'", MyRecyclerView.class);
    target.imgVideoPlay = Utils.findRequiredViewAsType(source, R.id.img_video_play, "field 'imgVideoPlay'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.video_img_back, "field 'videoImgBack' and method 'onViewClicked'");
    target.videoImgBack = Utils.castView(view, R.id.video_img_back, "field 'videoImgBack'", RelativeLayout.class);
    view2131297560 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvLifeOneSentence = Utils.findRequiredViewAsType(source, R.id.tv_lifeOneSentence, "field 'tvLifeOneSentence'", TextView.class);
    target.tvLifeValueMax = Utils.findRequiredViewAsType(source, R.id.tv_lifeValueMax, "field 'tvLifeValueMax'", TextView.class);
    target.tvLifeValueAverage = Utils.findRequiredViewAsType(source, R.id.tv_lifeValueAverage, "field 'tvLifeValueAverage'", TextView.class);
    target.DailyLoveBoardView = Utils.findRequiredViewAsType(source, R.id.DailyLoveBoardView, "field 'DailyLoveBoardView'", DailyLoveBoardView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.choose_date, "field 'chooseDate' and method 'onViewClicked'");
    target.chooseDate = Utils.castView(view, R.id.choose_date, "field 'chooseDate'", ImageView.class);
    view2131296480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.videoFrame = Utils.findRequiredViewAsType(source, R.id.video_frame, "field 'videoFrame'", FrameLayout.class);
    target.videoRelative = Utils.findRequiredViewAsType(source, R.id.video_relative, "field 'videoRelative'", RelativeLayout.class);
    target.dailyLifeLinear = Utils.findRequiredViewAsType(source, R.id.daily_life_linear, "field 'dailyLifeLinear'", LinearLayout.class);
    target.DayLifeView = Utils.findRequiredViewAsType(source, R.id.DayLifeView, "field 'DayLifeView'", DayLifeView.class);
    target.imgNoVideo = Utils.findRequiredViewAsType(source, R.id.img_NoVideo, "field 'imgNoVideo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyDynamicFragment target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ImgVideo = null;
    target.videoPlay = null;
    target.MyRecyclerView = null;
    target.imgVideoPlay = null;
    target.videoImgBack = null;
    target.tvLifeOneSentence = null;
    target.tvLifeValueMax = null;
    target.tvLifeValueAverage = null;
    target.DailyLoveBoardView = null;
    target.refreshLayout = null;
    target.chooseDate = null;
    target.videoFrame = null;
    target.videoRelative = null;
    target.dailyLifeLinear = null;
    target.DayLifeView = null;
    target.imgNoVideo = null;

    // Listeners are removed after the fields are cleared. The stored views hold these listeners
    // until this point.
    view2131296273.setOnClickListener(null);
    view2131296273 = null;
    view2131297560.setOnClickListener(null);
    view2131297560 = null;
    view2131296480.setOnClickListener(null);
    view2131296480 = null;
  }
}

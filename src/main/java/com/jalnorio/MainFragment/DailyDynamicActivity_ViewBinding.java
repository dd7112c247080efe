/*
 * Binds the views of a DailyDynamicActivity's layout to that activity's fields using ButterKnife's
 * Utils lookups, and wires seven clickable views to the activity's single onViewClicked handler.
 * The constructor looks up each id in the source view, checks its type and assigns it to the
 * target. Each clicked view is also kept in a private field here. unbind must run once, after
 * binding, on the UI thread. It nulls the target's fields and then detaches every listener through
 * those kept references.
 */
package com.jalnorio.MainFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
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

public class DailyDynamicActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it as the "still bound" flag and
   * nulls it.
   */
  private DailyDynamicActivity target;

  /**
   * These seven references exist only so unbind can remove click listeners after the target's own
   * fields have already been set to null.
   */
  private View imgVideoView;
  private View videoImgBackView;
  private View chooseDateView;
  private View btnAddDevView;
  private View howSharedevView;
  private View baseTitleView;
  private View baseBackView;

  @UiThread
  public DailyDynamicActivity_ViewBinding(DailyDynamicActivity target) {
    // Uses the window's decor view as the search root, so every id in the activity's whole view
    // tree can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DailyDynamicActivity_ViewBinding(final DailyDynamicActivity target, View source) {
    this.target = target;

    View view;
    // Throws if R.id.Img_video is absent from source; the description string names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.Img_video, "field 'ImgVideo' and method 'onViewClicked'");
    // castView verifies the found view is an ImageView before the assignment, failing with the
    // field description otherwise.
    target.ImgVideo = Utils.castView(view, R.id.Img_video, "field 'ImgVideo'", ImageView.class);
    imgVideoView = view;
    // The debouncing listener drops further clicks until the current one has been dispatched, so a
    // rapid double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven clickable views share this one handler, which receives the clicked view and
        // must tell them apart itself, for example by id.
        target.onViewClicked(p0);
      }
    });
    // Lookup and type check in one call; no extra reference is kept because this view gets no
    // listener.
    target.videoPlays = Utils.findRequiredViewAsType(source, R.id.video_plays, "field 'videoPlays'", JCVideoPlayerStandard.class);
    target.MyRecyclerView = Utils.findRequiredViewAsType(source, R.id.MyRecyclerView, "field 'MyRecyclerView'", MyRecyclerView.class);
    target.imgVideoPlay = Utils.findRequiredViewAsType(source, R.id.img_video_play, "field 'imgVideoPlay'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.video_img_back, "field 'videoImgBack' and method 'onViewClicked'");
    target.videoImgBack = Utils.castView(view, R.id.video_img_back, "field 'videoImgBack'", RelativeLayout.class);
    videoImgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLifeOneSentence = Utils.findRequiredViewAsType(source, R.id.tv_lifeOneSentence, "field 'tvLifeOneSentence'", TextView.class);
    target.tvLifeValueMax = Utils.findRequiredViewAsType(source, R.id.tv_lifeValueMax, "field 'tvLifeValueMax'", TextView.class);
    target.tvLifeValueAverage = Utils.findRequiredViewAsType(source, R.id.tv_lifeValueAverage, "field 'tvLifeValueAverage'", TextView.class);
    target.DailyLoveBoardView = Utils.findRequiredViewAsType(source, R.id.DailyLoveBoardView, "field 'DailyLoveBoardView'", DailyLoveBoardView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.choose_date, "field 'chooseDate' and method 'onViewClicked'");
    target.chooseDate = Utils.castView(view, R.id.choose_date, "field 'chooseDate'", ImageView.class);
    chooseDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.videoFrame = Utils.findRequiredViewAsType(source, R.id.video_frame, "field 'videoFrame'", FrameLayout.class);
    target.videoRelative = Utils.findRequiredViewAsType(source, R.id.video_relative, "field 'videoRelative'", RelativeLayout.class);
    target.dailyLifeLinear = Utils.findRequiredViewAsType(source, R.id.daily_life_linear, "field 'dailyLifeLinear'", LinearLayout.class);
    target.DayLifeView = Utils.findRequiredViewAsType(source, R.id.DayLifeView, "field 'DayLifeView'", DayLifeView.class);
    target.imgNoVideo = Utils.findRequiredViewAsType(source, R.id.img_NoVideo, "field 'imgNoVideo'", ImageView.class);
    // A second JCVideoPlayerStandard bound under a different id from videoPlays; the two fields
    // refer to separate views.
    target.videoPlay = Utils.findRequiredViewAsType(source, R.id.video_play, "field 'videoPlay'", JCVideoPlayerStandard.class);
    view = Utils.findRequiredView(source, R.id.btn_add_dev, "field 'btnAddDev' and method 'onViewClicked'");
    target.btnAddDev = Utils.castView(view, R.id.btn_add_dev, "field 'btnAddDev'", Button.class);
    btnAddDevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.how_sharedev, "field 'howSharedev' and method 'onViewClicked'");
    target.howSharedev = Utils.castView(view, R.id.how_sharedev, "field 'howSharedev'", TextView.class);
    howSharedevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.noDevLayout = Utils.findRequiredViewAsType(source, R.id.no_dev_layout, "field 'noDevLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.base_title, "field 'baseTitle' and method 'onViewClicked'");
    target.baseTitle = Utils.castView(view, R.id.base_title, "field 'baseTitle'", TextView.class);
    baseTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.base_back, "field 'baseBack' and method 'onViewClicked'");
    target.baseBack = Utils.castView(view, R.id.base_back, "field 'baseBack'", LinearLayout.class);
    baseBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads into a local so the field can be cleared before the activity's fields are reset.
    DailyDynamicActivity target = this.target;
    // A second unbind call fails here instead of dereferencing the null views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Marking the binding cleared first means any later unbind call throws, even if this one fails
    // partway.
    this.target = null;

    // Clearing every bound field stops the activity from holding views after its layout is torn
    // down.
    target.ImgVideo = null;
    target.videoPlays = null;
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
    target.videoPlay = null;
    target.btnAddDev = null;
    target.howSharedev = null;
    target.noDevLayout = null;
    target.baseTitle = null;
    target.baseBack = null;

    // Each anonymous listener captures the target activity, so removing it from the view stops the
    // view from keeping the activity reachable. Nulling the kept reference then drops this
    // object's own hold on the view.
    imgVideoView.setOnClickListener(null);
    imgVideoView = null;
    videoImgBackView.setOnClickListener(null);
    videoImgBackView = null;
    chooseDateView.setOnClickListener(null);
    chooseDateView = null;
    btnAddDevView.setOnClickListener(null);
    btnAddDevView = null;
    howSharedevView.setOnClickListener(null);
    howSharedevView = null;
    baseTitleView.setOnClickListener(null);
    baseTitleView = null;
    baseBackView.setOnClickListener(null);
    baseBackView = null;
  }
}

/*
 * Wires MyScenePageFragment to its inflated layout. The constructor looks up each required view in
 * source, casts it to the declared widget type and stores it in a field of target. Five of those
 * views also get a click listener that forwards the tap to target.onViewClicked. unbind reverses
 * this: it nulls the 24 fields the constructor filled on target and detaches the five listeners,
 * reaching those views through this object's own fields. The constructor runs on the UI thread
 * once the layout exists, and unbind may be called only once per instance.
 */
package com.jalnorio.ScenePage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnorio.istudy.R;

public class MyScenePageFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the bindings as already released.
   */
  private MyScenePageFragment target;

  /**
   * These five View fields hold the clickable views apart from target's fields, so unbind can
   * still remove their listeners after target's fields have been nulled.
   */
  private View valreVexFullscreenView;

  private View sceneImgVoiceView;

  private View valreVexFluencyView;

  private View valreVexHdView;

  private View valreVexDefinitionChooseView;

  /**
   * Each findRequired call throws if the id is missing from source, and the typed lookups and
   * castView also throw if the view is not of the named class; the quoted string only names the
   * field in that error. A layout that drops or retypes any of these ids therefore fails here, at
   * binding time, not later with a null field.
   */
  @UiThread
  public MyScenePageFragment_ViewBinding(final MyScenePageFragment target, View source) {
    this.target = target;

    target.textureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'textureView'", SurfaceView.class);
    target.valreVexFullscreen1 = Utils.findRequiredViewAsType(source, R.id.scene_video_fullscreen1, "field 'valreVexFullscreen1'", ImageView.class);
    // For clickable views, lookup and cast are separate steps so the same untyped View can be
    // stored on target and also kept locally for listener removal.
    View view = Utils.findRequiredView(source, R.id.scene_video_fullscreen, "field 'valreVexFullscreen' and method 'onViewClicked'");
    target.valreVexFullscreen = Utils.castView(view, R.id.scene_video_fullscreen, "field 'valreVexFullscreen'", RelativeLayout.class);
    valreVexFullscreenView = view;
    // DebouncingOnClickListener ignores further taps until the main thread has run the re-enable
    // step it posts after each click, so a fast double tap reaches onViewClicked once. All five
    // listeners call the same method, which has to tell the views apart by p0's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The local view is reused for each clickable lookup; its previous value has already been
    // copied into valreVexFullscreenView, which is what unbind relies on.
    view = Utils.findRequiredView(source, R.id.scene_img_voice, "field 'sceneImgVoice' and method 'onViewClicked'");
    target.sceneImgVoice = Utils.castView(view, R.id.scene_img_voice, "field 'sceneImgVoice'", ImageView.class);
    sceneImgVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.valreVexDefinition = Utils.findRequiredViewAsType(source, R.id.scene_video_definition, "field 'valreVexDefinition'", TextView.class);
    target.valreVexControl = Utils.findRequiredViewAsType(source, R.id.scene_video_control, "field 'valreVexControl'", RelativeLayout.class);
    target.imgDevloading = Utils.findRequiredViewAsType(source, R.id.img_devloading, "field 'imgDevloading'", ImageView.class);
    target.imgDevloadfail = Utils.findRequiredViewAsType(source, R.id.img_devloadfail, "field 'imgDevloadfail'", ImageView.class);
    target.valreVexPlay = Utils.findRequiredViewAsType(source, R.id.scene_video_play, "field 'valreVexPlay'", ImageView.class);
    target.chilun = Utils.findRequiredViewAsType(source, R.id.chilun, "field 'chilun'", ImageView.class);
    target.sceneBar = Utils.findRequiredViewAsType(source, R.id.scene_bar, "field 'sceneBar'", ProgressBar.class);
    target.talkLoosenMsg = Utils.findRequiredViewAsType(source, R.id.talk_loosen_msg, "field 'talkLoosenMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.scene_video_fluency, "field 'valreVexFluency' and method 'onViewClicked'");
    target.valreVexFluency = Utils.castView(view, R.id.scene_video_fluency, "field 'valreVexFluency'", TextView.class);
    valreVexFluencyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scene_video_hd, "field 'valreVexHd' and method 'onViewClicked'");
    target.valreVexHd = Utils.castView(view, R.id.scene_video_hd, "field 'valreVexHd'", TextView.class);
    valreVexHdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scene_video_definition_choose, "field 'valreVexDefinitionChoose' and method 'onViewClicked'");
    target.valreVexDefinitionChoose = Utils.castView(view, R.id.scene_video_definition_choose, "field 'valreVexDefinitionChoose'", LinearLayout.class);
    valreVexDefinitionChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.clientTime = Utils.findRequiredViewAsType(source, R.id.client_time, "field 'clientTime'", TextView.class);
    target.clientName = Utils.findRequiredViewAsType(source, R.id.client_name, "field 'clientName'", TextView.class);
    target.clientMsgLinear = Utils.findRequiredViewAsType(source, R.id.client_msg_linear, "field 'clientMsgLinear'", LinearLayout.class);
    target.textView31 = Utils.findRequiredViewAsType(source, R.id.textView31, "field 'textView31'", TextView.class);
    target.UseHelp = Utils.findRequiredViewAsType(source, R.id.UseHelp, "field 'UseHelp'", TextView.class);
    target.linearUserhelp = Utils.findRequiredViewAsType(source, R.id.linear_userhelp, "field 'linearUserhelp'", LinearLayout.class);
    target.clientAgain = Utils.findRequiredViewAsType(source, R.id.client_again, "field 'clientAgain'", TextView.class);
    target.sceneFrame = Utils.findRequiredViewAsType(source, R.id.scene_frame, "field 'sceneFrame'", FrameLayout.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyScenePageFragment target = this.target;
    // target is read into a local and the field nulled before anything is cleared, so a second
    // call fails fast with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any code that reads these fields on target gets null instead of a
    // view from the released layout.
    target.textureView = null;
    target.valreVexFullscreen1 = null;
    target.valreVexFullscreen = null;
    target.sceneImgVoice = null;
    target.valreVexDefinition = null;
    target.valreVexControl = null;
    target.imgDevloading = null;
    target.imgDevloadfail = null;
    target.valreVexPlay = null;
    target.chilun = null;
    target.sceneBar = null;
    target.talkLoosenMsg = null;
    target.valreVexFluency = null;
    target.valreVexHd = null;
    target.valreVexDefinitionChoose = null;
    target.clientTime = null;
    target.clientName = null;
    target.clientMsgLinear = null;
    target.textView31 = null;
    target.UseHelp = null;
    target.linearUserhelp = null;
    target.clientAgain = null;
    target.sceneFrame = null;
    target.flContainer = null;

    // Each listener is an anonymous class that captures target, so removing it stops the view from
    // holding the fragment; the view fields are nulled afterwards so this object keeps no views
    // either.
    valreVexFullscreenView.setOnClickListener(null);
    valreVexFullscreenView = null;
    sceneImgVoiceView.setOnClickListener(null);
    sceneImgVoiceView = null;
    valreVexFluencyView.setOnClickListener(null);
    valreVexFluencyView = null;
    valreVexHdView.setOnClickListener(null);
    valreVexHdView = null;
    valreVexDefinitionChooseView.setOnClickListener(null);
    valreVexDefinitionChooseView = null;
  }
}

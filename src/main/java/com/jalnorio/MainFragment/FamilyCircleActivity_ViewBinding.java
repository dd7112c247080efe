/*
 * Looks up fourteen views in a FamilyCircleActivity layout, stores each in a field on the
 * activity, and sends clicks from six of them to the activity's single onViewClicked method. The
 * constructor does all lookups and wiring at once, and unbind reverses it by clearing the
 * activity's fields and detaching the six listeners. The binding must be built before the fields
 * are used, and unbind may run only once.
 */
package com.jalnorio.MainFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnorio.istudy.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class FamilyCircleActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the activity's fields; set to null by unbind, which is how a second
   * unbind call is detected.
   */
  private FamilyCircleActivity target;

  /**
   * The six click-wired views are held here so unbind can remove their listeners after the
   * activity's own fields are cleared.
   */
  private View view7f09000a;
  private View view7f090202;
  private View view7f09020c;
  private View view7f0900a9;
  private View view7f0901bf;
  private View view7f0902cf;

  @UiThread
  public FamilyCircleActivity_ViewBinding(FamilyCircleActivity target) {
    // Searches the window's whole decor view, so the activity's content view must already be set;
    // otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilyCircleActivity_ViewBinding(final FamilyCircleActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method and appears in the error findRequiredView
    // raises when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.Change_dev, "field 'ChangeDev' and method 'onViewClicked'");
    // castView checks that the found view is a TextView before assigning it, failing with the
    // field description if the type does not match.
    target.ChangeDev = Utils.castView(view, R.id.Change_dev, "field 'ChangeDev'", TextView.class);
    view7f09000a = view;
    // The debouncing listener drops a repeat click that arrives before the first one is handled.
    // All six views share onViewClicked, so that method has to tell them apart by the view it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_photo_video, "field 'imgPhotoVideo' and method 'onViewClicked'");
    target.imgPhotoVideo = Utils.castView(view, R.id.img_photo_video, "field 'imgPhotoVideo'", ImageView.class);
    view7f090202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_uploading, "field 'imgUploading' and method 'onViewClicked'");
    target.imgUploading = Utils.castView(view, R.id.img_uploading, "field 'imgUploading'", ImageView.class);
    view7f09020c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handling are found and cast in one step and are not kept in this class,
    // since there is no listener to detach later.
    target.recyclervie = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclervie'", SuperRecyclerView.class);
    target.relativeToast = Utils.findRequiredViewAsType(source, R.id.relative_toast, "field 'relativeToast'", RelativeLayout.class);
    target.videoPlay = Utils.findRequiredViewAsType(source, R.id.video_play, "field 'videoPlay'", JCVideoPlayerStandard.class);
    view = Utils.findRequiredView(source, R.id.btn_add_dev, "field 'btnAddDev' and method 'onViewClicked'");
    target.btnAddDev = Utils.castView(view, R.id.btn_add_dev, "field 'btnAddDev'", Button.class);
    view7f0900a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.how_sharedev, "field 'howSharedev' and method 'onViewClicked'");
    target.howSharedev = Utils.castView(view, R.id.how_sharedev, "field 'howSharedev'", TextView.class);
    view7f0901bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.noDevLayout = Utils.findRequiredViewAsType(source, R.id.no_dev_layout, "field 'noDevLayout'", ConstraintLayout.class);
    target.familyRela = Utils.findRequiredViewAsType(source, R.id.family_rela, "field 'familyRela'", RelativeLayout.class);
    target.imageView18 = Utils.findRequiredViewAsType(source, R.id.imageView18, "field 'imageView18'", ImageView.class);
    target.textView34 = Utils.findRequiredViewAsType(source, R.id.textView34, "field 'textView34'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_memory, "field 'myMemory' and method 'onViewClicked'");
    target.myMemory = Utils.castView(view, R.id.my_memory, "field 'myMemory'", TextView.class);
    view7f0902cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.noFamilyData = Utils.findRequiredViewAsType(source, R.id.no_family_data, "field 'noFamilyData'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyCircleActivity target = this.target;
    // A second unbind reaches this check with target already null and throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the binding no longer holds the activity even if a
    // later step fails.
    this.target = null;

    target.ChangeDev = null;
    target.imgPhotoVideo = null;
    target.imgUploading = null;
    target.recyclervie = null;
    target.relativeToast = null;
    target.videoPlay = null;
    target.btnAddDev = null;
    target.howSharedev = null;
    target.noDevLayout = null;
    target.familyRela = null;
    target.imageView18 = null;
    target.textView34 = null;
    target.myMemory = null;
    target.noFamilyData = null;

    // Each anonymous listener captures target, so removing it stops the views from keeping the
    // activity reachable after unbind.
    view7f09000a.setOnClickListener(null);
    view7f09000a = null;
    view7f090202.setOnClickListener(null);
    view7f090202 = null;
    view7f09020c.setOnClickListener(null);
    view7f09020c = null;
    view7f0900a9.setOnClickListener(null);
    view7f0900a9 = null;
    view7f0901bf.setOnClickListener(null);
    view7f0901bf = null;
    view7f0902cf.setOnClickListener(null);
    view7f0902cf = null;
  }
}

/*
 * Binds the fragment's views from its root view into the fragment's fields and routes clicks on
 * six of them to the fragment's onViewClicked. The constructor finds each view by id and casts it
 * to the field's type. For a clickable view it also keeps the view in a private field and attaches
 * a debouncing listener. unbind reverses this: it nulls the fragment's fields, then detaches and
 * drops each stored listener view, and it may run only once.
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

public class NewFamilyCircleFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind, which nulls it; a null here is how a second
   * unbind is detected.
   */
  private NewFamilyCircleFragment target;

  /**
   * Each of these private fields keeps one clickable view, so unbind can remove its listener after
   * the fragment's own fields have been nulled.
   */
  private View view2131230816;

  private View view2131230908;

  private View view2131230913;

  private View view2131230939;

  private View view2131231072;

  private View view2131231129;

  @UiThread
  public NewFamilyCircleFragment_ViewBinding(final NewFamilyCircleFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id; the description string is
    // used only in that error message.
    view = Utils.findRequiredView(source, R.id.Change_dev, "field 'ChangeDev' and method 'onViewClicked'");
    // castView fails with an error naming the field if the view found is not a TextView.
    target.ChangeDev = Utils.castView(view, R.id.Change_dev, "field 'ChangeDev'", TextView.class);
    view2131230816 = view;
    // The debouncing listener drops a click that arrives before the previous click has been
    // processed, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views share one handler, which tells them apart by the view passed in.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_photo_video, "field 'imgPhotoVideo' and method 'onViewClicked'");
    target.imgPhotoVideo = Utils.castView(view, R.id.img_photo_video, "field 'imgPhotoVideo'", ImageView.class);
    view2131230908 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_uploading, "field 'imgUploading' and method 'onViewClicked'");
    target.imgUploading = Utils.castView(view, R.id.img_uploading, "field 'imgUploading'", ImageView.class);
    view2131230913 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // For views without a click handler, the lookup and the cast are done in one call and no view
    // reference is kept here.
    target.recyclervie = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclervie'", SuperRecyclerView.class);
    target.relativeToast = Utils.findRequiredViewAsType(source, R.id.relative_toast, "field 'relativeToast'", RelativeLayout.class);
    target.videoPlay = Utils.findRequiredViewAsType(source, R.id.video_play, "field 'videoPlay'", JCVideoPlayerStandard.class);
    view = Utils.findRequiredView(source, R.id.btn_add_dev, "field 'btnAddDev' and method 'onViewClicked'");
    target.btnAddDev = Utils.castView(view, R.id.btn_add_dev, "field 'btnAddDev'", Button.class);
    view2131231072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.how_sharedev, "field 'howSharedev' and method 'onViewClicked'");
    target.howSharedev = Utils.castView(view, R.id.how_sharedev, "field 'howSharedev'", TextView.class);
    view2131230939 = view;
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
    view2131231129 = view;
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
    NewFamilyCircleFragment target = this.target;
    // Calling unbind a second time fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's reference is cleared first, so any later unbind attempt hits the check above.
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

    // Detaching the listeners drops the anonymous listeners, and with them their captured
    // reference to the fragment.
    view2131230816.setOnClickListener(null);
    view2131230816 = null;
    view2131230908.setOnClickListener(null);
    view2131230908 = null;
    view2131230913.setOnClickListener(null);
    view2131230913 = null;
    view2131231072.setOnClickListener(null);
    view2131231072 = null;
    view2131230939.setOnClickListener(null);
    view2131230939 = null;
    view2131231129.setOnClickListener(null);
    view2131231129 = null;
  }
}

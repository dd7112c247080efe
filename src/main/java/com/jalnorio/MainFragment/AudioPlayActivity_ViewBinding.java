/*
 * Connects AudioPlayActivity to the views of its layout, for use with the ButterKnife library. The
 * constructor looks up every required view by id, stores it in the activity's fields, and sends
 * clicks on the back view and the right-hand title view to target.onClick. unbind reverses this
 * and may be called only once per binding.
 */
package com.jalnorio.MainFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnorio.istudy.R;

public class AudioPlayActivity_ViewBinding implements Unbinder {
  private AudioPlayActivity target;

  private View baseBackView;
  private View baseTvRightView;

  @UiThread
  public AudioPlayActivity_ViewBinding(AudioPlayActivity target) {
    // Looks views up from the window's decor view, so the activity's layout must already be set.
    // Otherwise each required lookup throws, because the id is not found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioPlayActivity_ViewBinding(final AudioPlayActivity target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing or the view is of another type. The string
    // argument names the field in that error message.
    View view;
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    target.albumImg = Utils.findRequiredViewAsType(source, R.id.album_img, "field 'albumImg'", ImageView.class);
    target.albumTitle = Utils.findRequiredViewAsType(source, R.id.album_title, "field 'albumTitle'", TextView.class);
    target.albumNickname = Utils.findRequiredViewAsType(source, R.id.album_nickname, "field 'albumNickname'", TextView.class);
    target.albumPlayCount = Utils.findRequiredViewAsType(source, R.id.album_play_count, "field 'albumPlayCount'", TextView.class);
    target.albumCategory = Utils.findRequiredViewAsType(source, R.id.album_category, "field 'albumCategory'", TextView.class);
    target.RecyclerView = Utils.findRequiredViewAsType(source, R.id.RecyclerView, "field 'RecyclerView'", RecyclerView.class);
    // The view is kept both in the activity field and in baseBackView. This lets unbind detach the
    // listener after the field has been nulled.
    view = Utils.findRequiredView(source, R.id.base_back, "field 'baseBack' and method 'onClick'");
    target.baseBack = Utils.castView(view, R.id.base_back, "field 'baseBack'", LinearLayout.class);
    baseBackView = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap does not run onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.MyAudioPlayView = Utils.findRequiredViewAsType(source, R.id.MyAudioPlayView, "field 'MyAudioPlayView'", MyAudioPlayView.class);
    view = Utils.findRequiredView(source, R.id.base_tv_right, "field 'baseTvRight' and method 'onClick'");
    target.baseTvRight = Utils.castView(view, R.id.base_tv_right, "field 'baseTvRight'", TextView.class);
    baseTvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioPlayActivity target = this.target;
    // The binding is one-shot. target is cleared first, so a second unbind call throws instead of
    // nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseTitle = null;
    target.albumImg = null;
    target.albumTitle = null;
    target.albumNickname = null;
    target.albumPlayCount = null;
    target.albumCategory = null;
    target.RecyclerView = null;
    target.baseBack = null;
    target.MyAudioPlayView = null;
    target.baseTvRight = null;

    // Removing the listeners lets the activity go, because each anonymous listener holds a
    // reference to target.
    baseBackView.setOnClickListener(null);
    baseBackView = null;
    baseTvRightView.setOnClickListener(null);
    baseTvRightView = null;
  }
}

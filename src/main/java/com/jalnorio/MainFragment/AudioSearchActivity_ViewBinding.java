/*
 * Finds AudioSearchActivity's views by id, casts them into its fields, and sends clicks on the
 * back, search and clear views to target.onClick; unbind reverses all of it. The one-argument
 * constructor uses the window's decor view as the lookup root. The three clickable views are also
 * kept in this object's own fields, so unbind can still remove their listeners after the target's
 * fields are nulled.
 */
package com.jalnorio.MainFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnorio.istudy.R;

public class AudioSearchActivity_ViewBinding implements Unbinder {
  private AudioSearchActivity target;

  private View baseBackView;

  private View searchView;

  private View delSearchView;

  @UiThread
  public AudioSearchActivity_ViewBinding(AudioSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioSearchActivity_ViewBinding(final AudioSearchActivity target, View source) {
    this.target = target;

    View view;
    // The description names the field and method for the error raised when the layout lacks this
    // id.
    view = Utils.findRequiredView(source, R.id.base_back, "field 'baseBack' and method 'onClick'");
    target.baseBack = Utils.castView(view, R.id.base_back, "field 'baseBack'", LinearLayout.class);
    baseBackView = view;
    // All three views share target.onClick, which tells them apart by the clicked view's id; the
    // debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in one step and are not kept here.
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onClick'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", TextView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.RecyclerView = Utils.findRequiredViewAsType(source, R.id.RecyclerView, "field 'RecyclerView'", RecyclerView.class);
    target.MyAudioPlayView = Utils.findRequiredViewAsType(source, R.id.MyAudioPlayView, "field 'MyAudioPlayView'", MyAudioPlayView.class);
    view = Utils.findRequiredView(source, R.id.del_search, "field 'delSearch' and method 'onClick'");
    target.delSearch = Utils.castView(view, R.id.del_search, "field 'delSearch'", ImageView.class);
    delSearchView = view;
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
    AudioSearchActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of touching fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baseBack = null;
    target.editSearch = null;
    target.search = null;
    target.RecyclerView = null;
    target.MyAudioPlayView = null;
    target.delSearch = null;

    // Clearing each listener drops the view's reference to the activity through the click handler.
    baseBackView.setOnClickListener(null);
    baseBackView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    delSearchView.setOnClickListener(null);
    delSearchView = null;
  }
}

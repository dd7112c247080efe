/*
 * Binds two views of ScenePageActivity's window, the scene_layout LinearLayout and the
 * scene_quanxian ImageView, to its fields and clears them again in unbind. A missing id or a wrong
 * view type throws at bind time.
 */
package com.jalnorio.MainFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnorio.istudy.R;

public class ScenePageActivity_ViewBinding implements Unbinder {
  private ScenePageActivity target;

  @UiThread
  public ScenePageActivity_ViewBinding(ScenePageActivity target) {
    // Uses the window's decor view as the root, so the lookup covers the whole window, whose
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScenePageActivity_ViewBinding(ScenePageActivity target, View source) {
    this.target = target;

    target.sceneLayout = Utils.findRequiredViewAsType(source, R.id.scene_layout, "field 'sceneLayout'", LinearLayout.class);
    target.sceneQuanxian = Utils.findRequiredViewAsType(source, R.id.scene_quanxian, "field 'sceneQuanxian'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScenePageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sceneLayout = null;
    target.sceneQuanxian = null;
  }
}

/*
 * Binds the fragment's view fields and click handlers from the view passed in: each view is found,
 * assigned to the target's field, and the add-device button and share text send clicks to
 * onViewClicked through a debouncing listener. unbind clears the fields and detaches both
 * listeners, and a second call throws.
 */
package com.jalnorio.MainFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnorio.istudy.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class MemoryViewFragment_ViewBinding implements Unbinder {
    private MemoryViewFragment target;

    /**
     * Kept so unbind can detach the click listener from this view.
     */
    private View view2131296425;

    private View view2131296703;

    @UiThread
    public MemoryViewFragment_ViewBinding(final MemoryViewFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the view is missing or is not of the stated type, so a
        // layout without one of these ids fails at bind time.
        target.videoLinear = Utils.findRequiredViewAsType(source, R.id.video_linear, "field 'videoLinear'", LinearLayout.class);
        target.videoPlay = Utils.findRequiredViewAsType(source, R.id.video_play, "field 'videoPlay'", JCVideoPlayerStandard.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_add_dev, "field 'btnAddDev' and method 'onViewClicked'");
        target.btnAddDev = Utils.castView(view, R.id.btn_add_dev, "field 'btnAddDev'", Button.class);
        view2131296425 = view;
        // Collapses quick repeat clicks into one call to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View _view) {
                target.onViewClicked(_view);
            }
        });
        view = Utils.findRequiredView(source, R.id.how_sharedev, "field 'howSharedev' and method 'onViewClicked'");
        target.howSharedev = Utils.castView(view, R.id.how_sharedev, "field 'howSharedev'", TextView.class);
        view2131296703 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View _view) {
                target.onViewClicked(_view);
            }
        });
        target.noDevLayout = Utils.findRequiredViewAsType(source, R.id.no_dev_layout, "field 'noDevLayout'", ConstraintLayout.class);
        target.sceneQuanxian = Utils.findRequiredViewAsType(source, R.id.scene_quanxian, "field 'sceneQuanxian'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MemoryViewFragment target = this.target;
        // target is cleared on the first call, so unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoLinear = null;
        target.videoPlay = null;
        target.btnAddDev = null;
        target.howSharedev = null;
        target.noDevLayout = null;
        target.sceneQuanxian = null;

        // Detaching the listeners means the views no longer hold a reference to the fragment
        // through these callbacks.
        view2131296425.setOnClickListener(null);
        view2131296425 = null;
        view2131296703.setOnClickListener(null);
        view2131296703 = null;
    }
}

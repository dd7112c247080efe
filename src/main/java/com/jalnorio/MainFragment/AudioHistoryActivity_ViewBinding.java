/*
 * Binds AudioHistoryActivity's views by ID into its fields. Utils throws when a required view is
 * missing or has the wrong type. Clicks on the back button and the right header text go to
 * target.onClick. unbind clears those fields and listeners exactly once, and calling it again
 * throws.
 */
package com.jalnorio.MainFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnorio.istudy.R;

public class AudioHistoryActivity_ViewBinding implements Unbinder {
    private AudioHistoryActivity target;

    private View baseBackView;
    private View baseTvRightView;

    @UiThread
    public AudioHistoryActivity_ViewBinding(AudioHistoryActivity target) {
        // Uses the window's decor view as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AudioHistoryActivity_ViewBinding(final AudioHistoryActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.base_back, "field 'baseBack' and method 'onClick'");
        target.baseBack = Utils.castView(view, R.id.base_back, "field 'baseBack'", LinearLayout.class);
        baseBackView = view;
        // ButterKnife's debouncing listener drops repeated clicks that arrive in quick succession
        // before forwarding to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.RecyclerView = Utils.findRequiredViewAsType(source, R.id.RecyclerView, "field 'RecyclerView'", RecyclerView.class);
        target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
        target.MyAudioPlayView = Utils.findRequiredViewAsType(source, R.id.MyAudioPlayView, "field 'MyAudioPlayView'", MyAudioPlayView.class);
        view = Utils.findRequiredView(source, R.id.base_tv_right, "field 'baseTvRight' and method 'onClick'");
        target.baseTvRight = Utils.castView(view, R.id.base_tv_right, "field 'baseTvRight'", TextView.class);
        // The view is kept so unbind can detach its listener later.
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
        AudioHistoryActivity target = this.target;
        // A second unbind call fails here because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.baseBack = null;
        target.RecyclerView = null;
        target.baseTitle = null;
        target.MyAudioPlayView = null;
        target.baseTvRight = null;

        // Detaching the listeners stops the views from holding onto the activity through the
        // anonymous classes.
        baseBackView.setOnClickListener(null);
        baseBackView = null;
        baseTvRightView.setOnClickListener(null);
        baseTvRightView = null;
    }
}

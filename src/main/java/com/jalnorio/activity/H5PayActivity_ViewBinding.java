/*
 * Binds an H5PayActivity's views: a constructor looks up the title TextView and the
 * ProgressWebView under the given root view, or under the window's decor view, and stores them in
 * the activity's fields. unbind clears those fields again.
 */
package com.jalnorio.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnorio.istudy.R;
import com.jalnorio.ui.ProgressWebView;

public class H5PayActivity_ViewBinding implements Unbinder {
    private H5PayActivity target;

    @UiThread
    public H5PayActivity_ViewBinding(H5PayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public H5PayActivity_ViewBinding(H5PayActivity target, View source) {
        this.target = target;

        target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.wv_info, "field 'webView'", ProgressWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        H5PayActivity target = this.target;
        // Because target is nulled before the fields are cleared, a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.baseTitle = null;
        target.webView = null;
    }
}

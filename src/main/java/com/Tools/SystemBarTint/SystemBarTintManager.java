/*
 * Tints the status bar. On KitKat and later the constructor adds a hidden view to the activity's
 * DecorView, as tall as the system status bar and stretched across the top. The two setters then
 * show or hide it and set its background. Below KitKat no view is created, and both setters do
 * nothing.
 */
package com.Tools.SystemBarTint;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 状态栏着色：在透明状态栏（FLAG_TRANSLUCENT_STATUS）下，于 DecorView 顶部铺一块与状态栏等高的 View 并给它上色。
 */
public class SystemBarTintManager {

	private View mStatusBarTintView;

	public SystemBarTintManager(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
			int height = 0;
			// The height comes from the platform dimen "status_bar_height"; if that resource is
			// not found, the view stays zero pixels tall.
			int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resId > 0) {
				height = activity.getResources().getDimensionPixelSize(resId);
			}
			mStatusBarTintView = new View(activity);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, height);
			params.gravity = Gravity.TOP;
			mStatusBarTintView.setLayoutParams(params);
			// Stays hidden until setStatusBarTintEnabled(true) is called, so by default it covers
			// nothing.
			mStatusBarTintView.setVisibility(View.GONE);
			decorView.addView(mStatusBarTintView);
		}
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		if (mStatusBarTintView != null) {
			mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	public void setStatusBarTintResource(int res) {
		if (mStatusBarTintView != null) {
			mStatusBarTintView.setBackgroundResource(res);
		}
	}
}

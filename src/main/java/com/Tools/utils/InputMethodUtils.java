/*
 * Static helpers that fetch the InputMethodManager service from a context, view or activity and
 * use it to toggle, show, hide or query the soft keyboard.
 */
package com.Tools.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class InputMethodUtils {

	
	public static final void toggleSoftInput(Context context){
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggling shows the keyboard if it is hidden; HIDE_NOT_ALWAYS hides it only if it was not
		// shown with SHOW_FORCED.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static final boolean showSoftInput(View view){
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly; true means the request
		// was accepted.
		return imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	public static final boolean showSoftInput(Activity activity) {
		View view=activity.getCurrentFocus();
		// With no focused view there is no target, so nothing is shown and false is returned.
		if(view!=null){
			InputMethodManager imm = (InputMethodManager) view.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			return imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		}
		return false;
	}

	public static final boolean hideSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides by the view's window token, with flag 0 setting no extra condition.
		return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static final boolean hideSoftInput(Activity activity) {
		boolean r = false;
		if (activity.getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			r = imm.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), 0);
		}
		return r;
	}

	public static final boolean isActive(Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Reports whether any view is currently active for the input method.
		return imm.isActive();
	}
}

/*
 * Static helpers that show or hide the soft keyboard through InputMethodManager. openInput makes
 * the EditText focusable and focused before it asks for the keyboard. closeInput hides the
 * keyboard using the window token of the focused view, or of the window's decor view when nothing
 * has focus.
 */
package com.jalnorio.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘开关
 */
public class InputUtils {

	/** 让输入框获得焦点并弹出软键盘 */
	public static void openInput(EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		// Focus is taken before showSoftInput, so the keyboard is requested for a view that
		// actually holds focus.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	/** 收起当前界面的软键盘 */
	public static void closeInput(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view == null) {
			// With no focused view, the decor view still supplies this window's token, so hiding
			// works even when no field has focus.
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}

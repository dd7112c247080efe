/*
 * Shows one progress dialog at a time: the static show() dismisses the previous instance before
 * building a new one, and the dialog consumes every touch.
 */
package com.jalnorio.istudy;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.MotionEvent;

public class IOTCProgressDialog extends ProgressDialog {
	private static IOTCProgressDialog instance;

	public IOTCProgressDialog(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reports every touch as handled, skipping Dialog's own touch handling such as
		// cancel-on-outside-touch.
		return true;
	}

	public static IOTCProgressDialog show(Context context, CharSequence title,
			CharSequence message, boolean indeterminate, boolean cancelable) {
		if (instance != null) {
			instance.dismiss();
		}
		instance = new IOTCProgressDialog(context);
		if (message != null)
			instance.setMessage(message);
		if (title != null)
			instance.setTitle(title);
		instance.setCancelable(cancelable);
		instance.setIndeterminate(indeterminate);
		instance.show();
		return instance;
	}
}

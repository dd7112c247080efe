/*
 * Wraps JsonCallback so that a modal progress dialog appears when a request starts and is
 * dismissed when it finishes. The dialog is built once, in the constructor, from the given
 * Activity.
 */
package com.jalnorio.base;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lzy.okgo.request.base.Request;

/**
 * 请求期间显示"加载中"进度框的 JsonCallback
 */
public abstract class DialogCallback<T> extends JsonCallback<T> {

	private ProgressDialog dialog;

	public DialogCallback(Activity activity, Class<T> clazz) {
		super(clazz);
		initDialog(activity);
	}

	public DialogCallback(Activity activity, Class<T> clazz, BaseCallback callback) {
		super(clazz, callback);
		initDialog(activity);
	}

	private void initDialog(Activity activity) {
		dialog = new ProgressDialog(activity);
		// Only touches outside the dialog are blocked; the back key can still close it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage("加载中...");
	}

	@Override
	public void onStart(Request<T, ? extends Request> request) {
		super.onStart(request);
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}

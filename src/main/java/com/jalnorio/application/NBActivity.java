/*
 * Base screen that routes HTTP results from its shared callBack into overridable hooks. It manages
 * one progress dialog and one alert dialog at a time, and it stays registered on the BusEven event
 * bus from onCreate to onDestroy. For each successful request, HttpSuccess receives the raw text
 * first; if the body is a JSON object with a "data" array, HttpSuccessArray then receives that
 * array. Errors go to HttpError, which by default only hides the progress dialog. Subclasses
 * override the empty hooks they need.
 */
package com.jalnorio.application;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.istudy.LoginActivity;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.MyUtil3CallBack;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 界面基类：提示框、进度框、网络请求回调，并在事件总线上注册自己。
 */
public class NBActivity extends AppCompatActivity {

	protected HttpUtil3 util3 = new HttpUtil3();
	/** 请求结果转给 HttpSuccess / HttpSuccessArray / HttpError */
	protected MyUtil3CallBack callBack = new MyUtil3CallBack() {
		@Override
		public void onSuccess(String result) {
			HttpSuccess(result);
			// Parse errors, including a body that is not a JSON object, are only printed;
			// HttpSuccess has already run by then.
			try {
				JSONObject json = new JSONObject(result);
				JSONArray data = json.optJSONArray("data");
				if (data != null) {
					HttpSuccessArray(data);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(Throwable throwable, boolean isOnCallback) {
			HttpError(throwable, isOnCallback);
		}

		@Override
		public void onCancelled(Callback.CancelledException e) {
		}

		@Override
		public void onFinished() {
		}
	};

	private ProgressDialog progressDialog;
	private AlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BusEven.getInstance().register(this);
	}

	@Override
	protected void onDestroy() {
		BusEven.getInstance().unregister(this);
		// Dialogs are dismissed here because a dialog still showing when its Activity is destroyed
		// leaks its window.
		dismissProgressDialog();
		dismissAlertDialog();
		super.onDestroy();
	}

	public void initView() {
	}

	/** 标题栏返回键（布局里 android:onClick="Finish"） */
	public void Finish(View view) {
		finish();
	}

	public void goActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	/** 打开界面并带一个字符串参数 */
	public void goActivity(Class<?> cls, String key, String value) {
		Intent intent = new Intent(this, cls);
		intent.putExtra(key, value);
		startActivity(intent);
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog(String msg) {
		showProgressDialog(msg, true);
	}

	public void showProgressDialog(String msg, boolean cancelable) {
		// No dialog is shown once the screen is finishing.
		if (isFinishing()) {
			return;
		}
		// The dialog is created once and reused; later calls only change its text and
		// cancelability.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(cancelable);
		// Touches outside never close it, even when cancelable lets the back key do so.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void hideProgress() {
		dismissProgressDialog();
	}

	public void alertDialog(String msg) {
		alertDialog(msg, "确定");
	}

	public void alertDialog(String msg, String button) {
		alertDialog(msg, null, button);
	}

	public void alertDialog(String msg, String title, String button) {
		if (isFinishing()) {
			return;
		}
		// Any earlier alert is closed first, so only one is on screen and the field tracks that
		// one.
		dismissAlertDialog();
		alertDialog = new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
				.setPositiveButton(button, null).create();
		alertDialog.show();
	}

	/** 两个按钮的提示框，按钮分别回调 alretDialog() 和 negativebutton() */
	public void alertDialogs(String msg, String positive, String negative) {
		if (isFinishing()) {
			return;
		}
		dismissAlertDialog();
		alertDialog = new AlertDialog.Builder(this).setMessage(msg)
				.setPositiveButton(positive, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alretDialog();
					}
				})
				.setNegativeButton(negative, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						negativebutton();
					}
				}).create();
		alertDialog.show();
	}

	/** alertDialogs 的确定键 */
	public void alretDialog() {
	}

	/** alertDialogs 的取消键 */
	public void negativebutton() {
	}

	public void dismissAlertDialog() {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
	}

	/** 账号已在别处登录，提示后回到登录页 */
	public void ShowAlertDialog() {
		if (isFinishing()) {
			return;
		}
		dismissAlertDialog();
		alertDialog = new AlertDialog.Builder(this).setMessage("该账号已在别处登录，请重新登录")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The login screen is started before applicationExit. Its creation runs
						// later, so it is not yet tracked and survives, while every listed screen,
						// this one included, is finished.
						startActivity(new Intent(NBActivity.this, LoginActivity.class));
						AppApplication.getInstance().applicationExit();
						dialog.cancel();
					}
				}).create();
		// Not cancelable, so only the button closes it.
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	/** 记下本次请求的标识，HttpSuccess 里用 MyUtil3CallBack.getArges() 区分 */
	public void ChangeParam(String arg) {
		callBack.ChangeArges(arg);
	}

	public void putParam(Object param) {
		callBack.putParam(param);
	}

	/** 每次请求成功返回的原文 */
	public void HttpSuccess(String result) {
	}

	/** 返回里带 "data" 数组时调用 */
	public void HttpSuccessArray(JSONArray array) {
	}

	/**
	 * The default only hides the progress dialog; an override that skips super leaves the dialog
	 * showing.
	 */
	public void HttpError(Throwable throwable, boolean isOnCallback) {
		dismissProgressDialog();
	}
}

/*
 * Fragment counterpart of the base screen. It inflates getLayoutId() into mBaseView and binds
 * ButterKnife views to it, after which onViewCreated runs initView and then initData. The shared
 * callBack sends each successful response to HttpSuccess(String) and, when the response carries a
 * "data" array, also to HttpSuccess(JSONArray); errors only hide the progress dialog. The fragment
 * stays registered on BusEven from onCreate to onDestroy, and its view binding is released in
 * onDestroyView.
 */
package com.jalnorio.application;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.utils.HttpUtil3;
import com.jalnorio.utils.MyUtil3CallBack;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Fragment 基类：onCreateView 加载 getLayoutId() 到 mBaseView 并绑定控件，视图建好后依次调用 initView()、initData()。
 */
public abstract class SuperFragment extends Fragment {

	protected View mBaseView;
	/**
	 * Set in onAttach, so it is null before the fragment is attached.
	 */
	protected Context mContext;
	protected HttpUtil3 util3 = new HttpUtil3();
	/** 请求结果转给 HttpSuccess(String) / HttpSuccess(JSONArray) */
	protected MyUtil3CallBack callBack = new MyUtil3CallBack() {
		@Override
		public void onSuccess(String result) {
			HttpSuccess(result);
			try {
				// A body that is not a JSON object is only printed; HttpSuccess(String) has
				// already run.
				JSONArray data = new JSONObject(result).optJSONArray("data");
				if (data != null) {
					HttpSuccess(data);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(Throwable throwable, boolean isOnCallback) {
			// There is no error hook here beyond hiding the progress dialog.
			dismissProgressDialog();
		}

		@Override
		public void onCancelled(Callback.CancelledException e) {
		}

		@Override
		public void onFinished() {
		}
	};

	private ProgressDialog progressDialog;
	private Unbinder mUnbinder;

	public abstract int getLayoutId();

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BusEven.getInstance().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBaseView = inflater.inflate(getLayoutId(), container, false);
		mUnbinder = ButterKnife.bind(this, mBaseView);
		return mBaseView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 子类在 onCreateView 里绑定控件之后才初始化
		initView();
		initData();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding in onDestroyView drops view references while the fragment object itself may
		// live on, for example in a back stack.
		if (mUnbinder != null) {
			mUnbinder.unbind();
		}
	}

	@Override
	public void onDestroy() {
		BusEven.getInstance().unregister(this);
		dismissProgressDialog();
		super.onDestroy();
	}

	public void initView() {
	}

	public void initData() {
	}

	/** 记下本次请求的标识，HttpSuccess 里用 MyUtil3CallBack.getArges() 区分 */
	public void ChangeParam(String arg) {
		callBack.ChangeArges(arg);
	}

	public void showProgressDialog(String msg, boolean cancelable) {
		// Without an Activity there is no window to show in, so nothing is shown.
		if (getActivity() == null) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
		}
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(cancelable);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void alertDialog(String msg, String button) {
		if (getActivity() == null) {
			return;
		}
		// The dialog is not stored, so neither dismissProgressDialog nor onDestroy closes it.
		new AlertDialog.Builder(getActivity()).setMessage(msg).setPositiveButton(button, null).show();
	}

	/** 每次请求成功返回的原文 */
	public void HttpSuccess(String result) {
	}

	/** 返回里带 "data" 数组时调用 */
	public void HttpSuccess(JSONArray array) {
	}
}

/*
 * Base fragment that inflates the subclass layout, binds views with ButterKnife, runs init() once
 * the view exists, and defers initData() until the view exists and the fragment is visible. View
 * creation and visibility hints both go through lazyLoad, so whichever arrives last triggers the
 * single load. The fragment registers on the event bus in onCreate and unregisters in onDestroy,
 * where it also tells the presenter, if one was set, to release itself.
 */
package com.jalnorio.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalnorio.HttpRequest.BusEven;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类：加载 setLayout() 并绑定控件后调用 init()；
 * initData() 在页面第一次对用户可见时调用一次（ViewPager 中的页面按需加载）。在事件总线上注册自己。
 */
public abstract class BaseOtherFragment<P extends BasePresenter> extends Fragment {

	/**
	 * Not assigned here; a subclass sets it, and onDestroy calls its onDestory only when it is
	 * non-null.
	 */
	protected P mPresenter;
	protected Activity mActivity;
	protected Context mContext;
	/** 当前请求的页码，从 1 开始 */
	protected int mCurrentPager = 1;
	/** 下一次加载更多要请求的页码 */
	protected int mWillPager = 2;
	private Unbinder mUnbinder;
	private boolean isViewCreated = false;
	private boolean isDataLoaded = false;

	public abstract int setLayout();

	public abstract void init();

	/** 第一次可见时加载数据 */
	protected void initData() {
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast fails unless the host context is an Activity.
		mActivity = (Activity) context;
		mContext = context;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BusEven.getInstance().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(setLayout(), container, false);
		mUnbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
		isViewCreated = true;
		lazyLoad();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		lazyLoad();
	}

	private void lazyLoad() {
		// getUserVisibleHint is true by default, so a fragment outside a ViewPager loads as soon
		// as its view is created; in a ViewPager a hint that arrives before the view exists does
		// nothing, and onViewCreated picks it up later.
		if (isViewCreated && getUserVisibleHint() && !isDataLoaded) {
			isDataLoaded = true;
			initData();
		}
	}

	/** 让顶部占位 View 的高度等于状态栏高度（沉浸式状态栏下垫在状态栏后面） */
	public void setStatusView(View view) {
		// resId is 0 when the platform has no such dimen, which leaves the view untouched; the
		// view must already carry layout params.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resId > 0) {
				ViewGroup.LayoutParams params = view.getLayoutParams();
				params.height = getResources().getDimensionPixelSize(resId);
				view.setLayoutParams(params);
			}
		}
	}

	public void showToast(String msg) {
		Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
	}

	public void showToast(Throwable throwable) {
		showToast(throwable.getMessage());
	}

	/** BaseView：请求失败或要提示的消息 */
	public void onError(Throwable e) {
		showToast(e);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Resetting both flags makes a recreated view run initData again the next time it becomes
		// visible.
		isViewCreated = false;
		isDataLoaded = false;
		if (mUnbinder != null) {
			mUnbinder.unbind();
		}
	}

	@Override
	public void onDestroy() {
		BusEven.getInstance().unregister(this);
		if (mPresenter != null) {
			mPresenter.onDestory();
		}
		super.onDestroy();
	}
}

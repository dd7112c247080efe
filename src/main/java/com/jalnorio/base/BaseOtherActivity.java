/*
 * Base screen with a Toolbar and an optional presenter. onCreate sets the status bar colour, the
 * layout from setLayout(), the ButterKnife bindings and mToolbar, then calls initToolbar() and
 * init(), so bound views are ready in both. onDestroy notifies the presenter and unbinds the
 * views. It also holds paging counters and a province, city and district table parsed from assets
 * once per process into static maps.
 */
package com.jalnorio.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.jalnorio.application.NBActivity;
import com.jalnorio.istudy.R;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.util.Xml;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 带 Toolbar 的界面基类：setContentView(setLayout()) → 绑定控件 → initToolbar() → init()。
 * 布局里须有 @id/toolbar 和 @id/tv_toolbar_title。
 */
public abstract class BaseOtherActivity<P extends BasePresenter> extends NBActivity {

	protected P mPresenter;
	protected Context mContext;
	protected Toolbar mToolbar;
	/** 当前请求的页码，从 1 开始 */
	protected int mCurrentPager = 1;
	/** 下一次加载更多要请求的页码 */
	protected int mWillLoadingPager = 2;
	private Unbinder mUnbinder;

	/** 省市区选择数据（assets/province_data.xml），进程内只解析一次 */
	protected static String[] mProvinceDatas;
	protected static Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	protected static Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	protected static Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();
	protected String mCurrentProviceName;
	protected String mCurrentCityName;
	protected String mCurrentDistrictName = "";
	protected String mCurrentZipCode = "";

	public abstract int setLayout();

	public abstract void initToolbar();

	public abstract void init();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// setTheme runs before the layout is set, and initToolbar runs before init, so init sees a
		// configured toolbar.
		setTheme();
		setContentView(setLayout());
		mUnbinder = ButterKnife.bind(this);
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		initToolbar();
		init();
	}

	/** 状态栏默认用应用主色，子类可改写 */
	protected void setTheme() {
		StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.app_blue), 0);
	}

	/** 把 Toolbar 设为 ActionBar（菜单显示在它上面），标题写在 tv_toolbar_title，返回键关闭界面 */
	public void setToolbar(String title) {
		// Clearing the built-in title keeps it from showing beside the custom title TextView.
		mToolbar.setTitle("");
		setSupportActionBar(mToolbar);
		TextView titleView = (TextView) findViewById(R.id.tv_toolbar_title);
		// A layout without tv_toolbar_title still gets the back button; only the title text is
		// skipped.
		if (titleView != null) {
			titleView.setText(title);
		}
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void showToast(Throwable throwable) {
		showToast(throwable.getMessage());
	}

	/** BaseView：请求失败或要提示的消息 */
	public void onError(Throwable e) {
		dismissProgressDialog();
		showToast(e);
	}

	/** 读取 assets/province_data.xml（province/city/district，district 带 zipcode） */
	protected void initProvinceDatas() {
		// The static table is shared by all screens. mProvinceDatas is assigned only after a full
		// parse, so a failed parse leaves it null and the next call tries again.
		if (mProvinceDatas != null) {
			return;
		}
		try {
			InputStream input = getAssets().open("province_data.xml");
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(input, "UTF-8");
			List<String> provinces = new ArrayList<String>();
			List<String> cities = new ArrayList<String>();
			List<String> districts = new ArrayList<String>();
			String province = null;
			String city = null;
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				String tag = parser.getName();
				if (event == XmlPullParser.START_TAG) {
					String name = parser.getAttributeValue(null, "name");
					// Each province start begins a new city list, and each city start begins a new
					// district list; districts are collected as they appear.
					if ("province".equals(tag)) {
						province = name;
						provinces.add(name);
						cities = new ArrayList<String>();
					} else if ("city".equals(tag)) {
						city = name;
						cities.add(name);
						districts = new ArrayList<String>();
					} else if ("district".equals(tag)) {
						districts.add(name);
						// Zipcodes are keyed by district name alone, so a district name used under
						// more than one city keeps the last zipcode read.
						mZipcodeDatasMap.put(name, parser.getAttributeValue(null, "zipcode"));
					}
				} else if (event == XmlPullParser.END_TAG) {
					// Lists are filed on end tags: for <province name="P"><city name="C"><district
					// name="D" zipcode="Z"/></city></province>, closing C stores C→[D] and closing
					// P stores P→[C], with D→Z already stored.
					if ("city".equals(tag)) {
						mDistrictDatasMap.put(city, districts.toArray(new String[districts.size()]));
					} else if ("province".equals(tag)) {
						mCitisDatasMap.put(province, cities.toArray(new String[cities.size()]));
					}
				}
				event = parser.next();
			}
			input.close();
			mProvinceDatas = provinces.toArray(new String[provinces.size()]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		if (mPresenter != null) {
			// The presenter is told before views are unbound and before super.onDestroy.
			mPresenter.onDestory();
		}
		if (mUnbinder != null) {
			mUnbinder.unbind();
		}
		super.onDestroy();
	}
}
